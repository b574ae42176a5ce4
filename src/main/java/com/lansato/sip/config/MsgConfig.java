/*
 * Same settings store as CloudConfig but backed by its own preferences file, with one lazily
 * created shared instance.
 */
package com.lansato.sip.config;

/**
 * 推送消息配置（最后处理的消息ID、广告图片），单独的文件
 */
public class MsgConfig extends CloudConfig {

	private static MsgConfig msgConfig;

	private MsgConfig() {
		super("msg_config");
	}

	public static synchronized MsgConfig getMsgConfig() {
		if (msgConfig == null) {
			msgConfig = new MsgConfig();
		}
		return msgConfig;
	}
}
