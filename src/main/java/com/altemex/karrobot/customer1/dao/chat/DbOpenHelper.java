/*
 * Opens one SQLite file for each logged-in Easemob user, named from the current user plus
 * "_invite.db", and holding the new_friends_msgs table. Only one shared instance is kept. closeDB
 * closes it and drops the reference, so the next getInstance builds a helper for whoever is logged
 * in at that time.
 */
package com.altemex.karrobot.customer1.dao.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * 邀请通知数据库，每个环信账号一个库文件；换账号前由 closeDB 关闭，下次 getInstance 打开新账号的库。
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username TEXT, "
            + "groupid TEXT, "
            + "groupname TEXT, "
            + "reason TEXT, "
            + "status INTEGER, "
            + "groupinviter TEXT, "
            + "unreadMsgCount INTEGER, "
            + "time INTEGER);";

    private DbOpenHelper(Context context) {
        super(context, EMClient.getInstance().getCurrentUser() + "_invite.db", null, DATABASE_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton holds no activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        close();
        synchronized (DbOpenHelper.class) {
            // The field is cleared only while it still points at this helper, so closing an old
            // helper never drops a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
