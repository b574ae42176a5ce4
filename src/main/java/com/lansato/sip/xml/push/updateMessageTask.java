/*
 * Timer task that fetches pending push messages over XML-RPC, stores them in the per-user message
 * database and acknowledges each one. run sends the stored user name to messageService.GetMessage
 * and parses each returned entry through DomServer. It inserts every resulting destination with
 * insertMessage2SQL, then calls messageService.ReceiveSuccess for that entry. insertMessage2SQL
 * writes inside one transaction and broadcasts the push action that XmlService listens for.
 */
package com.lansato.sip.xml.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lansato.sip.sql.DatabaseHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.xml.sax.SAXException;

public class updateMessageTask extends TimerTask {
	/** 消息服务地址（可设置） */
	public static String MESSAGE_SERVICE_URL = "http://203.0.113.10:2154/WRTrpcService/message";
	private Context context;
	public updateMessageTask(Context context) {
		this.context = context;
	}
	@Override
	public void run() {
		Log.e("", "接收信息");
		String username = PreferenceManager.getDefaultSharedPreferences(context).getString("username", "");
		String domain = PreferenceManager.getDefaultSharedPreferences(context).getString("sipServer", "");
		// Both the user name and SIP server preferences must be set, although only the user name
		// is sent to the server.
		if (username.equals("") || domain.equals(""))
			return;
		
		try {
			String urlstr = MESSAGE_SERVICE_URL;
			URL url = new URL(urlstr);
			XmlRpcClient xmlrpc = new XmlRpcClient(url);
			Vector<String> params = new Vector<String>();
			params.add(username);
			Vector<?> messages = (Vector<?>) xmlrpc.execute("messageService.GetMessage", params);
			for (int i = 0; i < messages.size(); i++) {
				Log.e("url:", (String) messages.get(i));
				// An entry of "no" ends the whole run and skips any entries after it.
				if (((String) messages.get(i)).equals("no"))
					return;
				DomServer dom = new DomServer();
				// Failures for one entry are caught here, so later entries are still processed.
				// The acknowledgement below is sent only when parsing and every insert succeed,
				// because insertMessage2SQL rethrows its failures as RuntimeException.
				try {
					ArrayList<Destination> dest = dom.parseXML((String) messages.get(i));
					for (Destination destination : dest) {
						insertMessage2SQL(context, destination);
					}
					Vector<Object> params2 = new Vector<Object>();
					// The entry goes back as a one-element string array, followed by the user
					// name.
					params2.add(new String[]{(String) messages.get(i)});
					params2.add(username);
					String result = (String) xmlrpc.execute("messageService.ReceiveSuccess", params2);
					Log.e("结果:", result);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlRpcException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (XmlRpcException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 将一个XML信息插入数据库
	 */
	public static void insertMessage2SQL(Context context, Destination dest) {
		Log.e("", "更新信息数据库");
		String username = PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
		if (username == null) return;
		// Rows go to the database of the user name in preferences; the Destination's who attribute
		// is not used here.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context, username);
		SQLiteDatabase sqliteDB = databaseHelper.getWritableDatabase();
		sqliteDB.beginTransaction(); 
		
		try { 
			// One ContentValues is reused. Clearing it after each message keeps a picture's or
			// video's msg_src from carrying into a following text row.
			ContentValues contentValues = new ContentValues();
			for (Message message : dest.getMessages()) {
				contentValues.put("msg_date", message.getTime());
				Object obj = message.getContent();
				if(obj instanceof Text){
					Text textContent = (Text)obj;
					contentValues.put("msg_name", message.getType());
					contentValues.put("msg_type", message.getType());
					contentValues.put("msg_media_type", "text");
					contentValues.put("msg_desc", textContent.getDesc());
					contentValues.put("msg_href", textContent.getHref());
					contentValues.put("msg_content", textContent.getDescribe());
					// New messages are stored unread (msg_Read 0) with msg_sesstionType 0.
					contentValues.put("msg_Read", 0);
					contentValues.put("msg_sesstionType", 0);
				} else if (obj instanceof Picture) {
					Picture picture = (Picture)obj;
					contentValues.put("msg_name", message.getType());
					contentValues.put("msg_type", message.getType());
					contentValues.put("msg_src", picture.getSrc());
					contentValues.put("msg_media_type", "picture");
					contentValues.put("msg_desc", picture.getDesc());
					contentValues.put("msg_href", picture.getHref());
					contentValues.put("msg_content", picture.getDescribe());
					contentValues.put("msg_Read", 0);
					contentValues.put("msg_sesstionType", 0);
				} else if (obj instanceof Video) {
					Video video = (Video)obj;
					contentValues.put("msg_name", message.getType());
					contentValues.put("msg_type", message.getType());
					contentValues.put("msg_src", video.getSrc());
					contentValues.put("msg_media_type", "video");
					contentValues.put("msg_desc", video.getDesc());
					contentValues.put("msg_href", video.getHref());
					contentValues.put("msg_content", video.getDescribe());
					contentValues.put("msg_Read", 0);
					contentValues.put("msg_sesstionType", 0);
				}
				
				if (contentValues.size() > 0) {
					Log.e("", contentValues.size() + "个属性");
					sqliteDB.insertOrThrow("msgs", null, contentValues);
				}
				contentValues.clear();
			}
			// Marking success lets endTransaction in the finally block commit; the broadcast below
			// goes out before that commit.
			sqliteDB.setTransactionSuccessful(); 
			context.sendBroadcast(new Intent("com.lansato.sip.action.pushMsg"));
		} catch (Exception e) { 
			e.printStackTrace();
			// Any failure is rethrown unchecked, and endTransaction in finally then rolls back
			// every row written for this destination.
			throw new RuntimeException(e);
		} finally { 
			if(sqliteDB != null) sqliteDB.endTransaction(); 
		} 
	}
	
	
	
}
