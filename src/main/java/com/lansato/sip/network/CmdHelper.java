/*
 * Queues SIP control commands and sends them in order from one background thread. Each static
 * builder puts a CmdID and a payload into a Protocol, encodes it with ProtocolAdapter.buildDatas
 * and passes the bytes to add. The running thread waits on the instance's own monitor until the
 * shared queue holds a packet. It then takes the oldest packet and hands it to UdpHelper.sendUDP.
 * getInstance creates and starts the thread on first use, and stopThis interrupts it and clears
 * the singleton so that the next getInstance starts a fresh one.
 */
package com.lansato.sip.network;

import android.util.Log;

import com.lansato.sip.struct.Struct_agent_info;
import com.lansato.sip.struct.Struct_auth_info;
import com.lansato.sip.struct.Struct_direct_call_info;
import com.lansato.sip.struct.Struct_display_name_info;
import com.lansato.sip.struct.Struct_proxy_info;
import com.lansato.sip.struct.Struct_transfer_call_info;
import com.lansato.sip.struct.Struct_video_size_info;
import com.lansato.sip.struct.Struct_wrt_friend_info;
import com.lansato.sip.struct.Struct_wrt_holdon;
import com.lansato.sip.struct.Struct_wrt_instant_message;
import com.lansato.sip.struct.Struct_wrt_sub_pub_event_info;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A Thread that owns the outgoing packet queue. Every builder method below takes the helper as an
 * explicit argument instead of using the singleton, so a caller can target any started instance.
 * Each method returns as soon as the packet is queued, and sending happens later on the worker
 * thread.
 */
public class CmdHelper extends Thread {

	/**
	 * Holds the single helper. getInstance sets it and stopThis clears it, so after a stop the
	 * next getInstance call builds and starts a new thread rather than returning the interrupted
	 * one.
	 */
	private static CmdHelper instance = null;

	/**
	 * Transport selectors for SET_SIP_TRANSPORTS_CMD. They are sent as the int2bs form of the
	 * chosen value, for example 2 when selecting TCP.
	 */
	public static final int SIP_TRANSPORTS_UDP = 1;

	public static final int SIP_TRANSPORTS_TCP = 2;
	
	public static final int SIP_TRANSPORTS_TLS = 3;
	
	/**
	 * Device-type selectors used as callerType in DIRECT_CALL_CMD and as the id in
	 * SET_DEVICE_TYPE. The values are spaced 0, 20 and 40 and are sent unchanged through int2bs.
	 */
	public static final int SIP_TALK_DEVICE = 0;
	
	public static final int SIP_SMARTGATE_DEVICE = 20;
	
	public static final int SIP_IPCAM_DEVICE = 40;

	/**
	 * Pending packets, each one fully encoded by ProtocolAdapter.buildDatas. add appends at the
	 * tail and run takes from index 0, so packets leave in the order they were queued. The
	 * synchronized wrapper lets caller threads append while the worker removes.
	 */
	private List<byte[]> datasList = Collections
			.synchronizedList(new LinkedList<byte[]>());

	/**
	 * Private, so that instances come only from getInstance, which also starts the thread.
	 */
	private CmdHelper() {
	}

	/**
	 * The first call creates the helper and starts its thread before returning it. Later calls
	 * return that same running thread until stopThis sets the field back to null.
	 */
	public static CmdHelper getInstance() {
		if (instance == null) {
			instance = new CmdHelper();
			instance.start();
		}
		return instance;
	}

	/**
	 * Appends the packet and then notifies under the monitor that run waits on, waking the worker
	 * if it is blocked on an empty queue. The log line prints the array reference, not its
	 * contents.
	 */
	public void add(byte[] datas) {
		Log.e("wrtszsdk", "byte[] datas:" + datas);
		datasList.add(datas);
		synchronized (this) {
			notify();
		}
	}

	/**
	 * Clears the singleton only when this object is the current instance, so stopping an old
	 * helper leaves a newer one in place. The interrupt ends a blocked wait through
	 * InterruptedException, and the notify also wakes the worker if it is between checks. Packets
	 * still queued are not sent.
	 */
	public void stopThis() {
		if (instance == this) {
			instance = null;
		}
		interrupt();
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void run() {
		// The helper is built with no Runnable target, so Thread.run has nothing to execute and
		// the real work is the loop below.
		super.run();

		// The interrupt flag is checked once per packet. After stopThis, at most the packet
		// currently being sent finishes before the loop ends.
		while (!currentThread().isInterrupted()) {
			synchronized (this) {
				// Re-checks emptiness after every wake-up, so a notify that arrives with nothing
				// queued simply sends the thread back to waiting.
				while (datasList.isEmpty()) {
					try {
						wait();
						Log.e("wrtszsdk", "wait()");
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e("wrtszsdk", "InterruptedException:" + e);
						return;
					}
				}
			}

			if (datasList.size() == 0)
				return;

			// Reads the head and then removes it. Only this loop removes entries, so the element
			// fetched is the one removed and the oldest packet goes first.
			byte[] datas = datasList.get(0);
			datasList.remove(0);

			try {
				UdpHelper.sendUDP(datas);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The payload is the caller string's bytes in the platform default charset, with no length
	 * prefix or terminator. A null caller throws before anything is queued.
	 */
	public static void CALL_CMD(CmdHelper cmdHelper, String caller) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.CALL_CMD);
		protocol.setDatas(caller.getBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	/**DIRECT_CALL_CMD
	 * @param cmdHelper
	 * @param callerType	通话类型 {@link #SIP_TALK_DEVICE}通行证类通话{@link #SIP_SMARTGATE_DEVICE}道闸类通话{@link #SIP_IPCAM_DEVICE}网络摄像头类通话
	 */
	public static void DIRECT_CALL_CMD(CmdHelper cmdHelper,String cmd,String callerinfo,int port, int callerType) {
		// Builds a Struct_direct_call_info from cmd as username, callerinfo as ip and port. It
		// then appends the int2bs form of callerType to the struct's bytes, so the payload is the
		// two parts joined end to end.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.DIRECT_CALL_CMD);
		
		Struct_direct_call_info struct_direct_call_info = new Struct_direct_call_info();
		
		struct_direct_call_info.setUsername(cmd);
		struct_direct_call_info.setIp(callerinfo);
		struct_direct_call_info.setPort(port);
		
		byte[] buff1 = struct_direct_call_info.toBytes();
		byte[] buff2 = ProtocolAdapter.int2bs(callerType);
		// The combined buffer is exactly the two parts' lengths added together. For example, a
		// 100-byte struct puts callerType's bytes at offset 100.
		byte[] buff3 = new byte[buff1.length + buff2.length];
		
		System.arraycopy(buff1, 0, buff3, 0, buff1.length);
		System.arraycopy(buff2, 0, buff3, buff1.length, buff2.length);
		
		protocol.setDatas(buff3);
		
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Sends a hold-on struct that the caller has already filled, serialized as it is.
	 */
	public static void HOLDON_CMD(CmdHelper cmdHelper, Struct_wrt_holdon struct_wrt_holdon) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.HOLDON_CMD);
		protocol.setDatas(struct_wrt_holdon.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The payload is just the call id in int2bs form. PAUSE_CALL_CMD and RESUME_CALL_CMD below
	 * identify their call the same way.
	 */
	public static void HANGUP_CMD(CmdHelper cmdHelper,int callid) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.HANGUP_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(callid));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Sends the timeout as the only payload field, in int2bs form.
	 */
	public static void UNLOCK_CMD(CmdHelper cmdHelper,int timeout) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.UNLOCK_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(timeout));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}

	/**
	 * Transfers a call to a user name. Only username and callid are set on the struct, and the
	 * callinfo part is left at whatever the struct defaults to.
	 */
	public static void TRANSFER_CALL_CMD(CmdHelper cmdHelper,String cmd,int callid) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.TRANSFER_CALL_CMD);
		
		Struct_transfer_call_info struct_transfer_call_info = new Struct_transfer_call_info();
		struct_transfer_call_info.setUsername(cmd);
		struct_transfer_call_info.setCallid(callid);
		
		protocol.setDatas(struct_transfer_call_info.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}

	/**
	 * A second form of the same TRANSFER_CALL_CMD that sets username to null and puts a nested
	 * direct-call record in callinfo instead. cid fills its username, aid its ip and the int named
	 * protocol its port. The local is called protocol1 because the parameter already uses the name
	 * protocol.
	 */
	public static void TRANSFER_CALL_CMD(CmdHelper cmdHelper,String cid, String aid, int protocol, int callid) {
		Protocol protocol1 = new Protocol();
		protocol1.setCommand(CmdID.TRANSFER_CALL_CMD);
		
		Struct_direct_call_info struct_direct_call_info = new Struct_direct_call_info();
		struct_direct_call_info.setUsername(cid);
		struct_direct_call_info.setIp(aid);
		struct_direct_call_info.setPort(protocol);
		
		Struct_transfer_call_info struct_transfer_call_info = new Struct_transfer_call_info();
		struct_transfer_call_info.setUsername(null);
		struct_transfer_call_info.setCallid(callid);
		struct_transfer_call_info.setCallinfo(struct_direct_call_info);
		
		
		protocol1.setDatas(struct_transfer_call_info.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol1);
		cmdHelper.add(datas);
		
	
	}
	
	
	public static void PAUSE_CALL_CMD(CmdHelper cmdHelper,int callid) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.PAUSE_CALL_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(callid));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The command id alone carries the meaning, so the payload is a zero-length array. The other
	 * no-argument enable, disable and clear commands below follow the same pattern.
	 */
	public static void PAUSE_ALL_CALL_CMD(CmdHelper cmdHelper) {
		Protocol protocol_parent = new Protocol();
		protocol_parent.setCommand(CmdID.PAUSE_ALL_CALL_CMD);
		protocol_parent.setDatas(new byte[0]);
		
		byte[] datas = ProtocolAdapter.buildDatas(protocol_parent);
		cmdHelper.add(datas);
	}
	
	public static void RESUME_CALL_CMD(CmdHelper cmdHelper,int callid) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.RESUME_CALL_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(callid));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * No call id is sent, so which call is updated is left to the receiver.
	 */
	public static void UPDATE_CALL_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.UPDATE_CALL_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void TERMINATE_ALL_CALL_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.TERMINATE_ALL_CALL_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The payload is a single int2bs value. SET_AUTO_ANSWER_CMD, SET_CURRETN_DISPLAY_CALL_ID_CMD
	 * and SET_RECEIVE_MAX_CALLS_CMD below send one int the same way.
	 */
	public static void SET_INCOMING_CALL_TIMEOUT_CMD(CmdHelper cmdHelper,int timeout) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_INCOMING_CALL_TIMEOUT_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(timeout));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_AUTO_ANSWER_CMD(CmdHelper cmdHelper,int autoAnswer) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUTO_ANSWER_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(autoAnswer));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_CURRETN_DISPLAY_CALL_ID_CMD(CmdHelper cmdHelper,int curCallId) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_CURRETN_DISPLAY_CALL_ID_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(curCallId));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_RECEIVE_MAX_CALLS_CMD(CmdHelper cmdHelper,int max) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RECEIVE_MAX_CALLS_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(max));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Wraps a chat message in Struct_wrt_instant_message together with the two int handles passed
	 * through unchanged.
	 */
	public static void SEND_MESSAGE_CMD(CmdHelper cmdHelper,int chatroomptr, int userdata,
			String msg,String urls) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SEND_MESSAGE_CMD);
		
		Struct_wrt_instant_message struct_wrt_instant_message = new Struct_wrt_instant_message();
		struct_wrt_instant_message.setChatroomptr(chatroomptr);
		struct_wrt_instant_message.setUserdata(userdata);
		// msglen comes from String.length(), which counts UTF-16 chars, for example 5 for "hello".
		// It is not a byte count of any encoding.
		struct_wrt_instant_message.setMsglen(msg.length());
		struct_wrt_instant_message.setMsg(msg);
		struct_wrt_instant_message.setUrl(urls);
		
		protocol.setDatas(struct_wrt_instant_message.toBytes());
		byte[] bs = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(bs);
	}
	
	/**
	 * Username, user id and password go into one struct in that order of setters, and the struct's
	 * toBytes decides the wire layout.
	 */
	public static void SET_AUTH_CMD(CmdHelper cmdHelper,String username,
			String userid,String password) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUTH_CMD);
		
		Struct_auth_info struct_auth_info = new Struct_auth_info();
		struct_auth_info.setUsername(username);
		struct_auth_info.setUserid(userid);
		struct_auth_info.setPassword(password);
		
		protocol.setDatas(struct_auth_info.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The display name and the user it applies to travel together in one struct.
	 */
	public static void SET_DISPLAY_NAME_CMD(CmdHelper cmdHelper,String displayname,
			String user) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_DISPLAY_NAME_CMD);
		
		Struct_display_name_info struct_display_name_info = new Struct_display_name_info();
		struct_display_name_info.setDisplayName(displayname);
		struct_display_name_info.setUsername(user);
		
		protocol.setDatas(struct_display_name_info.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Packs registration proxy settings, the main address and an outbound proxy address, into one
	 * Struct_proxy_info. type and protocol_int are passed through as raw ints.
	 */
	public static void SET_PROXY_SERVER_CMD(CmdHelper cmdHelper,int type,
			int protocol_int,String ip,int port,String outbound_ip,int outbound_port) {
		Protocol protocol1= new Protocol();
		protocol1.setCommand(CmdID.SET_PROXY_SERVER_CMD);
		
		Struct_proxy_info struct_proxy_info = new Struct_proxy_info();
		struct_proxy_info.setType(type);
		struct_proxy_info.setProtocol(protocol_int);
		struct_proxy_info.setIp(ip);
		struct_proxy_info.setPort(port);
		struct_proxy_info.setOutboundproxy_ip(outbound_ip);
		struct_proxy_info.setOutboundproxy_port(outbound_port);
		
		protocol1.setDatas(struct_proxy_info.toBytes());
		byte[] datas = ProtocolAdapter.buildDatas(protocol1);
		cmdHelper.add(datas);
	}
	
	public static void SET_REGISTER_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_REGISTER_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_REGISTER_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_REGISTER_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The expiry is sent as a single int2bs value. Nothing here checks its range or sign.
	 */
	public static void SET_REGISTER_EXPIRES_CMD(CmdHelper cmdHelper,int expires) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_REGISTER_EXPIRES_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(expires));
		byte[] datas = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Fills the friend struct with name as display name, sip as username and host as domain. The
	 * int parameter named displayname is stored as status.
	 */
	public static void SET_ADD_FRIEND_CMD(CmdHelper cmdHelper,String name,
			String sip,String host,int displayname) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_ADD_FRIEND_CMD);
		
		Struct_wrt_friend_info struct_wrt_friend_info = new Struct_wrt_friend_info();
		struct_wrt_friend_info.setDisplayname(name);
		struct_wrt_friend_info.setUsername(sip);
		struct_wrt_friend_info.setDomain(host);
		struct_wrt_friend_info.setStatus(displayname);
		
		protocol.setDatas(struct_wrt_friend_info.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	
	}
	
	/**
	 * Uses the same field mapping as SET_ADD_FRIEND_CMD under a different command id, so a removal
	 * must describe the friend with the same values used to add it.
	 */
	public static void SET_DEL_FRIEND_CMD(CmdHelper cmdHelper,String name,
			String sip,String host,int displayname) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_DEL_FRIEND_CMD);
		
		Struct_wrt_friend_info struct_wrt_friend_info = new Struct_wrt_friend_info();
		struct_wrt_friend_info.setDisplayname(name);
		struct_wrt_friend_info.setUsername(sip);
		struct_wrt_friend_info.setDomain(host);
		struct_wrt_friend_info.setStatus(displayname);
		
		protocol.setDatas(struct_wrt_friend_info.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
		
	}
	
	/**
	 * Sends the local presence state as one int2bs value.
	 */
	public static void SET_MY_STATE_CMD(CmdHelper cmdHelper,int mystate) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_MY_STATE_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(mystate));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_CLEAR_TEMP_SUBSCRIBE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_CLEAR_TEMP_SUBSCRIBE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Takes an already built proxy record and serializes it unchanged, unlike
	 * SET_PROXY_SERVER_CMD, which builds the record from separate arguments.
	 */
	public static void SET_DEL_PROXY_SERVER_CMD(CmdHelper cmdHelper,
			Struct_proxy_info wrt_proxy_servers) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_DEL_PROXY_SERVER_CMD);
		protocol.setDatas(wrt_proxy_servers.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Clears every proxy entry and carries no payload. SET_DEL_PROXY_SERVER_CMD removes a single
	 * one.
	 */
	public static void SET_CLEAR_PROXY_SERVER_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_CLEAR_PROXY_SERVER_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_PREVIEW_EANBLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_PREVIEW_EANBLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_PREVIEW_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_PREVIEW_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_AUDIO_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUDIO_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_AUDIO_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUDIO_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Ring and ring-back paths are sent as raw default-charset bytes with no terminator, and a
	 * null path throws before queuing.
	 */
	public static void SET_LOCAL_RING_FILE_CMD(CmdHelper cmdHelper,String filepath) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_LOCAL_RING_FILE_CMD);
		protocol.setDatas(filepath.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_RING_BACK_FILE_CMD(CmdHelper cmdHelper,String filepath) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RING_BACK_FILE_CMD);
		protocol.setDatas(filepath.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Width is stored with setW and height with setY, and the struct's toBytes decides their order
	 * on the wire.
	 */
	public static void SET_VIDEO_SIZE_BY_WH_CMD(CmdHelper cmdHelper,int width,int height) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_SIZE_BY_WH_CMD);
		
		Struct_video_size_info struct_video_size_info = new Struct_video_size_info();
		struct_video_size_info.setW(width);
		struct_video_size_info.setY(height);
		
		protocol.setDatas(struct_video_size_info.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * Selects the video size by its name string rather than by numbers.
	 */
	public static void SET_VIDEO_SIZE_BY_NAME_CMD(CmdHelper cmdHelper,String name) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_SIZE_BY_NAME_CMD);
		protocol.setDatas(name.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_SELF_VIEW_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_SELF_VIEW_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_SELF_VIEW_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_SELF_VIEW_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The static picture file name is sent as raw default-charset bytes.
	 */
	public static void SET_VIDEO_STATIC_PICTURE_FILE_CMD(CmdHelper cmdHelper,String name) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_STATIC_PICTURE_FILE_CMD);
		protocol.setDatas(name.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_RECORD_AUDIO_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RECORD_AUDIO_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_RECORD_AUDIO_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RECORD_AUDIO_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The play-file and save-file commands below carry only a file name as raw bytes, with no
	 * terminator.
	 */
	public static void SET_RECORD_PLAY_FILE_CMD(CmdHelper cmdHelper,String name) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RECORD_PLAY_FILE_CMD);
		protocol.setDatas(name.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_RECORD_SAVE_FILE_CMD(CmdHelper cmdHelper,String name) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_RECORD_SAVE_FILE_CMD);
		protocol.setDatas(name.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The video device index is sent as an int2bs value.
	 */
	public static void SET_VIDEO_DEVICE_CMD(CmdHelper cmdHelper,int index) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_DEVICE_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(index));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}

	public static void SET_LOG_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_LOG_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	public static void SET_LOG_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_LOG_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	/**
	 * The log file path is sent as raw default-charset bytes.
	 */
	public static void SET_LOG_TO_FILE_CMD(CmdHelper cmdHelper,String logFile) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_LOG_TO_FILE_CMD);
		protocol.setDatas(logFile.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	public static void SET_START_EC_CALIBRATION(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_START_EC_CALIBRATION);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	/**
	 * The agent name and version string share one struct, and neither is checked for null here.
	 */
	public static void SET_USER_AGENT_CMD(CmdHelper cmdHelper, String agentname, String versions) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_USER_AGENT_CMD);
		Struct_agent_info agent_info = new Struct_agent_info();
		agent_info.setAgentName(agentname);
		agent_info.setVersion(versions);
		protocol.setDatas(agent_info.toBytes());
		byte[] bs = ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(bs);
	}
	public static void SET_IPV6_ENABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_IPV6_ENABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	public static void SET_IPV6_DISABLE_CMD(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_IPV6_DISABLE_CMD);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	/**
	 * The start port is encoded with short2bs, as are the video RTP and SIP ports below. Other int
	 * settings use int2bs, so these three payloads differ in form from the rest.
	 */
	public static void SET_AUDIO_RTP_PORT_CMD(CmdHelper cmdHelper,int start_port) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUDIO_RTP_PORT_CMD);
		protocol.setDatas(ProtocolAdapter.short2bs(start_port));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	/**
	 * The jitter value uses int2bs, unlike the neighbouring port commands.
	 */
	public static void SET_AUDIO_JITTCOMP_CMD(CmdHelper cmdHelper,int jitter) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_AUDIO_JITTCOMP_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(jitter));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_VIDEO_RTP_PORT_CMD(CmdHelper cmdHelper,int port) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_VIDEO_RTP_PORT_CMD);
		protocol.setDatas(ProtocolAdapter.short2bs(port));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_SIP_PORT_CMD(CmdHelper cmdHelper,int sip_port) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_SIP_PORT_CMD);
		protocol.setDatas(ProtocolAdapter.short2bs(sip_port));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 设置底层网络使用协议
	 * @param cmdHelper
	 * @param transports 如：CmdHelper.SIP_TRANSPORTS_UDP/CmdHelper.SIP_TRANSPORTS_TCP/CmdHelper.SIP_TRANSPORTS_TLS
	 */
	public static void SET_SIP_TRANSPORTS_CMD(CmdHelper cmdHelper,int transports) {
		// The expected values are the SIP_TRANSPORTS_* constants, but any int is passed through
		// unchanged.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_SIP_TRANSPORTS_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(transports));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The gateway is a single string, as its parameter name says it holds an ip and port, sent as
	 * raw bytes.
	 */
	public static void SET_IPV4_DEFAULT_GATEWAY_CMD(CmdHelper cmdHelper,String gateway_ip_port) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_IPV4_DEFAULT_GATEWAY_CMD);
		protocol.setDatas(gateway_ip_port.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_STUN_SERVER_CMD(CmdHelper cmdHelper,String stun) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_STUN_SERVER_CMD);
		byte[] data;
		// An empty STUN string becomes a zero-length payload. A null stun throws
		// NullPointerException here.
		if (stun.equals("")) {
			data = new byte[0];
		}else {
			byte[] byte1 = stun.getBytes();
			// The array is one byte longer than the text and Java zero-fills new arrays, so the
			// payload ends with a single 0 byte. For example, "ab" becomes 3 bytes, the last being
			// 0. The other string commands in this class add no such terminator.
			data = new byte[byte1.length + 1];
			System.arraycopy(byte1, 0, data, 0, byte1.length);
		}
		protocol.setDatas(data);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The upload and download bandwidth setters each send a single int2bs value.
	 */
	public static void SET_UPLOAD_BANDWIDTH_CMD(CmdHelper cmdHelper,int upbandwidth) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_UPLOAD_BANDWIDTH_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(upbandwidth));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void SET_DOWNLOAD_BANDWIDTH_CMD(CmdHelper cmdHelper,int downbandwidth) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_DOWNLOAD_BANDWIDTH_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(downbandwidth));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * The GET forms also send an int payload, and nothing in this class reads a reply. Any answer
	 * has to come back through some other path.
	 */
	public static void GET_UPLOAD_BANDWIDTH_CMD(CmdHelper cmdHelper,int upbandwidth) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.GET_UPLOAD_BANDWIDTH_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(upbandwidth));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	public static void GET_DOWNLOAD_BANDWIDTH_CMD(CmdHelper cmdHelper,int downbandwidth) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.GET_DOWNLOAD_BANDWIDTH_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(downbandwidth));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * A query with an empty payload. The status it asks for is not returned by this method.
	 */
	public static void GET_CALL_BASE_STATUS(CmdHelper cmdHelper) {
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.GET_CALL_BASE_STATUS);
		protocol.setDatas(new byte[0]);
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 设置183和180相关呼叫
	 * @param cmdHelper
	 * @param id  1是呼入第一步发183，其它为响应模式
	 */
	public static void SET_180_OR_183_CMD(CmdHelper cmdHelper,int id) {
		// Sends the mode id as an int2bs value. The meaning of each id is given by the doc comment
		// above.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_180_OR_183_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(id));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 
	 * 网络保活
	 * @param time
	 */
	public static void SET_NET_KEEP_ALIVE_CMD(CmdHelper cmdHelper,int time) {
		// The keep-alive time is sent as one int2bs value, and no unit is applied or checked here.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_NET_KEEP_ALIVE_CMD);
		protocol.setDatas(ProtocolAdapter.int2bs(time));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 设置ca证书路径
	 * @param cmdHelper
	 * @param path 路径
	 */
	public static void SET_TLS_CA_FILE_PATH(CmdHelper cmdHelper,String path) {
		// The certificate path is sent as raw default-charset bytes with no terminator.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_TLS_CA_FILE_PATH);
		protocol.setDatas(path.getBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 设置终端设备类型
	 * @param cmdHelper
	 * @param id 如：CmdHelper.SIP_TALK_DEVICE
	 */
	public static void SET_DEVICE_TYPE(CmdHelper cmdHelper,int id) {
		// The expected ids are the SIP_*_DEVICE constants, but any int is accepted and sent
		// through int2bs.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_DEVICE_TYPE);
		protocol.setDatas(ProtocolAdapter.int2bs(id));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 关闭或开启报警消息
	 * @param cmdHelper
	 * @param id 0 开启  1关闭
	 */
	public static void SET_PROCESS_ALARM(CmdHelper cmdHelper,int id) {
		// Sends the 0 or 1 switch described above as an int2bs value.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_PROCESS_ALARM);
		protocol.setDatas(ProtocolAdapter.int2bs(id));
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 订阅相关事件接口
	 * @param struct_wrt_sub_pub_event_info	事件信息
	 */
	public static void SET_SUBSCRIBER_EVENT(CmdHelper cmdHelper,Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info) {
		// Subscribe and publish share the same struct type, and only the CmdID sent with it tells
		// them apart.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_SUBSCRIBER_EVENT);
		protocol.setDatas(struct_wrt_sub_pub_event_info.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
	
	/**
	 * 推送相关事件接口
	 * @param struct_wrt_sub_pub_event_info	事件信息
	 */
	public static void SET_PUBLIC_EVENT(CmdHelper cmdHelper,Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info) {
		// Uses the same payload building as SET_SUBSCRIBER_EVENT under the SET_PUBLIC_EVENT id.
		Protocol protocol = new Protocol();
		protocol.setCommand(CmdID.SET_PUBLIC_EVENT);
		protocol.setDatas(struct_wrt_sub_pub_event_info.toBytes());
		byte[] datas= ProtocolAdapter.buildDatas(protocol);
		cmdHelper.add(datas);
	}
}
