/*
 * Process-wide singleton that wires up EaseUI once init succeeds. It supplies user profiles,
 * notification text and launch intents, and the notify, sound and vibrate switches taken from
 * MainApp flags. It also registers the connection and message listeners. Incoming messages carry
 * the sender's nickname, avatar and id as attributes: the event listener saves them through
 * SPHelper, and getUserInfo reads them back when EaseUI needs a display name or avatar. init must
 * come first, because context and easeUI are only assigned there.
 */
package com.brivanix.qmqclient.chatUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.ChatActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.HXUser;
import com.brivanix.qmqclient.fragment.FragmentMessage;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.List;

/**
 * 环信SDK帮助管理类 
 * 
 */
public class Helper {
    
       
    private EMConnectionListener connectionListener;

    private Context context;
    
    private EaseUI easeUI;


    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still end up with
     * a single Helper.
     */
    private static Helper instance = null;

    /**
     * onConnected calls notifyForRecevingEvents only when both of these are true.
     */
    private boolean isGroupsSyncedWithServer = false;
    private boolean isContactsSyncedWithServer = false;
    
    /**
     * Makes sure setAppInited is called at most once per process.
     */
    private boolean alreadyNotified = false;

    private Helper(){
    }

    //定义为单例
    public synchronized static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }


    /**
     * 初始化EaseUI
     * @param mcontext
     */
    public void init(Context mcontext){

        // All setup below runs only when EaseUI's init returns true. If it returns false, no
        // providers or listeners are installed and context and easeUI stay unset.
        if(EaseUI.getInstance().init(mcontext)){

            EMChat.getInstance().setDebugMode(false);

            // The context is kept for SPHelper, string resources, broadcasts and notification
            // intents.
            context = mcontext;
            easeUI = EaseUI.getInstance();
            setUserProvider();
            setSettingProvider();
            setNotification();
            setListener();
        }
    }


    private void setUserProvider(){
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }


    /**
     * Lookup order: the fixed id gets a built-in avatar and nickname. Otherwise the record cached
     * by saveSender is used. A sender with no cached record becomes "陌生人" with an empty avatar. A
     * user object is always returned, never null.
     */
    private EaseUser getUserInfo(String username){
		// A fresh SPHelper is made on every call, and the record is read by the requested
		// username.
		SPHelper spHelper = new SPHelper(context);
		HXUser hxUser = spHelper.getData(username);
		EaseUser user = new EaseUser(username);
        if (username.equals("1234567890")) {
			user.setAvatar("http://file.service.example/doubao/xtgly.png");
			user.setNick("系统管理员");
			user.setUsername(username);
		} else {
			if (hxUser == null) {
				user.setAvatar("");
				user.setNick("陌生人");
				user.setUsername(username);
			} else {
				user.setAvatar(hxUser.getPhotoThumbnail());
				user.setNick(hxUser.getNiceName());
				// For cached users the username comes from the stored record's user id, not from
				// the requested name.
				user.setUsername(hxUser.getUserID());
			}
		}
		JSONLogUtil.log("spget--->"+user.getNick()+"-----"+user.getAvatar() +user.getUsername()+ "----->"+username);
		return user;
    }

    private void setNotification(){
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            
            // Returns null so the default title is used, as noted below.
            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }
            
            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标
                return R.drawable.notification_icon;
            }
            
            // The ticker is "nick: digest". For text messages, any bracketed run of 2 to 3
            // characters is replaced, so "hi [abc]" becomes "hi [表情]".
            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, context);
                if(message.getType() == EMMessage.Type.TXT){
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                EaseUser user = getUserInfo(message.getFrom());
                // getUserInfo always returns a user, so the nickname branch is the one taken; the
                // user is looked up a second time to build the text.
                if(user != null){
                    return getUserInfo(message.getFrom()).getNick() + ": " + ticker;
                }else{
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // 设置点击通知栏跳转事件
                Intent intent = new Intent(context, ChatActivity.class);
                // For a single chat the target is the sender. For a group or chatroom it is
                // message.getTo(), the group or room id, and chatType is chosen to match.
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                    intent.putExtra("userId", message.getFrom());
                    intent.putExtra("chatType", Constant.CHATTYPE_SINGLE);
                } else { // 群聊信息
                    // message.getTo()为群聊id
                    intent.putExtra("userId", message.getTo());
                    if(chatType == EMMessage.ChatType.GroupChat){
                        intent.putExtra("chatType", Constant.CHATTYPE_GROUP);
                    }else{
                        intent.putExtra("chatType", Constant.CHATTYPE_CHATROOM);
                    }
                    
                }
                return intent;
            }
        });
    }


    protected void setListener(){
        connectionListener = new EMConnectionListener() {
            
            @Override
            public void onDisconnected(int error) {
                // -1023: 账号被移除, -1014: 账号在别处登录
                if (error == -1023) {
                    // Account removal and login conflict only show a toast here; no sign-out
                    // happens in this class.
                    onCurrentAccountRemoved();
                }else if (error == -1014) {
                    onConnectionConflict();
                }
            }
            
            @Override
            public void onConnected() {
                // notifyForRecevingEvents is synchronized and guarded by alreadyNotified. Starting
                // it on a new thread at each reconnect therefore takes effect only once.
                if(isGroupsSyncedWithServer && isContactsSyncedWithServer){
                    new Thread(){
                        @Override
                        public void run(){
                            Helper.getInstance().notifyForRecevingEvents();
                        }
                    }.start();
                }
                
            }
        };
        
        //注册连接监听
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        //注册消息事件监听
        registerEventListener();
        
    }
    
    
    /**
     * 注册消息事件监听
     */
    protected void registerEventListener() {
        eventListener = new EMEventListener() {
            private BroadcastReceiver broadCastReceiver = null;
            
            @Override
            public void onEvent(EMNotifierEvent event) {
                EMMessage message = null;
                // The sender is cached for every event whose data is a single message, acks
                // included. Offline batches carry a list and are cached in their own case.
                if(event.getData() instanceof EMMessage){
                    message = (EMMessage)event.getData();
                    EMLog.d("--->", "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
                    saveSender(message);
                }
                
                switch (event.getEvent()) {
                case EventNewMessage:
                    //应用在后台，不需要刷新UI,通知栏提示新消息
                    if(!easeUI.hasForegroundActivies()){
                        getNotifier().onNewMsg(message);
                    }
                    // Refreshed only when the fragment instance exists and has its view, so the
                    // refresh is skipped when the list isn't on screen.
                    if (FragmentMessage.getInstance()!=null && FragmentMessage.getInstance().getView()!=null) {
        				FragmentMessage.getInstance().refresh();
        			}
                    break;
                case EventNewCMDMessage:
                {
                    EMLog.d("--->", "收到透传消息");
                    //获取消息body
                    CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                    final String action = cmdMsgBody.action;//获取自定义action
                    
                    EMLog.d("--->", String.format("透传消息：action:%s,message:%s", action,message.toString()));
                    final String str = context.getString(R.string.receive_the_passthrough);

                    final String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";
                    IntentFilter cmdFilter = new IntentFilter(CMD_TOAST_BROADCAST);
                    
                    // The toast receiver is created and registered on the first command message
                    // only, then kept in this listener's field. Later command messages just send
                    // the broadcast.
                    if(broadCastReceiver == null){
                        broadCastReceiver = new BroadcastReceiver(){

                            @Override
                            public void onReceive(Context context, Intent intent) {
                                Toast.makeText(context, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
                            }
                        };
                        
                        //注册广播接收者
                        context.registerReceiver(broadCastReceiver,cmdFilter);
                    }
                    
                    Intent broadcastIntent = new Intent(CMD_TOAST_BROADCAST);
                    broadcastIntent.putExtra("cmd_value", str+action);
                    // The toast text is the receive_the_passthrough string followed by the
                    // command's action.
                    context.sendBroadcast(broadcastIntent,null);
                    
                    break;
                }
                case EventReadAck:
                    // 标记message已读回执
                    message.setAcked(true);
                    break;
                case EventDeliveryAck:
                    // 标记message已送达回执
                    message.setDelivered(true);
                    break;
                case EventOfflineMessage:
                    // Each offline message's sender is cached first, then one batch notification
                    // is posted if the app is in the background. The message list is not refreshed
                    // in this case.
                    List<EMMessage> messages = (List<EMMessage>) event.getData();
                    for (EMMessage offline : messages) {
                        saveSender(offline);
                    }
                    if (!easeUI.hasForegroundActivies()) {
                        EMLog.d("--->", "received offline messages");
                        getNotifier().onNewMesg(messages);
                    }
                    break;
                default:
                    break;
                }
                
                
            }

            /** 保存消息发送者的昵称和头像 */
            private void saveSender(EMMessage message) {
                    // If any of the three attributes is missing, an EaseMobException is thrown
                    // before saveData, so nothing is cached for that message.
                    try {
                        HXUser hxUser = new HXUser();
                        hxUser.setNiceName(message.getStringAttribute("niceName"));
                        hxUser.setPhotoThumbnail(message.getStringAttribute("avator"));
                        hxUser.setUserID(message.getStringAttribute("phone"));
						JSONLogUtil.log(hxUser.getNiceName()+"---------------------->");
                        // getUserInfo later reads this record back with getData(username).
                        new SPHelper(context).saveData(hxUser);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
            }
        };
        
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    /**
     * Assigned in registerEventListener and registered with EMChatManager there.
     */
    protected EMEventListener eventListener = null;

    protected void onCurrentAccountRemoved() {
        Toast.makeText(context, "您的账号被移除", 1000).show();
    }

    protected void onConnectionConflict() {
        Toast.makeText(context, "您的账号在别的设备登录", 1000).show();
    }

    /**
     * synchronized together with the flag, so concurrent calls from connection threads run
     * setAppInited at most once.
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }

        // 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
        EMChat.getInstance().setAppInited();
        alreadyNotified = true;
    }

    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }


    private void setSettingProvider(){
    	easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isSpeakerOpened() {
            	// The speaker setting follows the same IS_RECEIVE_NOTI flag as notifications.
            	return MainApp.IS_RECEIVE_NOTI;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
            	return MainApp.IS_RECEIVE_SHAKE;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
            	return MainApp.IS_RECEIVE_SOUND;
            }

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
            	// Null and non-null messages get the same answer: the global notification flag.
            	if(message == null){
            		return MainApp.IS_RECEIVE_NOTI;
                }
            	return MainApp.IS_RECEIVE_NOTI;
            }
        });
    }

}
