/*
 * Numeric message codes reported by the native SIP layer and matched against a packet's command
 * bytes through Protocol.compare. The codes run consecutively from 0x1001 to 0x1019 with no gaps.
 */
package com.lansato.sip.network;

/**
 * 底层SIP库上报的消息号（WRTI协议包的 command 字段）
 */
public class MsgID {
	/**
	 * Call lifecycle codes: an incoming call, then init, ringing, progress and answered for
	 * outgoing calls, and 0x1006 when a call ends.
	 */
	public static final int MSGID_INCOMING_CALL = 0x1001;
	public static final int MSGID_OUTGOING_CALL_INIT = 0x1002;
	public static final int MSGID_OUTGOING_CALL_RINGING = 0x1003;
	public static final int MSGID_OUTGOING_CALL_PROGRESS = 0x1004;
	public static final int MSGID_OUTGOING_CALL_ANSWERED = 0x1005;
	public static final int MSGID_CALL_END = 0x1006;
	public static final int MSGID_CALL_RESUMING = 0x1007;
	public static final int MSGID_CALL_MEDIA_RUNNING = 0x1008;
	public static final int MSGID_CALL_PAUSE = 0x1009;
	public static final int MSGID_CALL_PAUSE_BY_REMOTE = 0x100a;
	public static final int MSGID_CALL_OUTGOING_RING = 0x100b;
	public static final int MSGID_CALL_OUTGOING_EARLY_MEDIA = 0x100c;
	public static final int MSGID_CALL_ERROR = 0x100d;
	/**
	 * From here the codes cover display, info, messages, video windows, registration, translate,
	 * friend state, alarms, delay and subscription notifications, rather than one call's progress.
	 */
	public static final int MSGID_DISPLAY_STATUS = 0x100e;
	public static final int MSGID_CALL_INFO_RECEIVED = 0x100f;
	public static final int MSGID_MESSAGE_RECEIVED = 0x1010;
	public static final int MSGID_OPEN_VIDEO_WINDOW = 0x1011;
	public static final int MSGID_CLOSE_VIDEO_WINDOW = 0x1012;
	public static final int MSGID_REGISTER_STATE = 0x1013;
	public static final int MSGID_CALL_STATUS = 0x1014;
	public static final int MSGID_TRANSLATE_STATUS = 0x1015;
	public static final int MSGID_FRIEND_STATE_CHANAGE = 0x1016;
	public static final int MSGID_ALARM_RECEIVED = 0x1017;
	public static final int MSGID_DELAYMS_RECEIVED = 0x1018;
	public static final int MSGID_SUB_PUB_NOTIFY_STATUS = 0x1019;
}
