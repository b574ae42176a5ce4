/*
 * Static reads and writes on the alarm table of a per-account database from
 * DatabaseHelper.getInstance(context, account). Rows become AlarmLog objects; inserts take
 * AlarmXML data, stamp the receive time with the current clock and set read to 0. The read column
 * drives the counts: requestNumber counts 0 as unprocessed, updateReaded sets it to 1, and update
 * resets it to 0. The list insert and list delete run in one transaction on the helper's writable
 * database.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansato.sip.adapter.item.AlarmLog;
import com.lansato.sip.xml.alarm.AlarmXML;

import java.util.ArrayList;

public class AlarmHelper {

    /**
     * Pages through alarms newest start time first using SQL LIMIT "offset,count"; pageOffset 20
     * and pageSize 10 give "20,10", the 21st to 30th rows. An empty page returns an empty list,
     * since isAfterLast is true at once.
     */
    public static ArrayList<AlarmLog> refreshHistory(Context context, String account, int pageOffset, int pageSize) {
        ArrayList<AlarmLog> list = new ArrayList<>();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        String orderBy = "startime" + " DESC";
        String limit = pageOffset + "," + pageSize; //从第几条开始查,查几条
        Cursor cursor = dbHelper.query("alarm", null, null, null, null, null, orderBy, limit);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //是否为结果集最后
            // Column indices are looked up again on every row, though they are the same for the
            // whole cursor.
            int _id = cursor.getColumnIndex("auto_id");
            int _alarmtype = cursor.getColumnIndex("alarmtype");
            int _alarmuri = cursor.getColumnIndex("alarmuri");
            int _publishuri = cursor.getColumnIndex("publishuri");
            int _startime = cursor.getColumnIndex("startime");
            int _endtime = cursor.getColumnIndex("endtime");
            int _result = cursor.getColumnIndex("result");
            int _remarks = cursor.getColumnIndex("remarks");
            int _tomanager = cursor.getColumnIndex("tomanager");
            int _read = cursor.getColumnIndex("read");
            int _receivertimer = cursor.getColumnIndex("receivertimer");

            AlarmLog alarmLog = new AlarmLog(); //每一条
            alarmLog.setId(cursor.getInt(_id));
            alarmLog.setAlarmtype(cursor.getInt(_alarmtype));
            alarmLog.setAlarmuri(cursor.getString(_alarmuri));
            alarmLog.setPublishuri(cursor.getString(_publishuri));
            alarmLog.setStarttime(cursor.getLong(_startime));
            alarmLog.setEndtime(cursor.getLong(_endtime));
            alarmLog.setResult(cursor.getString(_result));
            alarmLog.setRemarks(cursor.getString(_remarks));
            alarmLog.setTomanager(cursor.getInt(_tomanager));
            alarmLog.setRead(cursor.getInt(_read));
            // The receivertimer column fills the receive time, written by insert as the local
            // clock at insertion.
            alarmLog.setRecivetime(cursor.getLong(_receivertimer));

            list.add(alarmLog);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Looks up one alarm by its auto_id primary key; returns null when no row matches.
     */
    public static AlarmLog queryOne(Context context, String account, int id) {
        AlarmLog alarmLog = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        String selection = "auto_id" + "= ?"; //条件
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = dbHelper.query("alarm", null, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) { //将指针移到开始 并且判断是否存在第一条
            int _id = cursor.getColumnIndex("auto_id");
            int _alarmtype = cursor.getColumnIndex("alarmtype");
            int _alarmuri = cursor.getColumnIndex("alarmuri");
            int _publishuri = cursor.getColumnIndex("publishuri");
            int _startime = cursor.getColumnIndex("startime");
            int _endtime = cursor.getColumnIndex("endtime");
            int _result = cursor.getColumnIndex("result");
            int _remarks = cursor.getColumnIndex("remarks");
            int _tomanager = cursor.getColumnIndex("tomanager");
            int _read = cursor.getColumnIndex("read");
            int _receivertimer = cursor.getColumnIndex("receivertimer");

            alarmLog = new AlarmLog(); //每一条
            alarmLog.setId(cursor.getInt(_id));
            alarmLog.setAlarmtype(cursor.getInt(_alarmtype));
            alarmLog.setAlarmuri(cursor.getString(_alarmuri));
            alarmLog.setPublishuri(cursor.getString(_publishuri));
            alarmLog.setStarttime(cursor.getLong(_startime));
            alarmLog.setEndtime(cursor.getLong(_endtime));
            alarmLog.setResult(cursor.getString(_result));
            alarmLog.setRemarks(cursor.getString(_remarks));
            alarmLog.setTomanager(cursor.getInt(_tomanager));
            alarmLog.setRead(cursor.getInt(_read));
            alarmLog.setRecivetime(cursor.getLong(_receivertimer));
        }
        cursor.close();
        return alarmLog;
    }

    /**
     * Finds an alarm by type, source uri and start time together, returning null if none match. If
     * several match, only the first row the query returns is used, and no order is given.
     */
    public static AlarmLog queryOne(Context context, String account, int alarmtype, String alarmuri, long startime) {
        AlarmLog alarmLog = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        String selection = "alarmtype" + "= ? AND " + "alarmuri" + "= ? AND " + "startime" + "= ? "; //条件
        // Numbers are bound as strings because the selection arguments are a String array.
        String[] selectionArgs = {String.valueOf(alarmtype), alarmuri, String.valueOf(startime)};
        Cursor cursor = dbHelper.query("alarm", null, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) { //将指针移到开始 并且判断是否存在第一条
            int _id = cursor.getColumnIndex("auto_id");
            int _alarmtype = cursor.getColumnIndex("alarmtype");
            int _alarmuri = cursor.getColumnIndex("alarmuri");
            int _publishuri = cursor.getColumnIndex("publishuri");
            int _startime = cursor.getColumnIndex("startime");
            int _endtime = cursor.getColumnIndex("endtime");
            int _result = cursor.getColumnIndex("result");
            int _remarks = cursor.getColumnIndex("remarks");
            int _tomanager = cursor.getColumnIndex("tomanager");
            int _read = cursor.getColumnIndex("read");
            int _receivertimer = cursor.getColumnIndex("receivertimer");

            alarmLog = new AlarmLog(); //每一条
            alarmLog.setId(cursor.getInt(_id));
            alarmLog.setAlarmtype(cursor.getInt(_alarmtype));
            alarmLog.setAlarmuri(cursor.getString(_alarmuri));
            alarmLog.setPublishuri(cursor.getString(_publishuri));
            alarmLog.setStarttime(cursor.getLong(_startime));
            alarmLog.setEndtime(cursor.getLong(_endtime));
            alarmLog.setResult(cursor.getString(_result));
            alarmLog.setRemarks(cursor.getString(_remarks));
            alarmLog.setTomanager(cursor.getInt(_tomanager));
            alarmLog.setRead(cursor.getInt(_read));
            alarmLog.setRecivetime(cursor.getLong(_receivertimer));
        }
        cursor.close();
        return alarmLog;
    }


    /**
     * 查询所有日志并且统计总条数和未处理数
     *
     * @param context
     * @param account
     * @return 索引0为总数, 索引1为未处理数
     */
    public static int[] requestNumber(Context context, String account) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        Cursor cursor = dbHelper.query("alarm",
                new String[]{"read"}, null, null, null, null, null);
        int unreadFlag = 0;
        int count = cursor.getCount();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int _read = cursor.getColumnIndex("read");
            int read = cursor.getInt(_read);
            if (read == 0) unreadFlag += 1;
            cursor.moveToNext();
        }
        cursor.close();
        int[] ints = new int[2];
        ints[0] = count;
        ints[1] = unreadFlag;
        return ints;
    }


    /**
     * Stores one alarm and returns the value dbHelper.insert gives back.
     */
    public static long insert(Context context, String account, AlarmXML alarmXML) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        // The receive time is this device's clock at insertion, not a value from the XML.
        long recivetime = System.currentTimeMillis();
        values.put("receivertimer", recivetime);
        // New alarms always start unread.
        values.put("read", 0);
        values.put("alarmtype", alarmXML.getAlarmtype());
        values.put("alarmuri", alarmXML.getAlarmuri());
        values.put("publishuri", alarmXML.getPublishuri());
        values.put("startime", alarmXML.getStarttime());
        values.put("endtime", alarmXML.getEndtime());
        values.put("result", alarmXML.getResult());
        values.put("remarks", alarmXML.getRemarks());
        values.put("tomanager", alarmXML.getTomanager());
        long insert = dbHelper.insert("alarm", null, values);
        values.clear();
        return insert;
    }

    /**
     * Inserts the whole list inside one transaction, so the rows are committed together when it is
     * marked successful. An empty list commits an empty transaction.
     */
    public static void insert(Context context, String account, ArrayList<AlarmXML> alarmXMLS) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        SQLiteDatabase database = dbHelper.getWritableDatabase(); //有写的权限的SQLite对象
        database.beginTransaction();
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        for (AlarmXML alarmXML: alarmXMLS) {
            // Each row takes its own clock reading, so the rows of one batch can differ by a few
            // milliseconds.
            long recivetime = System.currentTimeMillis();
            values.put("receivertimer", recivetime);
            values.put("read", 0);
            values.put("alarmtype", alarmXML.getAlarmtype());
            values.put("alarmuri", alarmXML.getAlarmuri());
            values.put("publishuri", alarmXML.getPublishuri());
            values.put("startime", alarmXML.getStarttime());
            values.put("endtime", alarmXML.getEndtime());
            values.put("result", alarmXML.getResult());
            values.put("remarks", alarmXML.getRemarks());
            values.put("tomanager", alarmXML.getTomanager());
            dbHelper.insert("alarm", null, values);
            // The same ContentValues is reused, so it is cleared after each row.
            values.clear();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 将read字段改为已读
     * @param context
     * @param account
     * @param id
     */
    public static void updateReaded(Context context, String account, int id) {
        // Sets read to 1 for one auto_id; an id with no row changes nothing.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        values.put("read", 1);
        String whereClause = "auto_id" + "= ?";
        String[] whereArgs = {String.valueOf(id)};
        dbHelper.update("alarm", values, whereClause, whereArgs);
        values.clear();
    }


    /**
     * 覆盖更新
     * @param context
     * @param logMessage
     */
    public static void update(Context context, String account, AlarmLog logMessage) {
        // Overwrites every stored column from logMessage, matched by its id. read is forced back
        // to 0 whatever value logMessage holds, so an updated alarm counts as unhandled again.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        values.put("alarmtype", logMessage.getAlarmtype());
        values.put("alarmuri", logMessage.getAlarmuri());
        values.put("startime", logMessage.getStarttime());
        values.put("publishuri", logMessage.getPublishuri());
        values.put("endtime", logMessage.getEndtime());
        values.put("result", logMessage.getResult());
        values.put("remarks", logMessage.getRemarks());
        values.put("tomanager", logMessage.getTomanager());
        values.put("receivertimer", logMessage.getRecivetime());
        values.put("read", 0);
        String whereClause = "auto_id" + "= ?";
        String[] whereArgs = {String.valueOf(logMessage.getId())};
        dbHelper.update("alarm", values, whereClause, whereArgs);
        values.clear();
    }

    /**
     * 删除多条
     * @param context
     * @param alarmLogs
     */
    public static void delete(Context context, String account, ArrayList<AlarmLog> alarmLogs) {
        // Deletes only the entries whose check flag is set, in one transaction; unchecked entries
        // stay.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        SQLiteDatabase database = dbHelper.getWritableDatabase(); //有写的权限的SQLite对象
        database.beginTransaction();
        for (AlarmLog alarmLog : alarmLogs) {
            if (alarmLog.isCheckFlag()) {
                dbHelper.delete("alarm", "auto_id" + "= ?", new String[]{String.valueOf(alarmLog.getId())});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes by id alone; the check flag is not consulted here.
     */
    public static void delete(Context context, String account, AlarmLog alarmLog) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        dbHelper.delete("alarm", "auto_id" + "= ?", new String[]{String.valueOf(alarmLog.getId())});
    }

}
