/*
 * Static helpers with no shared state: they turn four bytes into dotted address text, turn Chinese
 * characters into toneless lowercase pinyin, work out screen orientation, split a chat room peer's
 * SIP URI into user name and domain, and copy or paste plain clipboard text.
 */
package com.lansato.sip.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.ClipboardManager;
import android.view.Display;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.linphone.mediastream.Log;
import org.linphone.wrtsip;

public class Util {
	/**
	 * 将4位byte数组转换为ip地址
	 */
	public static String byte4ToIPString(byte[] bytes) {
		// Only exactly four bytes are accepted; any other length returns null.
		if (bytes.length != 4)
			return null;
		// Masking with 0xFF reads each signed byte as 0-255, so (byte) 0xC8, which holds -56,
		// prints as 200.
		String one = String.valueOf(bytes[0] & 0xFF);
		String two = String.valueOf(bytes[1] & 0xFF);
		String three = String.valueOf(bytes[2] & 0xFF);
		String four = String.valueOf(bytes[3] & 0xFF);
		StringBuffer ip = new StringBuffer();
		ip.append(one).append(".").append(two).append(".").append(three).append(".").append(four);
		String ii = ip.toString();
		// The all-zero address is reported as null, the same as a wrong length.
		if (ii.equals("0.0.0.0"))
			return null;
		return ii;
	}
	
	/**
	 * 中文转换成拼音
	 */
	public static String cn2Spell(String word) { 
		 StringBuffer pinyin = new StringBuffer() ; 
		 char[] arr = word.toCharArray(); 
		 HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat(); 
		 defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE); 
		 defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE); 
		 for ( int i = 0 ; i < arr.length; i++) { 
			 // Characters above 128 go through pinyin4j. Where a character has several readings
			 // only the first is kept, and a character with no reading (null array) is dropped.
			 // Characters at or below 128 are copied unchanged, so "张3" gives "zhang3".
			 if (arr[i] > 128) { 
				 try { 
					 String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat); 
					 if (temp != null) { 
						 pinyin.append(temp[0]); 
					 } 
				 } catch (BadHanyuPinyinOutputFormatCombination e) { 
					 e.printStackTrace(); 
				 } 
			 } else { 
				 pinyin.append(arr[i]); 
			 } 
		 } 
		 
		 return pinyin.toString(); 
	}
	
	
	/**
	 * 返回设备当前旋转屏幕的方向。
	 */
	public static int getScreenOrientation(Context context) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		
		int orientation = display.getOrientation();
		// For a non-negative rotation the result becomes a Configuration orientation constant.
		// When the configuration leaves it undefined, the display size decides: 720x1280 gives
		// portrait and equal sides give square.
		if(orientation >= 0) {
			orientation = context.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_UNDEFINED) {
				if (display.getWidth() == display.getHeight()) {
					orientation = Configuration.ORIENTATION_SQUARE;
				} else {
					if (display.getWidth() < display.getHeight()) {
						orientation = Configuration.ORIENTATION_PORTRAIT;
					} else {
						orientation = Configuration.ORIENTATION_LANDSCAPE; 
					}
				}
			} 
		} 
		return orientation;
	}
	
	/**
	 * 根据当前的窗口id，通过SDK，得到对方的用户名与域名
	 */
	public static UserInfo getName_Domain(int chatroom_id) {
		try {
			String chatroompeer = wrtsip.wrtsipgetchatroompeer(chatroom_id).trim();   // <sip:用户名@域名:端口;lr>
			String charid = chatroompeer.substring(chatroompeer.indexOf("<") + 5, chatroompeer.indexOf(">"));   // 用户名@域名:端口;lr
			String[] name_domainarray = charid.split("@");  // 用户名 域名:端口;lr

			UserInfo userinfo = new UserInfo();
			userinfo.username = name_domainarray[0];
			userinfo.domain = name_domainarray[1];
			return userinfo;
		} catch (Exception e) {
			Log.e("", "没有通过窗口ID查到用户名");
			return null;
		}
	}
	
	/**
	 * 将文本复制到剪切板。
	 * @param text 文本
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		cmb.setText(text.trim()); 
	}
	/**
	 * 粘贴剪切板文本内容。
	 */
	public static String paste(Context context) {
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			// An empty clipboard makes getText() return null; the resulting exception is caught,
			// so the method returns null.
			return cmb.getText().toString().trim();
		} catch (Exception e) {
			
		}
		return null;
	}
	
	
	
	
	
	
	
}
