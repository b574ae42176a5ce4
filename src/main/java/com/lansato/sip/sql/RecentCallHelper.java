/*
 * Keeps a capped call history in the recentCall table and reads it back as CallLog objects, newest
 * date first. insertCallLog counts the rows inside a transaction. Once the count has reached 500
 * it deletes the row with the lowest id, then inserts the new entry and broadcasts the
 * updata.callLog action. The delete methods remove entries by id, which querycallLogList stores in
 * each CallLog as its auto id.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RecentCallHelper {
	
	public static ArrayList<CallLog> querycallLogList(Context context,
			String name){
		// 创建DatabaseHelper对象
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		
		// Reads every row with no limit, sorted on the date column descending.
		Cursor cursor = dbHelper.query("recentCall", new String[] {"id",
        				"username","device_id","domain","date","type" }, null, null, null,
                 null, "date DESC");
		
		ArrayList<CallLog> calllogs = new ArrayList<CallLog>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
        	int Column_id = cursor.getColumnIndex("id");
        	int Column_SipUserName = cursor.getColumnIndex("username");
        	int Column_deviceID = cursor.getColumnIndex("device_id");
        	int Column_date = cursor.getColumnIndex("date");
        	int Column_type = cursor.getColumnIndex("type");
        	int Column_domain = cursor.getColumnIndex("domain");
        	
        	CallLog clog = new CallLog();
        	clog.setUsername(cursor.getString(Column_SipUserName));
        	clog.setNumber(cursor.getString(Column_deviceID));
        	clog.setDate(cursor.getString(Column_date));
        	clog.setType(cursor.getInt(Column_type));
        	// The row id is kept so deleteOne and deleteMore can target this entry.
        	clog.setAuto_id(cursor.getInt(Column_id));
        	
        	calllogs.add(clog);
        	cursor.moveToNext();
		}
		cursor.close();
		return calllogs;
	}
	
	/*
	 * 插入最近的呼叫记录表
	 */
	public static void insertCallLog(Context context,String name,CallLog clog){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The count, the trim and the insert are all issued inside one transaction on the writable
		// database.
		db.beginTransaction();

		Cursor CountCursor = dbHelper.query("recentCall", new String[]{"COUNT(id) as Count"}
		,null,null,null,null,null);
		if(CountCursor.moveToFirst()){
			int CountColumn = CountCursor.getColumnIndex("Count");
			int CountNumber = CountCursor.getInt(CountColumn);
			//历史记录达到500条，删除最先添加的一条
			if(CountNumber>499){
				// The smallest id is taken to be the oldest entry.
				Cursor cursor = dbHelper.rawQuery("select min(id) as id from recentCall", null);
				if(cursor.moveToFirst()){
					int id = cursor.getInt(CountColumn);
					dbHelper.delete("recentCall", "id= ?", new String[] { String.valueOf(id) });
				}
				cursor.close();
				//插入新的记录
				ContentValues values = new ContentValues();
				values.put("username", clog.getUsername());
				values.put("device_id", clog.getNumber());
				values.put("date", clog.getDate());
				values.put("type", clog.getType());
				// 执行插入操作
				dbHelper.insert("recentCall",null, values);
			}else{
				//直接插入新的记录
				ContentValues values = new ContentValues();
				values.put("username", clog.getUsername());
				values.put("device_id", clog.getNumber());
				values.put("date", clog.getDate());
				values.put("type", clog.getType());
				dbHelper.insert("recentCall", null, values);
				
			}
		}
		CountCursor.close();

		db.setTransactionSuccessful();
		db.endTransaction();

		//添加通话记录更新通知
		Intent priceUpdater = new Intent("com.lansato.sip.action.updata.callLog");
		// Sent after the transaction ends, so listeners learn that the call log has changed.
		context.sendBroadcast(priceUpdater);
	}
	
	//删除单个通话记录
	public static void deleteOne(Context context, String name, int auto_id) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Removes only the row with this id. An id that is not in the table deletes nothing.
		dbHelper.delete("recentCall", "id= ?", new String[] { String.valueOf(auto_id) });
	}
	
	//删除多条通话记录
	public static void deleteMore(Context context, String name, final int[] autoIds) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// Each id gets its own delete. An empty array still opens and commits an empty
		// transaction.
		for(int i =0;i<autoIds.length;i++){
			dbHelper.delete("recentCall", "id = ?", new String[] { String.valueOf(autoIds[i]) });
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
