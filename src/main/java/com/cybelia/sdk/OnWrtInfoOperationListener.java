package com.cybelia.sdk;

import org.json.JSONObject;

/**
 * 获取主机列表的回调监听
 */
public interface OnWrtInfoOperationListener {
	/**
	 * @param status {@link GetHostListStatus}
	 */
	void onFailure(int status);

	void onSuccess(JSONObject body);
}
