/*
 * Background thread that turns one received alarm XML string into a stored alarm record and tells
 * the UI by broadcast. It must be started with start(). run parses the string through
 * AlarmDomServer, ignores alarms of type 0, and stores the alarm under the user name held in
 * default preferences.
 */
package com.lansato.sip.xml.alarm;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.lansato.sip.adapter.item.AlarmLog;
import com.lansato.sip.sql.AlarmHelper;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ProcessorAlarm extends Thread {
	private Context context;
	private String xmlString;
	
	public ProcessorAlarm(Context context, String xmlString) {
		this.context = context;
		this.xmlString = xmlString;
	}
	@Override
	public void run() {
		try {
			StringReader sr = new StringReader(xmlString);
			InputSource source = new InputSource(sr);
			AlarmXML alarmXML = new AlarmDomServer().parseXML(source);
			// A null result means AlarmDomServer could not parse or convert the document.
			if (alarmXML != null && alarmXML.getAlarmtype() != 0) {
				String manager_username = PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
				if (manager_username != null) {
					// An existing record with the same type, URI and start time is replaced: the
					// old one is deleted and the new one inserted, and the broadcast carries the
					// old record under msg2. Otherwise the broadcast carries msg1 = 1.
					AlarmLog alarmlog = AlarmHelper.queryOne(context, manager_username, alarmXML.getAlarmtype(), alarmXML.getAlarmuri(), alarmXML.getStarttime());
					
					if (alarmlog != null) {
						AlarmHelper.delete(context, manager_username, alarmlog);
						AlarmHelper.insert(context, manager_username, alarmXML);
						Intent intent = new Intent("com.lansato.sip.action.alarm.receive");
						intent.putExtra("msg2", alarmlog);
						context.sendBroadcast(intent);
					} else {
						AlarmHelper.insert(context, manager_username, alarmXML);
						Intent intent = new Intent("com.lansato.sip.action.alarm.receive");
						intent.putExtra("msg1", 1);
						context.sendBroadcast(intent);
					}
					
					showAlarmNotification();
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 有收到报警信息后，是否需要状态栏提示。
	 */
	private void showAlarmNotification() {}
}
