/*
 * Owns the SQLite schema and a single shared SQLiteOpenHelper through which the helper classes in
 * this package read and write. getInstance keeps one helper in a static field, keyed by database
 * file name; asking for a different name closes the current helper and builds a new one. onCreate
 * defines every table, and onUpgrade drops them all and calls onCreate again. The access methods
 * lazily open a writable database under the helper's lock and forward the call to SQLiteDatabase.
 * Callers must close the Cursors returned by query and rawQuery.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

    // 联系人字段
    public static final String TABLENAME_CONTACTS = "contacts";
    /**
     * Integer autoincrement primary key; ContactsHelper updates and deletes rows by this value.
     */
    public static final String KEY_CONTACTS_ID = "id";
    public static final String KEY_CONTACTS_NAME = "name";
    public static final String KEY_CONTACTS_USERNAME = "username";
    /**
     * Looked up by exact match in insertContacts and by prefix in queryName.
     */
    public static final String KEY_CONTACTS_DEVID = "device_id";
    /**
     * Filled from Util.cn2Spell of the name on every write through ContactsHelper, and used as the
     * sort key for the contact list.
     */
    public static final String KEY_CONTACTS_PINYIN = "pinyin";
    /**
     * Holds the friend flag as 1 or 0 when it is written from a Java boolean.
     */
    public static final String KEY_CONTACTS_ISFIREND = "isfirend";
    public static final String KEY_CONTACTS_DOMAIN = "domain";

    /**
     * 通话记录
     */
    public static final String TABLENAME_RECENTCALL = "recentCall";
    public static final String KEY_CALLLOG_USERNAME = "username";
    /**
     * Shares the literal names id, username and device_id with the contacts constants, so either
     * set of keys addresses these columns.
     */
    public static final String KEY_CALLLOG_ID = "id";
    public static final String KEY_CALLLOG_DEVID = "device_id";
    /**
     * The only column in this table declared with a type, int, which gives it integer affinity;
     * the other columns are typeless and keep whatever storage class is inserted.
     */
    public static final String KEY_CALLLOG_TYPE = "type";
    public static final String KEY_CALLLOG_DATE = "date";
    public static final String KEY_CALLLOG_DOMAIN = "domain";

    public static final String KEY_DISPLAYNAME = "displayname";

    /**
     * Primary key name shared by the msgs, im_msgs, alarm and both codec tables.
     */
    public static final String KEY_AUTO_ID = "auto_id";

    /**
     * Same literal as KEY_CONTACTS_DOMAIN and KEY_CALLLOG_DOMAIN.
     */
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_DATE = "date";

    /**
     * 短消息
     */
    public static final String TableName_msgs = "msgs";
    public static final String KEY_MSG_NAME = "msg_name";
    public static final String KEY_MSG_CONTENT = "msg_content";
    public static final String KEY_MSG_DATE = "msg_date";
    /**
     * The column literal is msg_Read; SQLite column names are case-insensitive, so raw SQL may
     * spell it in any case.
     */
    public static final String KEY_MSG_READ = "msg_Read";
    public static final String KEY_MSG_TYPE = "msg_type";
    public static final String KEY_MSG_SRC = "msg_src";
    public static final String KEY_MSG_SRC_FILE_PATH = "msg_scr_path";
    public static final String KEY_MSG_MEDIA_TYPE = "msg_media_type";
    public static final String KEY_MSG_DESC = "msg_desc";
    public static final String KEY_MSG_HREF = "msg_href";
    public static final String KEY_MSG_SESSIONTYPE = "msg_sesstionType";
    /**
     * Used only by the im_msgs table, not by msgs.
     */
    public static final String KEY_MSG_SEND_STATE = "msg_send_succeed";

    /**
     * 即时短消息
     */
    public static final String TableName_IM = "im_msgs";

    /**
     * 告警信息
     */
    public static final String TableName_Alarm = "alarm";
    public static final String KEY_ALARM_ALARMTYPE = "alarmtype";
    public static final String KEY_ALARM_ALARMURI = "alarmuri";
    public static final String KEY_ALARM_PUBLISHURI = "publishuri";
    public static final String KEY_ALARM_STARTTIME = "startime";
    public static final String KEY_ALARM_ENDTIME = "endtime";
    public static final String KEY_ALARM_RESULT = "result";
    public static final String KEY_ALARM_REMARKS = "remarks";
    public static final String KEY_ALARM_TOMANAGER = "tomanager";
    public static final String KEY_ALARM_READ = "read";
    public static final String KEY_ALARM_RECEIVETIME = "receivertimer";

    /**
     * PreCodes 配置
     */
    public static final String TABLENAME_AudioCodes_Config = "AudioCodes_config";
    public static final String TABLENAME_VideoCodes_Config = "VideoCodes_config";

    public static final String KEY_CODES_CONFIG_NAME = "codes_config_name";
    public static final String KEY_CODES_CONFIG_LOCATION = "codes_config_location";
    public static final String KEY_CODES_CONFIG_ENABLE = "codes_config_enable";

    /**
     * AppModule
     */
    public static final String TABLENAME_PUSH_NOTICES = "push_notices";
    public static final String TABLENAME_PUSH_NOTICES_TEXT = "push_notices_text";
    public static final String TABLENAME_PUSH_NOTICES_PICTURE = "push_notices_picture";
    public static final String TABLENAME_PUSH_NOTICES_VIDEO = "push_notices_video";
    public static final String TABLENAME_BIND_DEVICE = "bind_device";

    public static final String KEY_PUSH_NOTICES_ID = "id";
    public static final String KEY_PUSH_NOTICES_MESSAGEID = "messageid";
    public static final String KEY_PUSH_NOTICES_USERTYPE = "usertype";
    public static final String KEY_PUSH_NOTICES_MESSAGETYPE = "messagetype";
    public static final String KEY_PUSH_NOTICES_TITLE = "title";
    public static final String KEY_PUSH_NOTICES_TIME = "time";
    public static final String KEY_PUSH_NOTICES_MARKREAD = "markRead";

    /**
     * The child tables reuse the literals id, desc, pos, href and content, so a join across them
     * needs table-qualified names.
     */
    public static final String KEY_PUSH_NOTICES_TEXT_ID = "id";
    public static final String KEY_PUSH_NOTICES_TEXT_COLOR = "color";
    public static final String KEY_PUSH_NOTICES_TEXT_FONT = "font";
    public static final String KEY_PUSH_NOTICES_TEXT_DESC = "desc";
    public static final String KEY_PUSH_NOTICES_TEXT_POS = "pos";
    public static final String KEY_PUSH_NOTICES_TEXT_ACTION = "action";
    public static final String KEY_PUSH_NOTICES_TEXT_HREF = "href";
    public static final String KEY_PUSH_NOTICES_TEXT_CONTENT = "content";
    public static final String KEY_PUSH_NOTICES_TEXT_NOTICES_ID = "push_notices_id";

    public static final String KEY_PUSH_NOTICES_PICTURE_ID = "id";
    public static final String KEY_PUSH_NOTICES_PICTURE_DESC = "desc";
    public static final String KEY_PUSH_NOTICES_PICTURE_POS = "pos";
    public static final String KEY_PUSH_NOTICES_PICTURE_WIDTH = "width";
    public static final String KEY_PUSH_NOTICES_PICTURE_HEIGHT = "height";
    public static final String KEY_PUSH_NOTICES_PICTURE_ACTION = "action";
    public static final String KEY_PUSH_NOTICES_PICTURE_HREF = "href";
    public static final String KEY_PUSH_NOTICES_PICTURE_TYPE = "type";
    public static final String KEY_PUSH_NOTICES_PICTURE_CONTENT = "content";
    public static final String KEY_PUSH_NOTICES_PICTURE_NOTICES_ID = "push_notices_id";

    public static final String KEY_PUSH_NOTICES_VIDEO_ID = "id";
    public static final String KEY_PUSH_NOTICES_VIDEO_DESC = "desc";
    public static final String KEY_PUSH_NOTICES_VIDEO_POS = "pos";
    public static final String KEY_PUSH_NOTICES_VIDEO_HREF = "href";
    public static final String KEY_PUSH_NOTICES_VIDEO_CONTENT = "content";
    public static final String KEY_PUSH_NOTICES_VIDEO_NOTICES_ID = "push_notices_id";

    public static final String KEY_BIND_DEVICE_ID = "id";
    public static final String KEY_BIND_DEVICE_TALKID = "talkId";
    public static final String KEY_BIND_DEVICE_PASSWORD = "password";
    public static final String KEY_BIND_DEVICE_DEVICECODE = "deviceCode";
    public static final String KEY_BIND_DEVICE_LOCATIONNAME = "locationName";
    public static final String KEY_BIND_DEVICE_TIME = "time";

    /**
     * Passed to SQLiteOpenHelper. A stored version lower than this makes onUpgrade drop and
     * rebuild every table, losing its rows. A stored version higher than this reaches
     * SQLiteOpenHelper's default onDowngrade, which is not overridden here and throws.
     */
    private static final int DatabaseVersion = 8;

    /**
     * The single shared helper; replaced whenever getInstance is asked for another database name.
     */
    private static DatabaseHelper instance = null;

    /**
     * Set by onCreate, or by the first access method call, and then reused by every later call
     * until getInstance closes this helper and clears it.
     */
    private SQLiteDatabase db;

    /**
     * File name given to SQLiteOpenHelper, kept so getInstance can decide whether the current
     * helper can be reused.
     */
    private String databaseName;

    /**
     * Static synchronized, so two threads asking for different names cannot build two helpers at
     * once. A repeat call with the current name returns the existing helper and ignores the new
     * context, and a null name returns null without touching the current helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context, String databaseName) {
        if (databaseName == null) {
            return null;
        }
        if (instance == null) {
            instance = new DatabaseHelper(context, databaseName);
        } else if (!instance.databaseName.equals(databaseName)) {
            // Closing before replacing releases the old file's connection, so only one file is
            // held open unless the old helper is used again, in which case it reopens lazily.
            synchronized (instance) {
                instance.close();
                // Clearing the cached handle keeps the old helper's access methods from using the
                // closed database.
                instance.db = null;
            }
            instance = new DatabaseHelper(context, databaseName);
        }
        return instance;
    }

    private DatabaseHelper(Context context, String databaseName) {
        // A null cursor factory selects the default cursor; SQLiteOpenHelper does not open or
        // create the file until a database is first requested.
        super(context, databaseName, null, DatabaseVersion);
        this.databaseName = databaseName;
    }

    /**
     * SQLiteOpenHelper calls this during the first open of a file with no schema version, inside a
     * transaction it commits afterwards, so all the tables below are created together or not at
     * all.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;

        Log.e("", "创建数据表");
        // Columns after the key have no declared type, so SQLite stores each value with the type
        // it was inserted with, such as integer 1 for the friend flag. AUTOINCREMENT stops SQLite
        // from reusing the id of a deleted row, so an id kept by a caller never later points at a
        // different contact.
        db.execSQL("create table " + TABLENAME_CONTACTS + "("
                + KEY_CONTACTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_CONTACTS_NAME + "," + KEY_CONTACTS_USERNAME + ","
                + KEY_CONTACTS_DEVID + "," + KEY_CONTACTS_PINYIN + ","
                + KEY_CONTACTS_ISFIREND + "," + KEY_CONTACTS_DOMAIN + ")");

        db.execSQL("create table " + TABLENAME_RECENTCALL + "("
                + KEY_CALLLOG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + KEY_CALLLOG_USERNAME + "," + KEY_CALLLOG_DEVID + ","
                + KEY_CALLLOG_DOMAIN + "," + KEY_CALLLOG_DATE + ","
                + KEY_CALLLOG_TYPE + " int)");

        // msgs is keyed by auto_id, like im_msgs, alarm and the codec tables, rather than by id.
        db.execSQL("create table " + TableName_msgs + "("
                + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_MSG_NAME + "," + KEY_MSG_CONTENT + ","
                + KEY_MSG_DATE + "," + KEY_MSG_READ + ","
                + KEY_MSG_TYPE + "," + KEY_MSG_SRC + ","
                + KEY_MSG_SRC_FILE_PATH + "," + KEY_MSG_DESC + ","
                + KEY_MSG_HREF + "," + KEY_MSG_SESSIONTYPE + ","
                + KEY_MSG_MEDIA_TYPE + ")");

        db.execSQL("create table " + TableName_IM + "("
                + DatabaseHelper.KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseHelper.KEY_USERNAME + ","
                + DatabaseHelper.KEY_DOMAIN + ","
                + DatabaseHelper.KEY_MSG_CONTENT + ","
                + DatabaseHelper.KEY_MSG_DATE + ","
                + DatabaseHelper.KEY_MSG_READ + ","
                + DatabaseHelper.KEY_MSG_SESSIONTYPE  + ","
                + DatabaseHelper.KEY_MSG_SEND_STATE
                + ")");

        db.execSQL("create table " + TableName_Alarm + "("
                        + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + KEY_ALARM_ALARMTYPE + "," //告警类型
                        + KEY_ALARM_ALARMURI + ","  //告警发生编址
                        + KEY_ALARM_PUBLISHURI + ","   //告警发布编址
                        + KEY_ALARM_STARTTIME + "," //告警开始时间
                        + KEY_ALARM_ENDTIME + ","   //告警结束时间
                        + KEY_ALARM_RESULT + "," //告警结论信息
                        + KEY_ALARM_REMARKS + ","   //告警备注信息
                        + KEY_ALARM_TOMANAGER + "," // 上级告警或本级告警
                        + KEY_ALARM_READ + ","   // 是否已读
                        + KEY_ALARM_RECEIVETIME + ")"   // 接受到推送时间
        );

        // location is the ordering key read back by CodesConfigHelper.requestCodesList.
        db.execSQL("create table " + TABLENAME_AudioCodes_Config + "("
                        + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + KEY_CODES_CONFIG_NAME + "," //编解码名称
                        + KEY_CODES_CONFIG_LOCATION + "," //优先级(可配置)
                        + KEY_CODES_CONFIG_ENABLE       //编解码是否开启
                        + ")"
        );

        db.execSQL("create table " + TABLENAME_VideoCodes_Config + "("
                        + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + KEY_CODES_CONFIG_NAME + "," //编解码名称
                        + KEY_CODES_CONFIG_LOCATION + "," //优先级(可配置)
                        + KEY_CODES_CONFIG_ENABLE   //编解码是否开启
                        + ")"
        );

        //AppModule Push Notices
        db.execSQL("create table " + TABLENAME_PUSH_NOTICES + "("
                        + KEY_PUSH_NOTICES_ID + " integer primary key autoincrement,"
                        + KEY_PUSH_NOTICES_MESSAGEID + ","
                        + KEY_PUSH_NOTICES_USERTYPE + ","
                        + KEY_PUSH_NOTICES_MESSAGETYPE + ","
                        + KEY_PUSH_NOTICES_TITLE + ","
                        + KEY_PUSH_NOTICES_TIME + ","
                        + KEY_PUSH_NOTICES_MARKREAD + ");"

        );

        //AppModule Push Notices Text
        db.execSQL("create table " + TABLENAME_PUSH_NOTICES_TEXT + "("
                        + KEY_PUSH_NOTICES_TEXT_ID + " integer primary key autoincrement,"
                        + KEY_PUSH_NOTICES_TEXT_COLOR + ","
                        + KEY_PUSH_NOTICES_TEXT_FONT + "," //字体大小
                        + KEY_PUSH_NOTICES_TEXT_DESC + "," //描述
                        + KEY_PUSH_NOTICES_TEXT_POS + "," //位置
                        + KEY_PUSH_NOTICES_TEXT_ACTION + "," //动作
                        + KEY_PUSH_NOTICES_TEXT_HREF + "," //网址
                        + KEY_PUSH_NOTICES_TEXT_CONTENT + "," //内容
                        + KEY_PUSH_NOTICES_TEXT_NOTICES_ID + " integer, "
                        + "foreign key(" + KEY_PUSH_NOTICES_TEXT_NOTICES_ID
                        + ") references " + TABLENAME_PUSH_NOTICES + "(" + KEY_PUSH_NOTICES_ID
                        + ") " + "on delete cascade on update cascade " + ");"
        );

        //AppModule Push Notices Picture
        db.execSQL("create table " + TABLENAME_PUSH_NOTICES_PICTURE + "("
                        + KEY_PUSH_NOTICES_PICTURE_ID + " integer primary key autoincrement,"
                        + KEY_PUSH_NOTICES_PICTURE_DESC + "," //描述
                        + KEY_PUSH_NOTICES_PICTURE_POS + "," //位置
                        + KEY_PUSH_NOTICES_PICTURE_WIDTH + "," //宽度
                        + KEY_PUSH_NOTICES_PICTURE_HEIGHT + "," //高度
                        + KEY_PUSH_NOTICES_PICTURE_ACTION + "," //动作
                        + KEY_PUSH_NOTICES_PICTURE_HREF + "," //网址
                        + KEY_PUSH_NOTICES_PICTURE_TYPE + "," //类型
                        + KEY_PUSH_NOTICES_PICTURE_CONTENT + "," //内容
                        + KEY_PUSH_NOTICES_PICTURE_NOTICES_ID + " integer, "
                        + "foreign key(" + KEY_PUSH_NOTICES_PICTURE_NOTICES_ID
                        + ") references " + TABLENAME_PUSH_NOTICES + "(" + KEY_PUSH_NOTICES_ID
                        + ") " + "on delete cascade on update cascade " + ");"
        );

        //AppModule Push Notices Video
        db.execSQL("create table " + TABLENAME_PUSH_NOTICES_VIDEO + "("
                        + KEY_PUSH_NOTICES_VIDEO_ID + " integer primary key autoincrement,"
                        + KEY_PUSH_NOTICES_VIDEO_DESC + "," //描述
                        + KEY_PUSH_NOTICES_VIDEO_POS + "," //位置
                        + KEY_PUSH_NOTICES_VIDEO_HREF + "," //网址
                        + KEY_PUSH_NOTICES_VIDEO_CONTENT + "," //内容
                        + KEY_PUSH_NOTICES_VIDEO_NOTICES_ID + " integer, "
                        + "foreign key(" + KEY_PUSH_NOTICES_VIDEO_NOTICES_ID
                        + ") references " + TABLENAME_PUSH_NOTICES + "(" + KEY_PUSH_NOTICES_ID
                        + ") " + "on delete cascade on update cascade " + ");"
        );

        //Bind Device
        db.execSQL("create table " + TABLENAME_BIND_DEVICE + "("
                        + KEY_BIND_DEVICE_ID + " integer primary key autoincrement,"
                        + KEY_BIND_DEVICE_TALKID + ","
                        + KEY_BIND_DEVICE_PASSWORD + ","
                        + KEY_BIND_DEVICE_DEVICECODE + ","
                        + KEY_BIND_DEVICE_LOCATIONNAME + ","
                        + KEY_BIND_DEVICE_TIME + ");"
        );

    }

    /**
     * SQLiteOpenHelper calls this when the file's stored version is lower than DatabaseVersion.
     * Every table is dropped, so contacts, call logs, messages, alarms, codec lists, notices and
     * bound devices are all lost, and onCreate then rebuilds the empty schema on the same handle.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal pair means there is nothing to migrate, and the data is kept.
        if (oldVersion == newVersion) {
            return;
        }
        // DROP TABLE IF EXISTS lets the upgrade run even when an older schema lacked some of these
        // tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_RECENTCALL);
        db.execSQL("DROP TABLE IF EXISTS " + TableName_msgs);

        db.execSQL("DROP TABLE IF EXISTS " + TableName_IM);

        db.execSQL("DROP TABLE IF EXISTS " + TableName_Alarm);

        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_AudioCodes_Config);
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_VideoCodes_Config);

        //AppModule Push Notices
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_PUSH_NOTICES);

        //AppModule Push Notices Text
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_PUSH_NOTICES_TEXT);

        //AppModule Push Notices Picture
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_PUSH_NOTICES_PICTURE);

        //AppModule Push Notices Video
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_PUSH_NOTICES_VIDEO);

        //Bind Device
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME_BIND_DEVICE);

        // onCreate also stores this handle in db, so the access methods reuse it after the
        // upgrade.
        onCreate(db);
    }

    /**
     * 执行一个查询操作
     *
     * @param table     表名
     * @param columns   查询的字段名
     * @param selection where语句
     * @param orderBy   orders语句
     * @return 返回一个Cursor对象
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // The lock and lazy open are repeated in every access method: whichever method runs first
        // opens the database, and holding the helper's monitor lets getInstance wait for it before
        // closing. getWritableDatabase is used even for reads.
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // The returned Cursor is used after the lock is released; the caller owns it and must
            // close it, as ContactsHelper does.
            Cursor cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
            return cursor;
        }
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // Same as the other overload plus a limit string, for example 10 to return at most ten
            // rows.
            Cursor cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            return cursor;
        }
    }

    /**
     * 执行一个插入操作
     *
     * @param table           表名
     * @param nullColumnHack
     * @param values          ContentValues 对象
     * @return 成功插入的记录的id 或 -1 表示失败
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // ContentValues keys become column names, and a Boolean value is bound as 1 or 0.
            return db.insert(table, nullColumnHack, values);
        }
    }

    /**
     * 执行一个更新操作
     *
     * @param table       表名
     * @param values      ContentValues 对象
     * @param whereClause where语句
     * @return 更新的记录条数
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // whereArgs replace each ? in whereClause in order, as in the id = ? update in
            // ContactsHelper.
            return db.update(table, values, whereClause, whereArgs);
        }
    }


    /**
     * 执行一个删除语句
     *
     * @param table       表名
     * @param whereClause where语句
     * @param whereArgs
     * @return 成功删除的记录条数
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // A null whereClause deletes every row in the table, which is how
            // CodesConfigHelper.clear empties a codec table.
            return db.delete(table, whereClause, whereArgs);
        }
    }

    /**
     * 执行一个原始语句的查询，用于需要join复杂查询
     *
     * @param sql           sql语句
     * @param selectionArgs where
     * @return Cursor对象
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // Runs the SELECT text as given; any ? placeholders in it are bound from selectionArgs
            // in order.
            return db.rawQuery(sql, selectionArgs);
        }
    }

    /**
     * 执行一条SQL语句，用于需要执行DDL语句
     *
     * @param sql
     */
    public void execSQL(String sql) {
        synchronized (this) {
            if (db == null) {
                db = this.getWritableDatabase();
            }
            // execSQL returns nothing, so it suits statements such as CREATE, DROP or ALTER rather
            // than queries whose rows are needed.
            db.execSQL(sql);
        }
    }

}
