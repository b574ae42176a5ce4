/*
 * Holds an appeal's handling result as four Strings that can travel in a Parcel between Android
 * components. writeToParcel and the Parcel constructor must use the same order: handleId,
 * handleResult, endDate, commentScore. That order differs from the field order, and changing only
 * one side would shift every value into the wrong field.
 */
package com.pritatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppealReultEntity implements Parcelable{
	
	private String commentScore;
	private String endDate;
	private String handleId;
	private String handleResult;
	
	public String getCommentScore() {
		return commentScore;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getHandleId() {
		return handleId;
	}

	public String getHandleResult() {
		return handleResult;
	}

	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}

	public void setHandleResult(String handleResult) {
		this.handleResult = handleResult;
	}

	/**
	 * Raw Creator type; Android finds this public static CREATOR field by name when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() { 
		
		public AppealReultEntity createFromParcel(Parcel in){ 
			
			return new AppealReultEntity(in); 
		} 
		public AppealReultEntity[] newArray(int size){ 
			return new AppealReultEntity[size]; 
		} 
	}; 

	public AppealReultEntity(){ 
	} 
	public AppealReultEntity(Parcel in){ 
		handleId = in.readString(); 
		handleResult = in.readString();
		endDate=in.readString(); 
		commentScore=in.readString(); 
	} 

	@Override 
	public int describeContents(){ 
		// Zero because no field holds a file descriptor.
		return 0; 
	} 


	@Override 
	public void writeToParcel(Parcel dest, int flags){ 
		dest.writeString(handleId); 
		dest.writeString(handleResult);
		dest.writeString(endDate);
		dest.writeString(commentScore);
	}


}
