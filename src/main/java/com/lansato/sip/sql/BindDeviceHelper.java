/*
 * Keeps bound-device records per account in the bind_device table, looked up by talkId. Reads
 * return BindDeviceInfoBean holders with talkId, password, deviceCode and locationName. Writes
 * also stamp a time column with the current clock, which no read here returns. insert creates a
 * row or updates the existing one; update only changes an existing row; delete removes rows by
 * talkId.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BindDeviceHelper {

    /**
     * Returns every bound device in whatever order the query yields; an empty table gives an empty
     * list.
     */
    public static ArrayList<BindDeviceInfoBean> queryAll(Context context, String account) {
        ArrayList<BindDeviceInfoBean> list = new ArrayList<>();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        Cursor cursor = dbHelper.query("bind_device", null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) { //是否为结果集最后
            int _talkId = cursor.getColumnIndex("talkId");
            int _password = cursor.getColumnIndex("password");
            int _deviceCode = cursor.getColumnIndex("deviceCode");
            int _locationName = cursor.getColumnIndex("locationName");

            BindDeviceInfoBean bindDeviceInfoBean = new BindDeviceInfoBean(); //每一条

            bindDeviceInfoBean.setTalkId(cursor.getString(_talkId));
            bindDeviceInfoBean.setPassword(cursor.getString(_password));
            bindDeviceInfoBean.setDeviceCode(cursor.getString(_deviceCode));
            bindDeviceInfoBean.setLocationName(cursor.getString(_locationName));
            list.add(bindDeviceInfoBean);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first row whose talkId equals the argument, or null when there is none.
     */
    public static BindDeviceInfoBean query(Context context, String account, String talkId) {
        BindDeviceInfoBean bindDeviceInfoBean = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        String selection = "talkId" + " = ? ";
        String[] stringArr = {talkId};

        Cursor cursor = dbHelper.query("bind_device", null,
                selection, stringArr, null, null, null);
        if (cursor.moveToFirst()) { //将指针移到开始 并且判断是否存在第一条
            int _talkId = cursor.getColumnIndex("talkId");
            int _password = cursor.getColumnIndex("password");
            int _deviceCode = cursor.getColumnIndex("deviceCode");
            int _locationName = cursor.getColumnIndex("locationName");


            bindDeviceInfoBean = new BindDeviceInfoBean();
            bindDeviceInfoBean.setTalkId(cursor.getString(_talkId));
            bindDeviceInfoBean.setPassword(cursor.getString(_password));
            bindDeviceInfoBean.setDeviceCode(cursor.getString(_deviceCode));
            bindDeviceInfoBean.setLocationName(cursor.getString(_locationName));
        }
        cursor.close();
        return bindDeviceInfoBean;
    }


    /**
     * Insert-or-update by talkId: the existence check and the write share one transaction on the
     * writable database. Only non-null arguments are written, so an update keeps a stored value
     * wherever null was passed.
     */
    public static void insert(Context context, String account, String talkId, String password, String deviceCode, String locationName) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        SQLiteDatabase database = dbHelper.getWritableDatabase(); //有写的权限的SQLite对象
        database.beginTransaction();
        // The cursor is used only to see if a row with this talkId already exists.
        Cursor cursor = dbHelper.query("bind_device", null, "talkId" + "= ? ",
                new String[]{talkId}, null, null, null);
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        if (talkId != null) {
            values.put("talkId", talkId);
        }
        if (password != null) {
            values.put("password", password);
        }
        if (deviceCode != null) {
            values.put("deviceCode", deviceCode);
        }
        if (locationName != null) {
            values.put("locationName", locationName);
        }
        // Every write refreshes the time column, whether it inserts or updates.
        long currentTimeMillis = System.currentTimeMillis();
        values.put("time", currentTimeMillis);

        // An existing row is updated in place, so repeated calls with one talkId keep a single
        // row.
        if (cursor.moveToFirst()) {
            dbHelper.update("bind_device", values, "talkId" + "= ? ",
                    new String[]{talkId});
        } else {
            // On a new row, columns whose argument was null are not supplied, so SQLite fills them
            // with the column default.
            dbHelper.insert("bind_device", null, values);
        }
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public static void delete(Context context, String account, String talkId) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        // String.valueOf turns a null talkId into the text "null", which then becomes the match
        // value.
        dbHelper.delete("bind_device", "talkId" + "= ?", new String[]{String.valueOf(talkId)});
    }


    // 更新表
    public static void update(Context context, String account, String talkId, String password, String deviceCode, String locationName) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, account);
        ContentValues values = new ContentValues(); //虽然方法是put这个类也不能存setXxx的方法 但是只能用getAsXxx的内部方法去获取
        if (talkId != null) {
            values.put("talkId", talkId);
        }
        if (password != null) {
            values.put("password", password);
        }
        if (deviceCode != null) {
            values.put("deviceCode", deviceCode);
        }
        if (locationName != null) {
            values.put("locationName", locationName);
        }
        long currentTimeMillis = System.currentTimeMillis();
        values.put("time", currentTimeMillis);

        // talkId is both written and used as the match key, so the row keeps the same talkId.
        dbHelper.update("bind_device", values, "talkId" + "= ? ",
                new String[]{talkId});
    }


    /**
     * Plain holder for one bind_device row; the time column is not carried.
     */
    public static class BindDeviceInfoBean {
        private String talkId;
        private String password;
        private String deviceCode;
        private String locationName;

        public String getTalkId() {
            return talkId;
        }

        public void setTalkId(String talkId) {
            this.talkId = talkId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getLocationName() {
            return locationName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

    }
}
