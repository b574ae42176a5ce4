/*
 * Turns a JSON response whose returnObj holds JSON array text into advice detail entities,
 * returning either all of them or just the first, both built through fromItem. Parse failures are
 * printed and swallowed, so callers get a partial list or null instead of an exception.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceAdviceDetailEntity implements Serializable{
	private String adviceContent;
	private String createDate;
	private String replyDate;
	private String adviceReply;
	

	

	public static List parsEntitiesFromJson(JSONObject json){
		List result=new ArrayList();
        try {
        	// If returnObj is missing, the JSONArray constructor throws and the method returns an
        	// empty list. A failure midway keeps the elements already added.
        	JSONArray jsonArray=new JSONArray(json.optString("returnObj"));
        	for(int i=0;i<jsonArray.length();i++){
        		// Each element is read directly as an advice detail object.
        		result.add(fromItem(jsonArray.getJSONObject(i)));
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static ConvenienceAdviceDetailEntity parseFromJson(JSONObject json){
		ConvenienceAdviceDetailEntity entity=null;
		try {
			// getString throws when returnObj is missing. That case and an empty array both leave
			// entity null, so callers must check for null.
			JSONArray jsonArray=new JSONArray(json.getString("returnObj"));
			if(jsonArray.length()>0){
				// Only index 0 is read; later elements are ignored.
				entity=fromItem(jsonArray.getJSONObject(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return entity;
	}
	

	
	/** One advice element; optString stores absent keys as empty strings rather than null. */
	private static ConvenienceAdviceDetailEntity fromItem(JSONObject jsonObject){
		ConvenienceAdviceDetailEntity entity=new ConvenienceAdviceDetailEntity();
		entity.setAdviceContent(jsonObject.optString("AdviceContent"));
		entity.setCreateDate(jsonObject.optString("CreateDate"));
		entity.setAdviceReply(jsonObject.optString("AdviceReply"));
		entity.setReplyDate(jsonObject.optString("ReplyDate"));
		return entity;
	}

	public String getAdviceContent() {
		return adviceContent;
	}

	public String getAdviceReply() {
		return adviceReply;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setAdviceContent(String adviceContent) {
		this.adviceContent = adviceContent;
	}

	public void setAdviceReply(String adviceReply) {
		this.adviceReply = adviceReply;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	
}
