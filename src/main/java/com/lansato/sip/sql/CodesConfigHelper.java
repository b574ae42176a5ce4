/*
 * Stores and reloads an ordered audio or video codec list in the database selected by
 * databaseName, with one table per type chosen by TYPE_AUDIO or TYPE_VIDEO. save2SqlCodesList
 * appends one row per item together with its list position. requestCodesList reads the names back
 * sorted by that position, and clear empties the table. A full replacement is therefore clear
 * followed by save2SqlCodesList.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lansato.sip.adapter.item.PreCodesItem;

import java.util.ArrayList;
import java.util.Iterator;

public class CodesConfigHelper {

    /**
     * Selects the audio codec table in every method here; with any type other than these two,
     * save2SqlCodesList inserts nothing but still returns true.
     */
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    public static boolean save2SqlCodesList(Context context, String databaseName, int type, ArrayList<PreCodesItem> list) {
        DatabaseHelper databaseHelper;
        SQLiteDatabase sqLiteDatabase;
        ContentValues inserValues;
        Iterator<PreCodesItem> iterator;
        PreCodesItem item;

        databaseHelper = DatabaseHelper.getInstance(context, databaseName);
        inserValues = new ContentValues();
        iterator = list.iterator();
        sqLiteDatabase = databaseHelper.getReadableDatabase();

        sqLiteDatabase.beginTransaction();
        while (iterator.hasNext()) {
            item = iterator.next();
            inserValues.put(DatabaseHelper.KEY_CODES_CONFIG_NAME, item.getName());
            // The location is the index of the first element equal to item, so for [A, B, C] the
            // rows get 0, 1, 2, while a duplicate of an earlier element reuses that element's
            // index.
            inserValues.put(DatabaseHelper.KEY_CODES_CONFIG_LOCATION, list.indexOf(item));
            if (type == CodesConfigHelper.TYPE_AUDIO) {
                // Logs the new row id returned by insert, or -1 when the insert fails.
                Log.e("", "插入:" + databaseHelper.insert(DatabaseHelper.TABLENAME_AudioCodes_Config, null, inserValues));
            } else if (type == CodesConfigHelper.TYPE_VIDEO) {
                databaseHelper.insert(DatabaseHelper.TABLENAME_VideoCodes_Config, null, inserValues);
            }
            // The same ContentValues object is reused for every row, so it is emptied before the
            // next item fills it.
            inserValues.clear();
        }
        // Marked successful only after the loop, so endTransaction commits once every item has
        // been processed; the method returns true regardless of the individual insert results.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        return true;
    }

    public static ArrayList<String> requestCodesList(Context context, String databaseName, int type) {
        Cursor cursor;
        ArrayList<String> list;
        String tableName;
        DatabaseHelper databaseHelper;

        tableName = null;
        databaseHelper = DatabaseHelper.getInstance(context, databaseName);
        if (type == TYPE_AUDIO) {
            tableName = DatabaseHelper.TABLENAME_AudioCodes_Config;
        } else if (type == TYPE_VIDEO) {
            tableName = DatabaseHelper.TABLENAME_VideoCodes_Config;
        }
        // Sorting by the stored location ascending returns the names in the order
        // save2SqlCodesList was given them.
        cursor = databaseHelper.query(tableName, null, null, null, null,
                null, DatabaseHelper.KEY_CODES_CONFIG_LOCATION + " ASC");
        list = new ArrayList<String>();
        // On an empty table the cursor already reports being after the last row, so an empty list
        // is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_CODES_CONFIG_NAME)));
        }
        cursor.close();
        return list;
    }

    public static boolean clear(Context context, String databaseName, int type) {
        DatabaseHelper databaseHelper;
        String tableName;
        tableName = null;
        databaseHelper = DatabaseHelper.getInstance(context, databaseName);
        if (type == TYPE_AUDIO) {
            tableName = DatabaseHelper.TABLENAME_AudioCodes_Config;
        } else if (type == TYPE_VIDEO) {
            tableName = DatabaseHelper.TABLENAME_VideoCodes_Config;
        }
        // A null where clause removes every row of the selected table; true is returned whatever
        // the delete reports.
        databaseHelper.delete(tableName, null, null);
        return true;
    }
}
