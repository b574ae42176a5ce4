/*
 * Parses a get-messages reply into a list of Value objects. Each Value holds an id, type, user
 * type, title and time, plus lists of Text, Picture and Video items. parse walks the values array
 * in order: messageid and messagetype are read strictly, and every other field falls back to an
 * empty string, zero or an empty list when absent. Picture and video content objects are flattened
 * into string maps by map. A JSONException anywhere discards the whole reply.
 */
package com.lansato.sip.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息的应答：{"status":1,"values":[{messageid, messagetype, usertype, title, time, texts[], pictures[], videos[]}]}
 */
public class GetMsgReponseJson {

	private ArrayList<Value> values = new ArrayList<Value>();

	/**
	 * 缺少 values 数组或任一必需字段时返回 null
	 */
	public static GetMsgReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		GetMsgReponseJson json = new GetMsgReponseJson();
		try {
			// An empty values array is not an error: the loop is skipped and a reply with an empty
			// list is returned.
			JSONArray array = jsonObject.getJSONArray("values");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Value value = new Value();
				// Only these two use getInt, so a message missing either one aborts the whole
				// parse. For example, with three values where the second lacks messagetype, the
				// result is null, not just the first message.
				value.messageid = o.getInt("messageid");
				value.messagetype = o.getInt("messagetype");
				value.usertype = o.optString("usertype");
				value.title = o.optString("title");
				value.time = o.optLong("time");
				// optJSONArray gives null for a missing or non-array field, and the null check in
				// the loop condition turns that into an empty texts list instead of an exception.
				JSONArray texts = o.optJSONArray("texts");
				for (int j = 0; texts != null && j < texts.length(); j++) {
					// Each element must itself be an object; a plain string inside texts throws
					// and nulls the whole reply.
					JSONObject t = texts.getJSONObject(j);
					Text text = new Text();
					text.content = t.optString("content");
					text.color = t.optString("color");
					text.font = t.optString("font");
					text.desc = t.optString("desc");
					text.pos = t.optString("pos");
					text.action = t.optString("action");
					text.href = t.optString("href");
					value.texts.add(text);
				}
				JSONArray pictures = o.optJSONArray("pictures");
				for (int j = 0; pictures != null && j < pictures.length(); j++) {
					JSONObject p = pictures.getJSONObject(j);
					Picture picture = new Picture();
					// A missing content object gives an empty map, not null, because map handles
					// null.
					picture.content = map(p.optJSONObject("content"));
					picture.desc = p.optString("desc");
					picture.pos = p.optString("pos");
					picture.width = p.optString("width");
					picture.height = p.optString("height");
					picture.action = p.optString("action");
					picture.href = p.optString("href");
					picture.type = p.optString("type");
					value.pictures.add(picture);
				}
				JSONArray videos = o.optJSONArray("videos");
				for (int j = 0; videos != null && j < videos.length(); j++) {
					JSONObject v = videos.getJSONObject(j);
					Video video = new Video();
					video.content = map(v.optJSONObject("content"));
					video.desc = v.optString("desc");
					video.pos = v.optString("pos");
					video.href = v.optString("href");
					value.videos.add(video);
				}
				// A value is appended only after all its lists are filled. Even so, an exception
				// later in the array still discards the values already added, because null is
				// returned.
				json.values.add(value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	/** 内容对象的各项，如图片的 "cellphone"、视频的 "src" */
	private static HashMap<String, String> map(JSONObject object) {
		// Always returns a fresh map, empty when the object is null, so callers can read content
		// without a null check.
		HashMap<String, String> map = new HashMap<String, String>();
		if (object != null) {
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Every value is stored as text through optString, so the number 480 becomes "480"
				// and a nested object becomes its JSON string.
				map.put(key, object.optString(key));
			}
		}
		return map;
	}

	public ArrayList<Value> getValues() {
		return values;
	}

	/**
	 * One message from the values array. Its fields are set only by parse, and the list getters
	 * return the live lists.
	 */
	public static class Value {
		/**
		 * Constants to compare with messagetype: 1 notice, 2 ring advert, 3 talking advert. parse
		 * stores the number as received and does not check it against these.
		 */
		public static final int MESSAGETYPE_NOTICE = 1;
		public static final int MESSAGETYPE_ADVERT_RING = 2;
		public static final int MESSAGETYPE_ADVERT_TALKING = 3;

		private int messageid;
		private int messagetype;
		private String usertype;
		private String title;
		private long time;
		private ArrayList<Text> texts = new ArrayList<Text>();
		private ArrayList<Picture> pictures = new ArrayList<Picture>();
		private ArrayList<Video> videos = new ArrayList<Video>();

		public int getMessageid() {
			return messageid;
		}

		public int getMessagetype() {
			return messagetype;
		}

		public String getUsertype() {
			return usertype;
		}

		public String getTitle() {
			return title;
		}

		public long getTime() {
			return time;
		}

		public ArrayList<Text> getTexts() {
			return texts;
		}

		public ArrayList<Picture> getPictures() {
			return pictures;
		}

		public ArrayList<Video> getVideos() {
			return videos;
		}
	}

	public static class Text {
		private String content;
		private String color;
		private String font;
		private String desc;
		private String pos;
		private String action;
		private String href;

		public String getContent() {
			return content;
		}

		public String getColor() {
			return color;
		}

		public String getFont() {
			return font;
		}

		public String getDesc() {
			return desc;
		}

		public String getPos() {
			return pos;
		}

		public String getAction() {
			return action;
		}

		public String getHref() {
			return href;
		}
	}

	public static class Picture {
		private HashMap<String, String> content;
		private String desc;
		private String pos;
		private String width;
		private String height;
		private String action;
		private String href;
		private String type;

		public HashMap<String, String> getContent() {
			return content;
		}

		public String getDesc() {
			return desc;
		}

		public String getPos() {
			return pos;
		}

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}

		public String getAction() {
			return action;
		}

		public String getHref() {
			return href;
		}

		public String getType() {
			return type;
		}
	}

	public static class Video {
		private HashMap<String, String> content;
		private String desc;
		private String pos;
		private String href;

		public HashMap<String, String> getContent() {
			return content;
		}

		public String getDesc() {
			return desc;
		}

		public String getPos() {
			return pos;
		}

		public String getHref() {
			return href;
		}
	}
}
