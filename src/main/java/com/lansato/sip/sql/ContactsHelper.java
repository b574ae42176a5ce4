/*
 * Reads and writes rows of the contacts table in the database opened by
 * DatabaseHelper.getInstance, where the name argument (login_name in most methods) selects which
 * database file is used. Rows are mapped to MyContacts objects, with the stored device id placed
 * in the display name. The friend flag is read as an integer and is true only when it equals 1.
 * Writes recompute the pinyin column from the contact name through Util.cn2Spell, and that column
 * is the key queryContacts sorts by. insertContacts looks rows up by device id, while
 * updateContacts and deleteContacts match on the numeric id.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lansato.sip.adapter.item.MyContacts;
import com.lansato.sip.util.Util;

import java.util.ArrayList;

import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_DEVID;
import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_ID;
import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_ISFIREND;
import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_NAME;
import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_PINYIN;
import static com.lansato.sip.sql.DatabaseHelper.KEY_CONTACTS_USERNAME;
import static com.lansato.sip.sql.DatabaseHelper.TABLENAME_CONTACTS;

public class ContactsHelper {

    public static ArrayList<MyContacts> queryContacts(Context context, String name) {
        ArrayList<MyContacts> myContactses = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        String[] columns = new String[]{
                KEY_CONTACTS_ID,
                KEY_CONTACTS_NAME,
                KEY_CONTACTS_USERNAME,
                KEY_CONTACTS_DEVID,
                KEY_CONTACTS_PINYIN,
                KEY_CONTACTS_ISFIREND,
        };

        // Sorting on pinyin with the LOCALIZED collation, which Android registers for SQLite,
        // orders contacts by the current locale's rules rather than by raw byte value.
        Cursor cursor = dbHelper.query(TABLENAME_CONTACTS, columns, null, null, null, null,
                DatabaseHelper.KEY_CONTACTS_PINYIN + " COLLATE LOCALIZED asc");
        myContactses = new ArrayList<MyContacts>();
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            int auto_idIndex = cursor.getColumnIndex(KEY_CONTACTS_ID);
            int nameIndex = cursor.getColumnIndex(KEY_CONTACTS_NAME);
            int device_idIndex = cursor.getColumnIndex(KEY_CONTACTS_DEVID);
            int usernameIndex = cursor.getColumnIndex(KEY_CONTACTS_USERNAME);
            int pinyinIndex = cursor.getColumnIndex(KEY_CONTACTS_PINYIN);
            int pishoufriendIndex = cursor.getColumnIndex(KEY_CONTACTS_ISFIREND);
            String auto_id = cursor.getString(auto_idIndex);
            String name1 = cursor.getString(nameIndex);
            String device_id = cursor.getString(device_idIndex);
            String username = cursor.getString(usernameIndex);
            String pinyin = cursor.getString(pinyinIndex);
            int pishou = cursor.getInt(pishoufriendIndex);
            MyContacts myContacts = new MyContacts();
            myContacts.setAuto_id(auto_id);
            myContacts.setName(name1);
            myContacts.setUsername(username);
            // The device id, not a separate display name column, becomes the display name.
            myContacts.setDisplayname(device_id);
            myContacts.setPinyin(pinyin);
            // The flag is written from a Java boolean, which is stored as 1 or 0, so 1 is the only
            // value read back as a friend.
            if (pishou == 1) {
                myContacts.setFirend(true);
            } else {
                myContacts.setFirend(false);
            }
            myContactses.add(myContacts);
        }
        cursor.close();

        return myContactses;
    }

    /**
     * 修改联系人信息
     */
    public static void updateContacts(Context context, String login_name, int contacts_id,
                                      String contacts_name, String contacts_username, String contacts_device, boolean isFriend) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, login_name);
        ContentValues updatevalues = new ContentValues();
        updatevalues.put(KEY_CONTACTS_NAME, contacts_name);
        updatevalues.put(KEY_CONTACTS_USERNAME, contacts_username);
        updatevalues.put(KEY_CONTACTS_DEVID, contacts_device);
        // Pinyin is rebuilt from the new name so the contact's position in queryContacts follows
        // the rename.
        updatevalues.put(KEY_CONTACTS_PINYIN, Util.cn2Spell(contacts_name));
        updatevalues.put(KEY_CONTACTS_ISFIREND, isFriend);
        // Only the row whose id equals contacts_id changes; the domain column is left as it was,
        // and an unknown id updates nothing.
        dbHelper.update(TABLENAME_CONTACTS, updatevalues, KEY_CONTACTS_ID + "= ?",
                new String[]{String.valueOf(contacts_id)});
        updatevalues.clear();
    }

    /**
     * 按设备号查找联系人；已存在则返回该联系人，否则插入新联系人并返回null
     */
    public static MyContacts insertContacts(Context context, String login_name, String contacts_name, String contacts_username,
                                            String contacts_device, boolean isfriend) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, login_name);
        // Matching is exact equality on device id; if several rows share it, moveToFirst picks
        // whichever row the database returns first, since no order is given.
        Cursor c = dbHelper.query(TABLENAME_CONTACTS, null, KEY_CONTACTS_DEVID + "= ?",
                new String[]{contacts_device}, null, null, null);
        if (c.moveToFirst() == true) {
            int auto_idIndex = c.getColumnIndex(KEY_CONTACTS_ID);
            int nameIndex = c.getColumnIndex(KEY_CONTACTS_NAME);
            int device_idIndex = c.getColumnIndex(KEY_CONTACTS_DEVID);
            int usernameIndex = c.getColumnIndex(KEY_CONTACTS_USERNAME);
            int pinyinIndex = c.getColumnIndex(KEY_CONTACTS_PINYIN);
            int isfirendIndex = c.getColumnIndex(KEY_CONTACTS_ISFIREND);
            String auto_id = c.getString(auto_idIndex);
            String name = c.getString(nameIndex);
            String device_id = c.getString(device_idIndex);
            String pinyin = c.getString(pinyinIndex);
            String username = c.getString(usernameIndex);
            int isfrend = c.getInt(isfirendIndex);
            MyContacts myContact = new MyContacts();
            myContact.setAuto_id(auto_id);
            myContact.setName(name);
            myContact.setDisplayname(device_id);
            myContact.setUsername(username);
            myContact.setPinyin(pinyin);
            if (isfrend == 1) {
                myContact.setFirend(true);
            } else {
                myContact.setFirend(false);
            }
            c.close();
            // An existing contact is returned as stored: the name, username and friend flag passed
            // in are not written over it.
            return myContact;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_CONTACTS_NAME, contacts_name);
            values.put(KEY_CONTACTS_USERNAME, contacts_username);
            values.put(KEY_CONTACTS_DEVID, contacts_device);
            values.put(KEY_CONTACTS_PINYIN, Util.cn2Spell(contacts_name));
            // The domain column is not set, so a new row stores null there.
            values.put(KEY_CONTACTS_ISFIREND, isfriend);
            dbHelper.insert(TABLENAME_CONTACTS, null, values);
        }
        c.close();
        return null;
    }

    /**
     * 删除联系人信息
     */
    public static void deleteContacts(Context context, String login_name, int contacts_id) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, login_name);
        // Deletes by the numeric id only; an id with no matching row deletes nothing and raises no
        // error.
        dbHelper.delete(TABLENAME_CONTACTS, KEY_CONTACTS_ID + "= ?",
                new String[]{String.valueOf(contacts_id)});
    }

    /**
     * 根据devID查询联系人名字
     */
    public static String queryName(Context context, String login_name, String devid) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, login_name);
        String desID = null;
        // 23位的设备号只按前21位匹配
        if (devid.length() == 23) {
            desID = devid.substring(0, 21);
        } else {
            desID = devid;
        }

        // LIKE with a trailing % turns the lookup into a prefix match: for a devid of length 10,
        // any stored id starting with those 10 characters matches, so a longer stored id is found
        // too. SQLite LIKE ignores ASCII case, and any % or _ inside devid acts as a wildcard.
        Cursor cursor = dbHelper.query(TABLENAME_CONTACTS, new String[]{
                        KEY_CONTACTS_NAME, KEY_CONTACTS_DEVID}, KEY_CONTACTS_DEVID + " like ? ",
                new String[]{desID + "%"}, null, null, null);
        // With several matches the first row returned is used, as no ORDER BY is given; with none,
        // null is returned.
        if (cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(KEY_CONTACTS_NAME);
            String name = cursor.getString(nameIndex);
            // Null comes back only when the stored name and the caller's devid are both the
            // literal text "null".
            if (name.equals("null") && devid.equals("null")) {
                cursor.close();
                return null;
            } else {
                cursor.close();
                return name;
            }
        } else {
            cursor.close();
            return null;
        }
    }
}
