/*
 * Static helpers over the im_msgs table in the database that DatabaseHelper.getInstance opens for
 * the given name. Each method fetches that helper again on every call. A conversation is
 * identified by its username and domain pair. add2SQL writes one row stamped with the current
 * time, and refreshHistory pages rows back as IM_Msg objects, newest first. setReaded and the
 * delete methods act on whole conversations, and requestIMMsgNumber counts rows whose msg_Read is
 * 0 as unread.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansato.sip.adapter.item.IM_Contacts;
import com.lansato.sip.adapter.item.IM_Msg;

import java.util.ArrayList;
import java.util.Iterator;

import org.linphone.mediastream.Log;

public class IMHelper {
	
	/**
	 * 删除会话
	 * @param context 上下文
	 * @param name 表名
	 * @param chatContacter 要删除的聊天联系人
	 */
	public static void deleteOne(Context context,String name,IM_Contacts chatContacter){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Removes every message of the conversation, not only one row, because the match is on
		// both username and domain.
		dbHelper.delete("im_msgs", "username = ? and domain = ? ", new String[]{chatContacter.getUsername(),chatContacter.getDomain()});
		
	}

	/**
	 * 删除所有会话
	 * @param context 上下文
	 * @param name 表名
	 */
	public static void deleteAll(Context context,String name){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// A null where clause and null arguments delete every row of im_msgs.
		dbHelper.delete("im_msgs", null, null);
	}

	/**
	 * 删除多个会话
	 * @param context 上下文
	 * @param name 表名
	 * @param chatContacters 聊天联系人的arraylist数组
	 */
	public static void deleteMore(Context context,String name,ArrayList<IM_Contacts> chatContacters){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Iterator<IM_Contacts> iter = chatContacters.iterator();
		
		// The per-contact deletes are issued between beginTransaction and
		// setTransactionSuccessful, so the batch is committed together when endTransaction runs.
		db.beginTransaction();
		while(iter.hasNext()){
			IM_Contacts chatContacter = iter.next();
			// Only entries whose check flag is set are deleted. If the list is empty or nothing is
			// checked, an empty transaction is committed.
			if(chatContacter.isCheckFlag()){
				dbHelper.delete("im_msgs", "username = ? and domain = ? ", new String[]{chatContacter.getUsername(),chatContacter.getDomain()});
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();	
	}

	/**
	 * 设置已读标志
	 * @param context 上下文
	 * @param name 表名
	 * @param username 用户名
	 * @param domain 域名
	 */
	public static void setReaded(Context context,String name,String username,String domain){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		//更新已读字段值
		ContentValues values1 = new ContentValues();
		// Every message of the conversation, sent or received, gets msg_Read = 1, so
		// requestIMMsgNumber no longer counts it as unread.
		values1.put("msg_Read", 1);
		dbHelper.update("im_msgs", values1, "username = ? and domain = ? "
				, new String[]{username,domain});
		values1.clear();	
	}

	/**
	 * 通过用户名和域名查询与此用户的IM历史消息
	 * @param context 上下文
	 * @param name 表名
	 * @param username 用户名
	 * @param domain 域名
	 * @param offset 起始
	 * @param size 每次读取的数量
	 * @return 返回查询的数据
	 */
	public static ArrayList<IM_Msg> refreshHistory(Context context,String name,String username,String domain,int offset, int size){
		ArrayList<IM_Msg> messages = new ArrayList<IM_Msg>();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Rows come newest first by msg_date. The last argument is built as "offset,size": offset
		// 20 and size 10 give "20,10", which is SQLite's form for skipping 20 rows and returning
		// at most 10.
		Cursor cursor = dbHelper.query("im_msgs", null, "username = ? and domain = ?", new String[]{username,domain}, 
				null, null, "msg_date DESC", offset + ","+ size);
		Log.e("","用户名："+username+";域名:"+domain);
		Log.e("","查询到多少："+cursor.getCount());
        cursor.moveToFirst();
        
       	// On an empty result isAfterLast is true at once, so an empty list is returned.
       	while(!cursor.isAfterLast()) {
        	int Column_id = cursor.getColumnIndex("auto_id");
        	int Column_username = cursor.getColumnIndex("username");
        	int Column_domain = cursor.getColumnIndex("domain");
        	int Column_msgContent = cursor.getColumnIndex("msg_content");
        	int Column_msgDate = cursor.getColumnIndex("msg_date");
        	int Column_msgRead = cursor.getColumnIndex("msg_Read");
        	int Column_msgSsessionType = cursor.getColumnIndex("msg_sesstionType");
        	int Column_msg_send_succeed = cursor.getColumnIndex("msg_send_succeed");

        	IM_Msg ims = new IM_Msg();
        	ims.setAuto_id(cursor.getString(Column_id));
        	ims.setName(cursor.getString(Column_username));
       		ims.setDomain(cursor.getString(Column_domain));
       		ims.setText(cursor.getString(Column_msgContent));
       		// msg_date is stored by add2SQL as epoch milliseconds and is read back here as its
       		// string form.
       		ims.setDate(cursor.getString(Column_msgDate));
       		ims.setRead(cursor.getInt(Column_msgRead));
       		ims.setSessionType(cursor.getInt(Column_msgSsessionType));
       		ims.setSend_state(cursor.getInt(Column_msg_send_succeed));
       		
       		messages.add(ims);
       		cursor.moveToNext();
        }
       	cursor.close();
		return messages;
	}
	
	/**
	 * 插入最近的聊天表
	 * @param context 上下文
	 * @param name 表名
	 * @param username 用户名
	 * @param domain 域名
	 * @param msg 消息内容
	 * @param state 是否已读
	 * @param sessionType 消息会话是收的还是发的
	 * @param succeed 消息是否发送成功
	 */
	public static void add2SQL(Context context,String name,String username,String domain,String msg,boolean state,int sessionType,int succeed){
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("domain", domain);
		values.put("msg_content", msg);
		// The time is stamped here, not taken from the caller, so refreshHistory's msg_date
		// ordering follows insertion time.
		Long date_Long = System.currentTimeMillis();
		values.put("msg_date", date_Long);
		// The boolean is bound as 1 or 0. A false state leaves the message counted as unread by
		// requestIMMsgNumber.
		values.put("msg_Read", state);
		values.put("msg_sesstionType", sessionType);
		values.put("msg_send_succeed", succeed);
		// 执行插入操作
		dbHelper.insert("im_msgs",null, values);
		values.clear();
	}
	
	/**
	 * 查询IM表的时间消息和未读消息的总数
	 * @param context 上下文
	 * @param name 表名
	 * @return <br> int[0]：总数;
	 * 		   <br> int[1]：未读数;
	 */
	public static int[] requestIMMsgNumber(Context context, String name) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
		// Only msg_Read is needed to classify rows. The cursor's row count gives the total.
		Cursor allcursor = dbHelper.query("im_msgs", new String[]{"auto_id","msg_Read"}, 
				null, null, null, null, null);
		int allnum = allcursor.getCount();
		int unreadnum = 0;
		
		allcursor.moveToFirst();
		while(!allcursor.isAfterLast()){
			int MsgRead = allcursor.getInt(allcursor.getColumnIndex("msg_Read"));
			// Any value other than 0 counts as read. Example: rows with msg_Read 1, 0, 0, 1 give
			// {4, 2}. An empty table gives {0, 0} because the loop never runs.
			if(MsgRead == 0)
				unreadnum++;
			allcursor.moveToNext();
		}
		allcursor.close();
		
		int array[] = {allnum,unreadnum};
		return array;
	}
	
}
