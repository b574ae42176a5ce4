/*
 * Parses a successful login reply. Status and result come from the top level; update info, ca
 * data, time, numbers, app id and a map of server addresses come from the nested "dev-info"
 * object. Each key of "serverAddress" becomes one ServerAddressBean holding up to two domain and
 * port pairs. Scalars are stored through setters, while the server list is filled in place through
 * its getter, so the constructor must create it.
 */
package com.lansato.sip.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOkReponseJson {

	private int status;
	private String result;
	private int update;
	private String updateAddress;
	private String md5;
	private String ca;
	private String caAddress;
	private String md5Ca;
	private String currentTime;
	private String devNum;
	private String callNum;
	private ArrayList<ServerAddressBean> serverAddressBeans;
	private String appID;

	public LoginOkReponseJson() {
		serverAddressBeans = new ArrayList<ServerAddressBean>();
	}

	public static LoginOkReponseJson parse(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		LoginOkReponseJson json = new LoginOkReponseJson();
		try {
			// Read first, so a reply without "dev-info" fails before any field is set.
			JSONObject json2 = jsonObject.getJSONObject("dev-info");
			json.setStatus(jsonObject.getInt("status"));
			json.setResult(jsonObject.getString("result"));
			json.setUpdate(json2.getInt("update"));
			json.setUpdateAddress(json2.getString("updateAddress"));
			json.setMd5(json2.getString("md5"));
			json.setCa(json2.getString("ca"));
			json.setCaAddress(json2.getString("caAddress"));
			json.setMd5Ca(json2.getString("md5Ca"));
			json.setCurrentTime(json2.getString("currentTime"));
			json.setDevNum(json2.getString("devNum"));
			json.setCallNum(json2.getString("callNum"));
			json.setAppID(json2.getString("appID"));
			JSONObject json3 = json2.getJSONObject("serverAddress");
			// names() returns null for an object with no keys, which the loop condition turns into
			// an empty server list.
			JSONArray jsonArray = json3.names();
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				ServerAddressBean bean = new ServerAddressBean();
				String name = jsonArray.getString(i);
				bean.setName(name);
				JSONArray jsonArray2 = json3.getJSONArray(name);
				for (int j = 0; j < jsonArray2.length(); j++) {
					// Each entry has the form "host:port". For example "host:5060" splits into
					// {"host","5060"}, giving domain "host" and port 5060.
					String[] strarray = jsonArray2.getString(j).split(":");
					// Only the first two entries are kept, as domain1 and domain2; any further
					// entries are split but not stored.
					if (j == 0) {
						bean.setDomain1(strarray[0]);
						bean.setDomain1Port(Integer.parseInt(strarray[1]));
					} else if (j == 1) {
						bean.setDomain2(strarray[0]);
						bean.setDomain2Port(Integer.parseInt(strarray[1]));
					}
				}
				json.getServerAddressBeans().add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public String getUpdateAddress() {
		return updateAddress;
	}

	public void setUpdateAddress(String updateAddress) {
		this.updateAddress = updateAddress;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getCa() {
		return ca;
	}

	public void setCa(String ca) {
		this.ca = ca;
	}

	public String getCaAddress() {
		return caAddress;
	}

	public void setCaAddress(String caAddress) {
		this.caAddress = caAddress;
	}

	public String getMd5Ca() {
		return md5Ca;
	}

	public void setMd5Ca(String md5Ca) {
		this.md5Ca = md5Ca;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getDevNum() {
		return devNum;
	}

	public void setDevNum(String devNum) {
		this.devNum = devNum;
	}

	public String getCallNum() {
		return callNum;
	}

	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}

	public ArrayList<ServerAddressBean> getServerAddressBeans() {
		return serverAddressBeans;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

}
