/*
 * Stores a user's ID, nickname and avatar in a private SharedPreferences file named after the user
 * ID, and reads them back. saveData writes three string keys into the file named by hxUser's ID.
 * getData opens the file with the given name and builds a user only if at least one key is
 * non-empty; otherwise it returns null. Callers must pass the same ID to getData that saveData
 * used.
 */
package com.brivanix.qmqclient.chatUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.qmqclient.bean.HXUser;

//获取提交到sharedpreference 中的数据
public class SPHelper {
    //Context 上下文
    private Context context;
    private static final int Mode = Context.MODE_PRIVATE;

    public SPHelper(Context mcontext) {
        // Only the application context is kept, so this helper never holds on to the Activity or
        // other context it was given.
        context = mcontext.getApplicationContext();
    }

    //保存数据到sharedpreference中

    public void saveData(HXUser hxUser) {
        SharedPreferences sp = context.getSharedPreferences(hxUser.getUserID(), Mode);

        SharedPreferences.Editor ed = sp.edit();
        ed.putString("phone", hxUser.getUserID());
        ed.putString("name", hxUser.getNiceName());
        ed.putString("avator", hxUser.getPhotoThumbnail());
        // commit writes to disk before returning, so a getData call right after sees the new
        // values.
        ed.commit();
    }

    //获取sharedpreference中的数据
    public HXUser getData(String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Mode);
        HXUser hxUser = null;
        if (sp != null
                && (!sp.getString("name", "").equals("")
                || !sp.getString("phone", "").equals("")
                || !sp.getString("avator", "").equals("")))

        {
            hxUser = new HXUser();
            hxUser.setNiceName(sp.getString("name", ""));
            hxUser.setUserID(sp.getString("phone", ""));
            hxUser.setPhotoThumbnail(sp.getString("avator", ""));
        }
        return hxUser;
    }
}
