/*
 * Second step of posting a makeup imitation. It shows the title, description and labels from step
 * one in a list header, with one ImitateEditItem per picked image below it through
 * EditCourseAdapter. The send button opens a bottom popup where the user toggles four sync
 * targets. Confirming there hands an ImitateEdit to ImitateUploadService and closes the screen, so
 * the upload runs after the activity is gone. Both the back key and the back icon ask for
 * confirmation before the edit is dropped.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.EditCourseAdapter;
import com.brivanix.qmqclient.bean.ImitateEdit;
import com.brivanix.qmqclient.bean.ImitateEditItem;
import com.brivanix.qmqclient.service.ImitateUploadService;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;

import java.util.ArrayList;

/**
 * 仿妆模块 编辑介绍（二）
 */
public class SendImitateActivity2 extends BaseActivity {
    private ListView lv;

    private ArrayList<String> imagepathList = new ArrayList<>();
    private TextView tv_title;
    private TextView tv_describe;
    private TextView tv_label;

    /**
     * Sync choices made in the popup; as fields they last between popup openings, so reopening
     * shows earlier choices as selected.
     */
    private boolean isSyncQzone;
    private boolean isSyncWechatMoments;
    private boolean isSyncWechat;
    private boolean isSyncSinaWeibo;

    /**
     * Shared with the adapter and later handed to ImitateEdit, so the upload uses this same list
     * of items.
     */
    private ArrayList<ImitateEditItem> list_imitateitem = new ArrayList<>();
    private EditCourseAdapter adapter;

    private String id;
    private String title;
    private String describe;

    private String label;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_sendimitate2;
    }

    @Override
    protected void initGui() {
        lv = (ListView) findViewById(R.id.lv);
        // Inflating the header here also sets tv_title, tv_describe and tv_label, which initData
        // fills, and the header is added before setAdapter.
        addHeaderView();
        adapter = new EditCourseAdapter(activity, list_imitateitem);
        lv.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        describe = getIntent().getStringExtra("describe");
        label = getIntent().getStringExtra("label");
        ArrayList<String> list = getIntent().getStringArrayListExtra("imagepathList");
        imagepathList.addAll(list);
        tv_title.setText(title);
        tv_describe.setText(describe);
        tv_label.setText(label);
        // Each image starts as an item with its path and null as the second value.
        for (String path : imagepathList) {
            list_imitateitem.add(new ImitateEditItem(path, null));
        }
        adapter.notifyDataSetChanged();
    }

    private void addHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.sendimitate2_headview, null);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_describe = (TextView) headView.findViewById(R.id.tv_describe);
        tv_label = (TextView) headView.findViewById(R.id.tv_label);
        lv.addHeaderView(headView);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                showExitSure();
                break;
            case R.id.tv_send:
                showPop();
                break;
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_sendimitate, null);
        // The final true makes the popup focusable, so it takes key input while shown.
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        final TextView tv_qzone = (TextView) view.findViewById(R.id.tv_qzone);
        final TextView tv_wechatmoments = (TextView) view.findViewById(R.id.tv_wechatmoments);
        final TextView tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        final TextView tv_sinaweibo = (TextView) view.findViewById(R.id.tv_sinaweibo);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        // Restores toggles chosen in an earlier opening of the popup.
        if (isSyncQzone) {
            tv_qzone.setSelected(true);
        }
        if (isSyncWechatMoments) {
            tv_wechatmoments.setSelected(true);
        }
        if (isSyncWechat) {
            tv_wechat.setSelected(true);
        }
        if (isSyncSinaWeibo) {
            tv_sinaweibo.setSelected(true);
        }

        tv_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips the view's selected state and its flag together, keeping the
                // two in step.
                tv_qzone.setSelected(!tv_qzone.isSelected());
                isSyncQzone = !isSyncQzone;
            }
        });

        tv_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wechatmoments.setSelected(!tv_wechatmoments.isSelected());
                isSyncWechatMoments = !isSyncWechatMoments;
            }
        });

        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_wechat.setSelected(!tv_wechat.isSelected());
                isSyncWechat = !isSyncWechat;
            }
        });

        tv_sinaweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sinaweibo.setSelected(!tv_sinaweibo.isSelected());
                isSyncSinaWeibo = !isSyncSinaWeibo;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first so its dismiss listener brings the window alpha
                // back before the upload starts and the screen finishes.
                pop.dismiss();
                startImitateUploadService();
                finish();
            }
        });

        pop.setOutsideTouchable(true);
        // Setting a background is what lets outside touches close the popup together with
        // setOutsideTouchable.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.popupwindow_bottom);
        // 设置背景半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen while the popup is shown; the dismiss listener sets alpha back to 1
        // however the popup closes.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(lv, Gravity.BOTTOM, 0, 0);
    }

    private void startImitateUploadService() {
        Intent intent = new Intent(activity, ImitateUploadService.class);
        // Flags the user did not switch on are left as ImitateEdit has them, and only switched-on
        // targets are set to "1".
        ImitateEdit ie = new ImitateEdit(id, title, describe, label, list_imitateitem);
        if (isSyncQzone) {
            ie.setIsSyncQzone("1");
        }
        if (isSyncWechatMoments) {
            ie.setIsSyncWechatMoments("1");
        }
        if (isSyncWechat) {
            ie.setIsSyncWechat("1");
        }
        if (isSyncSinaWeibo) {
            ie.setIsSyncSinaWeibo("1");
        }
        JSONLogUtil.print("SendImitateActivity2-->ImitateEdit", ie.toString());
        // The whole edit travels as a single intent extra under the key "ie", which
        // ImitateUploadService reads.
        intent.putExtra("ie", ie);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the activity is not finished before the user confirms in the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitSure();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitSure() {
        // Only the positive button finishes the activity; the negative button's listener does
        // nothing of its own.
        new AlertDialog(activity).builder().setMsg("是否放弃编辑?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }
}
