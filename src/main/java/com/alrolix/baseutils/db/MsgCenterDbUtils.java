/*
 * Stores message-center notices in a single-table SQLite database, opened on first use through a
 * private SQLiteOpenHelper built on the application context. Every public method goes through
 * db(), which creates the helper once and returns its writable database. saveDb upserts one
 * notice, getDbList reads every row back into MsgCenterDb objects, and delDb and delAll remove
 * rows.
 */
package com.alrolix.baseutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrolix.baseutils.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices the user has read, kept on the device (the server lists only unread ones). One row per
 * notice id; saving the same notice again replaces its row.
 */
public class MsgCenterDbUtils {
    private static final String TABLE = "msg_center";
    private static Helper helper;

    /**
     * Synchronized so two threads cannot each create a helper. The helper keeps its database open
     * after the first call, so later calls reuse the same connection.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(BaseApplication.getInstance());
        }
        return helper.getWritableDatabase();
    }

    public static void saveDb(MsgCenterDb db) {
        ContentValues values = new ContentValues();
        values.put("msg_id", db.getMsgId());
        values.put("url", db.getUrl());
        values.put("subject", db.getSubject());
        values.put("type", db.getType());
        values.put("object_id", db.getObject_id());
        values.put("time", db.getTime());
        values.put("activity", db.getActivity());
        values.put("message", db.getMessage());
        // CONFLICT_REPLACE on the msg_id primary key deletes the earlier row and inserts this one.
        // As a result, every column takes the new values, including any that are now null.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All stored notices, newest first.
     */
    public static List<MsgCenterDb> getDbList() {
        List<MsgCenterDb> list = new ArrayList<>();
        // time is a TEXT column, so it is cast for a numeric sort; compared as text in descending
        // order, "9" would come before "10".
        try (Cursor cursor = db().query(TABLE, null, null, null, null, null, "CAST(time AS INTEGER) DESC")) {
            while (cursor.moveToNext()) {
                MsgCenterDb db = new MsgCenterDb();
                db.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msg_id")));
                db.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                db.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
                db.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                db.setObject_id(cursor.getString(cursor.getColumnIndexOrThrow("object_id")));
                db.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                db.setActivity(cursor.getString(cursor.getColumnIndexOrThrow("activity")));
                db.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                list.add(db);
            }
        }
        return list;
    }

    public static void delDb(String msgId) {
        // String.valueOf turns a null msgId into the text "null", so a null id matches only a row
        // whose id is that text.
        db().delete(TABLE, "msg_id = ?", new String[]{String.valueOf(msgId)});
    }

    public static void delAll() {
        db().delete(TABLE, null, null);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // onUpgrade does nothing, so raising this version alone leaves an existing table as it
            // was.
            super(context, "msg_center.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The msg_id primary key is what makes saveDb replace a notice instead of adding a
            // second row.
            db.execSQL("CREATE TABLE " + TABLE + " (msg_id TEXT PRIMARY KEY, url TEXT, subject TEXT, type TEXT,"
                    + " object_id TEXT, time TEXT, activity TEXT, message TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
