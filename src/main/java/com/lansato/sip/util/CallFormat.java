/*
 * Converts between a room number with site-specific digit counts per segment and a fixed
 * 23-character call code. The call code holds seven zero-padded segments of 4, 4, 2, 3, 2, 3 and 3
 * characters plus a trailing "01". setCallFormat stores the seven counts in a private preferences
 * file, and roomNumberT23 and _23TroomNumber both read them back, so it must be called first.
 * Until then, roomNumberT23 returns null and _23TroomNumber returns its input unchanged. A room
 * number sent through both conversions comes back unchanged when each count fits its segment
 * width.
 */
package com.lansato.sip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CallFormat {

	/**
	 * Preference keys for the seven per-segment digit counts, shared by the writer and both
	 * readers.
	 */
	private static final String KEY_CITY="key_city";
	private static final String KEY_GARDEN="key_garden";
	private static final String KEY_SUBGARDEN="key_subGarden";
	private static final String KEY_BUILDING="key_building";
	private static final String KEY_UNIT="key_unit";
	private static final String KEY_FLOOR="key_floor";
	private static final String KEY_ROOM="key_room";
	
	/**
	 * Fixed widths of the segments inside the call code; they add up to 21, and the appended "01"
	 * brings the code to 23.
	 */
	private static final int LENGTH_CITY=4;
	private static final int LENGTH_GARDEN=4;
	private static final int LENGTH_SUBGARDEN=2;
	private static final int LENGTH_BUILDING=3;
	private static final int LENGTH_UNIT=2;
	private static final int LENGTH_FLOOR=3;
	private static final int LENGTH_ROOM=3;
	
	private static final String SHARED_FILE_NAME="call_format_config_info";

	/**
	 * 根据不同房间号,设置不同的有效位数
	 * @param city 省市县城区有效位数
	 * @param garden 小区有效位数
	 * @param subGarden 子小区有效位数
	 * @param building 楼栋有效位数
	 * @param unit  单元有效位数
	 * @param floor 楼层有效位数
	 * @param room  房间有效位数
	 */
	public static void setCallFormat(Context context,int city,int garden,int subGarden,int building,int unit,int floor,int room){
		// commit writes before returning, so a conversion called right afterwards sees the new
		// counts.
		SharedPreferences config=context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=config.edit();
		edit.putInt(KEY_CITY, city);
		edit.putInt(KEY_GARDEN, garden);
		edit.putInt(KEY_SUBGARDEN, subGarden);
		edit.putInt(KEY_BUILDING, building);
		edit.putInt(KEY_UNIT, unit);
		edit.putInt(KEY_FLOOR, floor);
		edit.putInt(KEY_ROOM, room);
		edit.commit();
	}
	
	/**
	 * 按照设置的有效位数把房间号转换成23位呼叫编码
	 * @param format 23位呼叫编码模板,未设置的段取其中的值
	 * @param roomNumber 按有效位数组成的房间号
	 * @return 23位呼叫编码,失败时为null
	 */
	public static String roomNumberT23(Context context,String format,String roomNumber){
		try {
			if (TextUtils.isEmpty(format)||TextUtils.isEmpty(roomNumber))
			{
				return null;
			}
			
			SharedPreferences config=context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
			// -1 as the default marks a count that was never stored, and any missing count makes
			// the conversion fail.
			int city=config.getInt(KEY_CITY, -1);
			int garden=config.getInt(KEY_GARDEN, -1);
			int subGarden=config.getInt(KEY_SUBGARDEN, -1);
			int building=config.getInt(KEY_BUILDING, -1);
			int unit=config.getInt(KEY_UNIT, -1);
			int floor=config.getInt(KEY_FLOOR, -1);
			int room=config.getInt(KEY_ROOM, -1);
			
			if (city==-1||garden==-1||subGarden==-1||building==-1||unit==-1||floor==-1||room==-1)
			{
				return null;
			}
			
			// These are the running end offsets of each segment within roomNumber; a segment with
			// count 0 starts and ends at the same offset.
			int cityD=city+0;
			int gardenD=cityD+garden;
			int subGardenD=gardenD+subGarden;
			int buildingD=subGardenD+building;
			int unitD=buildingD+unit;
			int floorD=unitD+floor;
			int roomD=floorD+room;
			
			// roomNumber must hold exactly the sum of the counts; for example, counts
			// 0,0,0,2,1,2,2 require 7 digits.
			if (roomD!=roomNumber.length())
			{
				return null;
			}
			
			// Default segments come from the template; a format shorter than 21 characters makes
			// substring throw, which lands in the catch and gives a null result.
			String defcity=format.substring(0,LENGTH_CITY);
			String defgarden=format.substring(LENGTH_CITY, LENGTH_CITY+LENGTH_GARDEN);
			String defsubGarden=format.substring(LENGTH_CITY+LENGTH_GARDEN, LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN);
			String defbuilding=format.substring(LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN, LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING);
			String defunit=format.substring(LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING, LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING+LENGTH_UNIT);
			String deffloor=format.substring(LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING+LENGTH_UNIT,LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING+LENGTH_UNIT+LENGTH_FLOOR);
			String defroom=format.substring(LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING+LENGTH_UNIT+LENGTH_FLOOR,LENGTH_CITY+LENGTH_GARDEN+LENGTH_SUBGARDEN+LENGTH_BUILDING+LENGTH_UNIT+LENGTH_FLOOR+LENGTH_ROOM);
			
			String cityV=roomNumber.substring(0, city);
			String gardenV=roomNumber.substring(cityD, gardenD);
			String subGardenV=roomNumber.substring(gardenD, subGardenD);
			String buildingV=roomNumber.substring(subGardenD, buildingD);
			String unitV=roomNumber.substring(buildingD, unitD);
			String floorV=roomNumber.substring(unitD, floorD);
			String roomV=roomNumber.substring(floorD, roomD);
			
			// 各段左补零至固定长度
			if (!cityV.equals("")) {
				int zeroSize = LENGTH_CITY - city;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defcity=sb.toString()+cityV;
			}
			
			if (!gardenV.equals("")) {
				int zeroSize = LENGTH_GARDEN - garden;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defgarden=sb.toString()+gardenV;
			}
			
			if (!subGardenV.equals("")) {
				int zeroSize = LENGTH_SUBGARDEN - subGarden;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defsubGarden=sb.toString()+subGardenV;
			}

			if (!buildingV.equals("")) {
				int zeroSize = LENGTH_BUILDING - building;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defbuilding=sb.toString()+buildingV;
			}
			
			if (!unitV.equals("")) {
				int zeroSize = LENGTH_UNIT - unit;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defunit=sb.toString()+unitV;
			}
			
			if (!floorV.equals("")) {
				int zeroSize = LENGTH_FLOOR - floor;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				deffloor=sb.toString()+floorV;
			}
			
			
			if (!roomV.equals("")) {
				int zeroSize = LENGTH_ROOM - room;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < zeroSize; i++)
					sb.append("0");
				defroom=sb.toString()+roomV;
			}
			// Joins the seven segments and the fixed "01"; continuing the example, the result is
			// the first 10 characters of format followed by "0030100500201", 23 characters in all.
			String callforMatRseult= new StringBuffer().append(defcity)
					.append(defgarden)
					.append(defsubGarden)
					.append(defbuilding)
					.append(defunit)
					.append(deffloor)
					.append(defroom)
					.append("01")
					.toString();
			return callforMatRseult;
		} catch (Exception e) {
			// Any exception raised in the try, such as a failing substring, is printed and falls
			// through to the null return.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 按照设置的有效位数把23位呼叫编码截取成房间号,无法转换时原样返回
	 */
	public static String _23TroomNumber(Context context, String mActuralNum) {
		// Empty input, input that is not 23 characters long, and missing counts all return the
		// input as it is rather than null, unlike roomNumberT23.
		if (TextUtils.isEmpty(mActuralNum))
			return mActuralNum;
		if (mActuralNum.length()!=23)
			return mActuralNum;
		
		SharedPreferences config=context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		int city=config.getInt(KEY_CITY, -1);
		int garden=config.getInt(KEY_GARDEN, -1);
		int subGarden=config.getInt(KEY_SUBGARDEN, -1);
		int building=config.getInt(KEY_BUILDING, -1);
		int unit=config.getInt(KEY_UNIT, -1);
		int floor=config.getInt(KEY_FLOOR, -1);
		int room=config.getInt(KEY_ROOM, -1);
		
		if (city==-1||garden==-1||subGarden==-1||building==-1||unit==-1||floor==-1||room==-1)
		{
			return mActuralNum;
		}
		
		// Cuts the fixed-width segments at the same offsets where roomNumberT23 writes them; the
		// last two characters are never read.
		String cityD=mActuralNum.substring(0, LENGTH_CITY);
		String gardenD=mActuralNum.substring(LENGTH_CITY, LENGTH_CITY + LENGTH_GARDEN);
		String subGardenD=mActuralNum.substring(LENGTH_CITY + LENGTH_GARDEN, LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN);
		String buildingD=mActuralNum.substring(LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN,LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING);
		String unitD=mActuralNum.substring(LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING,LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING + LENGTH_UNIT);
		String floorD=mActuralNum.substring(LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING + LENGTH_UNIT, LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING + LENGTH_UNIT + LENGTH_FLOOR);
		String roomD=mActuralNum.substring(LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING + LENGTH_UNIT + LENGTH_FLOOR, LENGTH_CITY + LENGTH_GARDEN + LENGTH_SUBGARDEN + LENGTH_BUILDING + LENGTH_UNIT + LENGTH_FLOOR + LENGTH_ROOM);
		StringBuffer truDtu = new StringBuffer();
		
		try
		{
			// Keeps the last count characters of each segment, dropping the leading padding;
			// "003", "01", "005" and "002" with counts 2,1,2,2 give "0310502", and a count of 0
			// contributes nothing. A count above the segment width gives a negative start index,
			// which throws and returns the input unchanged.
			truDtu.append(cityD.substring(cityD.length()-city, cityD.length()))
				.append(gardenD.substring(gardenD.length()-garden, gardenD.length()))
				.append(subGardenD.substring(subGardenD.length()-subGarden, subGardenD.length()))
				.append(buildingD.substring(buildingD.length()-building, buildingD.length()))
				.append(unitD.substring(unitD.length()-unit, unitD.length()))
				.append(floorD.substring(floorD.length()-floor, floorD.length()))
				.append(roomD.substring(roomD.length()-room, roomD.length()));
			
		} catch (Exception e)
		{
			e.printStackTrace();
			return mActuralNum;
		}
		return truDtu.toString();
	}
}
