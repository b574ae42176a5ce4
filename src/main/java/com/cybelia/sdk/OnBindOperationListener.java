package com.cybelia.sdk;

import org.json.JSONObject;

/**
 * 绑定解绑操作的回调监听
 */
public interface OnBindOperationListener {
	void OnBindOperationStatus(BindOperationStatus status);

	/**
	 * @param body 获取成功时为服务器应答（含 getBind 列表），其他情况为 null
	 */
	void OnGetBindListStatus(BindOperationStatus status, JSONObject body);
}
