/*
 * Static helpers over the msgs table of push messages, reached through DatabaseHelper.getInstance
 * for the given name. Rows are read back as Push_Msg objects, either all at once or a page at a
 * time, newest msg_date first. Both readers map the same twelve columns. Each Push_Msg keeps its
 * auto_id as a string, and setReaded, deleteOne and deleteMore pass it back as the only selection
 * argument to target that single row. requestPushMsgNumber counts all rows and those whose
 * msg_Read is 0.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansato.sip.adapter.item.Push_Msg;

import java.util.ArrayList;
import java.util.Iterator;

public class PushHelper {

	/**
	 * 查询所有消息
	 * @param context 上下文
	 * @param name 表名
	 * @return 返回push的消息的arraylist数组
	 */
	public static ArrayList<Push_Msg> requestMsgs(Context context, String name) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// There is no limit argument, so every row of msgs is loaded into memory at once.
		// refreshHistory reads the same data a page at a time.
		Cursor cursor = dbHelper.query("msgs", new String[] { "auto_id","msg_name","msg_content" ,"msg_date" 
				,"msg_Read","msg_type","msg_src","msg_desc","msg_href","msg_sesstionType","msg_media_type","msg_scr_path" }, null
				, null, null, null, "msg_date DESC");
		ArrayList<Push_Msg> messages = new ArrayList<Push_Msg>();
		cursor.moveToFirst();
		// On an empty table isAfterLast is true before the first pass, so an empty list is
		// returned.
		while (!cursor.isAfterLast()) {
			// Every column looked up here is named in the projection above, so each lookup finds
			// its column.
			int Column_id = cursor.getColumnIndex("auto_id");
			int Column_msgName = cursor.getColumnIndex("msg_name");
			int Column_content = cursor.getColumnIndex("msg_content");
			int Column_date = cursor.getColumnIndex("msg_date");
			int Column_Read = cursor.getColumnIndex("msg_Read");
			int Column_type = cursor.getColumnIndex("msg_type");
			int Column_src = cursor.getColumnIndex("msg_src");
			int Column_desc = cursor.getColumnIndex("msg_desc");
			int Column_href = cursor.getColumnIndex("msg_href");
			int Column_msgSsessionType = cursor.getColumnIndex("msg_sesstionType");
			int Column_media_type = cursor.getColumnIndex("msg_media_type");
			int Column_src_cachePath = cursor.getColumnIndex("msg_scr_path");
			
			Push_Msg pm = new Push_Msg();
			// auto_id is kept as a string so setReaded and the delete methods can pass it straight
			// back as a selection argument.
			pm.setAuto_id(cursor.getString(Column_id));
			pm.setName(cursor.getString(Column_msgName));
			pm.setText(cursor.getString(Column_content));
			pm.setDate(cursor.getString(Column_date));
			// msg_Read and msg_sesstionType are read as ints. A msg_Read of 0 is what
			// requestPushMsgNumber counts as unread.
			pm.setRead(cursor.getInt(Column_Read));
			pm.setType(cursor.getString(Column_type));
			pm.setSrc(cursor.getString(Column_src));
			pm.setDesc(cursor.getString(Column_desc));
			pm.setHref(cursor.getString(Column_href));
			pm.setSessionType(cursor.getInt(Column_msgSsessionType));
			pm.setMedia_type(cursor.getString(Column_media_type));
			pm.setSrc_cachePath(cursor.getString(Column_src_cachePath));

			messages.add(pm);
			cursor.moveToNext();
		}
		cursor.close();
		return messages;
	}
	
	/**
	 * 刷新push表的消息
	 * @param context 上下文
	 * @param name 表名
	 * @param offset 查询(分页查询)的其实位置
	 * @param size 每次查询的数量
	 * @return 返回push的消息的arraylist数组
	 */
	public static ArrayList<Push_Msg> refreshHistory(Context context, String name,int offset,int size){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Same projection and ordering as requestMsgs, plus a limit built as "offset,size". Offset
		// 0 and size 15 give "0,15", the 15 newest rows, and the next page starts at offset 15.
		Cursor cursor = dbHelper.query("msgs", new String[] { "auto_id","msg_name","msg_content" ,"msg_date" 
				,"msg_Read","msg_type","msg_src","msg_desc","msg_href","msg_sesstionType","msg_media_type","msg_scr_path" }, null
				, null, null, null, "msg_date DESC", offset + ","+ size);
		ArrayList<Push_Msg> messages = new ArrayList<Push_Msg>();
		cursor.moveToFirst();
		// The row mapping below matches requestMsgs field for field, so any column change has to
		// be made in both places.
		while (!cursor.isAfterLast()) {
			int Column_id = cursor.getColumnIndex("auto_id");
			int Column_msgName = cursor.getColumnIndex("msg_name");
			int Column_content = cursor.getColumnIndex("msg_content");
			int Column_date = cursor.getColumnIndex("msg_date");
			int Column_Read = cursor.getColumnIndex("msg_Read");
			int Column_type = cursor.getColumnIndex("msg_type");
			int Column_src = cursor.getColumnIndex("msg_src");
			int Column_desc = cursor.getColumnIndex("msg_desc");
			int Column_href = cursor.getColumnIndex("msg_href");
			int Column_msgSsessionType = cursor.getColumnIndex("msg_sesstionType");
			int Column_media_type = cursor.getColumnIndex("msg_media_type");
			int Column_src_cachePath = cursor.getColumnIndex("msg_scr_path");
			
			Push_Msg pm = new Push_Msg();
			pm.setAuto_id(cursor.getString(Column_id));
			pm.setName(cursor.getString(Column_msgName));
			pm.setText(cursor.getString(Column_content));
			pm.setDate(cursor.getString(Column_date));
			pm.setRead(cursor.getInt(Column_Read));
			pm.setType(cursor.getString(Column_type));
			pm.setSrc(cursor.getString(Column_src));
			pm.setDesc(cursor.getString(Column_desc));
			pm.setHref(cursor.getString(Column_href));
			pm.setSessionType(cursor.getInt(Column_msgSsessionType));
			pm.setMedia_type(cursor.getString(Column_media_type));
			pm.setSrc_cachePath(cursor.getString(Column_src_cachePath));

			messages.add(pm);
			cursor.moveToNext();
		}
		cursor.close();
		return messages;
	}

	/**
	 * 设置已读标志
	 * @param context 上下文
	 * @param name 表名
	 * @param push_msg 要设置为已读的push的消息
	 */
	public static void setReaded(Context context,String name,Push_Msg push_msg){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		//更新已读字段值
		ContentValues values1 = new ContentValues();
		// Setting msg_Read to 1 removes this row from the unread count of requestPushMsgNumber.
		values1.put("msg_Read", 1);
		// Matches by auto_id alone, so only this one message changes, even if others share its
		// name or content.
		dbHelper.update("msgs", values1, "auto_id = ?"
				, new String[]{push_msg.getAuto_id()});
		values1.clear();	
	}
	
	/**
	 * 删除单个消息
	 * @param context 上下文
	 * @param name 表名
	 * @param push_msg 要删除的push消息
	 */
	public static void deleteOne(Context context,String name,Push_Msg push_msg){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Deletes only the row carrying this message's auto_id.
		dbHelper.delete("msgs", "auto_id = ?",new String[]{push_msg.getAuto_id()});
	}

	/**
	 * 删除所有消息
	 * @param context 上下文
	 * @param name 表名
	 */
	public static void deleteAll(Context context,String name){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// A null where clause removes every push message.
		dbHelper.delete("msgs", null, null);
	}

	/**
	 * 删除多条消息
	 * @param context 上下文
	 * @param name 表名
	 * @param push_msg push消息的arraylist数组
	 */
	public static void deleteMore(Context context,String name,ArrayList<Push_Msg> push_msg){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Iterator<Push_Msg> iter = push_msg.iterator();
		
		// The deletes are issued inside one transaction on the writable database, which is
		// committed when endTransaction follows setTransactionSuccessful.
		db.beginTransaction();
		while(iter.hasNext()){
			Push_Msg chatContacter = iter.next();
			// Only messages whose check flag is set are deleted. Unchecked entries in the list
			// stay in the table.
			if(chatContacter.isCheckFlag()){
				dbHelper.delete("msgs", "auto_id = ?",new String[]{chatContacter.getAuto_id()});
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
	}
	

	/**
	 * 查询push表的时间消息和未读消息的总数
	 * @param context 上下文
	 * @param name 表名
	 * @return <br> int[0]：总数;
	 * 		   <br> int[1]：未读数;
	 */
	public static int[] requestPushMsgNumber(Context context, String name) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// The projection is limited to auto_id and msg_Read because only the read flag is
		// inspected.
		Cursor allcursor = dbHelper.query("msgs", new String[]{"auto_id","msg_Read"}, 
				null, null, null, null, null);
		int allnum = allcursor.getCount();
		int unreadnum = 0;
		
		allcursor.moveToFirst();
		while(!allcursor.isAfterLast()){
			// Any non-zero value counts as read. Example: msg_Read values 0, 1, 0 give {3, 2}. An
			// empty table returns {0, 0}.
			int MsgRead = allcursor.getInt(allcursor.getColumnIndex("msg_Read"));
			if(MsgRead == 0)
				unreadnum++;
			allcursor.moveToNext();
		}
		allcursor.close();
		
		int array[] = {allnum,unreadnum};
		return array;
	}
}
