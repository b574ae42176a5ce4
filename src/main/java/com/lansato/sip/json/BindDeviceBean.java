/*
 * Plain holder for one bound device in a bind list: code, name, type and number. Only type and
 * number have getters here.
 */
package com.lansato.sip.json;

/**
 * 绑定列表中的一台设备
 */
public class BindDeviceBean {

	private String deviceCode;
	private String deviceName;
	private String deviceType;
	private String devNum;

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDevNum() {
		return devNum;
	}

	public void setDevNum(String devNum) {
		this.devNum = devNum;
	}
}
