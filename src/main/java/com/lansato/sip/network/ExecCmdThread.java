/*
 * Dispatches parsed WRTI command packets. Producers hand it Protocol packets through add(), which
 * queues them and wakes this thread. run() takes packets one at a time in arrival order and
 * matches the message ID against MsgID constants. Most IDs become Android broadcasts carrying
 * parsed structs or decoded text; a few also clear native video windows, start alarm processing or
 * queue push tasks. IDs with no matching branch are dropped silently. The queue's emptiness checks
 * and removals, as well as wait/notify, use this thread object as the monitor.
 */
package com.lansato.sip.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lansato.sip.PushMsgManager;
import com.lansato.sip.struct.Struct_incoming_call_info;
import com.lansato.sip.struct.Struct_reg_state;
import com.lansato.sip.struct.Struct_wrt_instant_message;
import com.lansato.sip.struct.Struct_wrt_sub_pub_notify_status;
import com.lansato.sip.util.NumberByteUtil;
import com.lansato.sip.xml.alarm.ProcessorAlarm;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.wrtsip;

/**
 * Description: 处理WRTI协议指令
 */
public class ExecCmdThread extends Thread implements ExecCmdInterface {
    private Context context;
    /**
     * Packets waiting for dispatch are added at the tail and removed from the head by run(), both
     * under the lock on this object, so the emptiness check and the removal agree.
     */
    private List<Protocol> protocolList = Collections.synchronizedList(new LinkedList<Protocol>());
    private final static String TAG="sipsdk1";
    public ExecCmdThread(Context context)
    {
        Log.e(TAG, "ExecCmdThread:");
        this.context=context;
    }
    @Override
    public void add(Protocol protocol) {
        // Adding and notifying in one block means a consumer waiting in run() cannot miss the
        // wake-up between the add and the notify.
        synchronized (this) {
            protocolList.add(protocol);
            notify();
        }
    }
    /**
     * Wakes the consumer without queueing anything. If the queue is still empty, the inner wait
     * loop simply waits again.
     */
    public void MyNotify() {
        synchronized (this) {
            notify();
        }
    }
    @Override
    public void run() {
        super.run();
        // Each pass blocks until a packet is available, pops the oldest one and runs the first
        // branch whose ID it matches. Each matched branch ends the pass.
        while (!currentThread().isInterrupted()) {
            Protocol protocol;
            synchronized (this) {
                while (protocolList.isEmpty()) {
                    try {
                        // An interrupt breaks this wait loop. With the queue still empty, the next
                        // block yields null and the thread leaves the outer loop and ends.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            synchronized (this) {
                if (protocolList.size() == 0)
                    protocol = null;
                else {
                    protocol = protocolList.get(0);
                    protocolList.remove(0);
                }
            }
            if (protocol == null)
                break;
            if (protocol.compare(MsgID.MSGID_INCOMING_CALL)) {//收到新的呼叫
                Log.e(TAG, "收到一路呼叫");
                // A payload that Struct_incoming_call_info cannot parse yields null, and the call
                // is skipped with no broadcast.
                Struct_incoming_call_info struct=Struct_incoming_call_info.parse(protocol.getDatas());
                if(struct==null)
                    continue;
                Log.e(TAG, "收到一路呼叫："+struct.getDisplay_name_info().getDisplayName());
                Log.e(TAG, "收到一路呼叫："+struct.getDisplay_name_info().getUsername());
                // ExecCallin uses the cellular call state to decide whether this SIP call is
                // broadcast.
                ExecCallin ec=new ExecCallin(this.context,struct);
                ec.exec();
                continue;
            }

            if (protocol.compare(MsgID.MSGID_OUTGOING_CALL_INIT)) {//主动呼叫初始化
                Log.e(TAG, "主动呼叫已经开始");
                // The payload is read as a single int via NumberByteUtil and sent as extra "msg1"
                // in an ordered broadcast with no receiver permission.
                int result = NumberByteUtil.bs2int(protocol.getDatas());
                context.sendOrderedBroadcast(
                        new Intent("com.lansato.sip.action.callBegined").putExtra("msg1", result), null);
                continue;
            }

            if (protocol.compare(MsgID.MSGID_OUTGOING_CALL_RINGING)) {//主动呼叫，远端正在响铃中
                int result=NumberByteUtil.bs2int(protocol.getDatas());
                Log.e(TAG, "主动呼叫，远端正在响铃中"+result);
                continue;
            }

            if (protocol.compare(MsgID.MSGID_OUTGOING_CALL_PROGRESS)) {//主动呼叫正在进行中
                int result=NumberByteUtil.bs2int(protocol.getDatas());
                Log.e(TAG, "主动呼叫正在进行中"+result);
                continue;
            }

            if (protocol.compare(MsgID.MSGID_OUTGOING_CALL_ANSWERED)) {//对方已摘机
                int result=NumberByteUtil.bs2int(protocol.getDatas());
                Log.e(TAG, "对方已摘机"+result);
                // Only the action is broadcast; the decoded result is logged but not attached. The
                // callEnd branch below works the same way.
                this.context.sendBroadcast(new Intent("com.lansato.sip.action.call.answered"));
                continue;
            }

            if (protocol.compare(MsgID.MSGID_CALL_END)) {//呼叫结束
                int result=NumberByteUtil.bs2int(protocol.getDatas());
                Log.e(TAG, "呼叫结束"+result);
                this.context.sendBroadcast(new Intent("com.lansato.sip.action.callEnd"));
                continue;
            }

            if (protocol.compare(MsgID.MSGID_CALL_RESUMING)) {

                continue;
            }

            // These call-state IDs are consumed here so they do not fall through to later checks,
            // and nothing is broadcast for them.
            if (
                    protocol.compare(MsgID.MSGID_CALL_MEDIA_RUNNING)
                            ||protocol.compare(MsgID.MSGID_CALL_PAUSE)
                            ||protocol.compare(MsgID.MSGID_CALL_PAUSE_BY_REMOTE)
                            ||protocol.compare(MsgID.MSGID_CALL_OUTGOING_RING)
                            ||protocol.compare(MsgID.MSGID_CALL_OUTGOING_EARLY_MEDIA)
                            ||protocol.compare(MsgID.MSGID_CALL_ERROR)
                    ) {

                continue;
            }

            if(protocol.compare(MsgID.MSGID_DISPLAY_STATUS)){//呼叫状态
                // The bytes are decoded with the platform default charset and trimmed, so padding
                // or control characters at either end are dropped before broadcasting.
                String text=(new String(protocol.getDatas())).trim();
                Log.e(TAG, "呼叫状态:"+text);
                context.sendBroadcast(new Intent("com.lansato.sip.action.status").putExtra("msg1", text));
                continue;
            }
            if(protocol.compare(MsgID.MSGID_CALL_INFO_RECEIVED)){//收到call info信息
            	Log.e("UdpHelp---", NumberByteUtil.bytes2String(protocol.getDatas()));
            	continue;
            }
            if(protocol.compare(MsgID.MSGID_MESSAGE_RECEIVED)){
                Log.e(TAG, "一个即时消息");
                Struct_wrt_instant_message struct_wrt_instant_message=Struct_wrt_instant_message.parse(protocol.getDatas());
                if(struct_wrt_instant_message==null)
                    continue;
                Log.e(TAG, "struct_wrt_instant_message.getMsgstatus():"+struct_wrt_instant_message.getMsgstatus());
                // Status 2 and 3 carry a JSON reply whose "cmd" field picks the unlock or liftctrl
                // action: status 2 maps to success broadcasts and status 3 to failed ones, and
                // liftctrl also forwards "param". Any other cmd sends nothing here. A body that is
                // not valid JSON, or lacks a field, is logged and skipped, but the newMsg
                // broadcast below still goes out.
                if (struct_wrt_instant_message.getMsgstatus()==2) {
                    try {
                        JSONObject jsonObject = new JSONObject(struct_wrt_instant_message.getMsg());
                        String cmd = jsonObject.getString("cmd");
                        if ("unlock".equals(cmd)) {
                            context.sendBroadcast(new Intent("com.lansato.sip.action.unlock.success"));
                        }else if ("liftctrl".equals(cmd)) {//电梯开门返回
                            Intent intent = new Intent("com.lansato.sip.action.liftctrl.success");
                            intent.putExtra("param", jsonObject.getString("param"));
                            context.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (struct_wrt_instant_message.getMsgstatus()==3) {
                    try {
                        JSONObject jsonObject = new JSONObject(struct_wrt_instant_message.getMsg());
                        String cmd = jsonObject.getString("cmd");
                        if ("unlock".equals(cmd)) {
                            context.sendBroadcast(new Intent("com.lansato.sip.action.unlock.failed"));
                        }else if ("liftctrl".equals(cmd)) {//电梯开门返回
                            Intent intent = new Intent("com.lansato.sip.action.liftctrl.failed");
                            intent.putExtra("param", jsonObject.getString("param"));
                            context.sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every parsed instant message, whatever its status, is also broadcast whole under
                // "msg1".
                Intent intent=new Intent("com.lansato.sip.action.newMsg");
                intent.putExtra("msg1", struct_wrt_instant_message);
                context.sendBroadcast(intent);
                continue;
            }
            if(protocol.compare(MsgID.MSGID_OPEN_VIDEO_WINDOW)){
                context.sendBroadcast(new Intent("com.lansato.sip.action.surface_open"));
                continue;
            }
            if(protocol.compare(MsgID.MSGID_CLOSE_VIDEO_WINDOW)){
                // Receivers are told first. Then null is passed to wrtsip for both the video and
                // the preview window ids.
                context.sendBroadcast(new Intent("com.lansato.sip.action.surface_colse"));
                Log.e("TestDisplayBug", "视频窗口设NULL");
                wrtsip.wrtsipvideowindowid(null);
                wrtsip.wrtsippreviewwindowid(null);
                continue;
            }
            if(protocol.compare(MsgID.MSGID_REGISTER_STATE)){
                // Res codes 0 to 3 are only logged as failed, registered, unregistered or
                // registering. The parsed struct is broadcast under "data" whatever the code.
                Struct_reg_state struct_reg_state=Struct_reg_state.parse(protocol.getDatas());
                Log.e("TestDisplayBug", "注册状态域名:"+struct_reg_state.getDomain());
                switch (struct_reg_state.getRes()) {
				case 0:
					Log.e("TestDisplayBug", "注册状态:注册失败");
					break;
				case 1:
					Log.e("TestDisplayBug", "注册状态:注册成功");
					break;
				case 2:
					Log.e("TestDisplayBug", "注册状态:取消注册");
					break;
				case 3:
					Log.e("TestDisplayBug", "注册状态:正在注册");
					break;

				default:
					break;
				}
                Intent intent=new Intent();
                intent.setAction("com.lansato.sip.action.register.state");
                intent.putExtra("data", struct_reg_state);
                context.sendBroadcast(intent);

                continue;
            }
            if(protocol.compare(MsgID.MSGID_CALL_STATUS)){
                try {
                    // Call status text is decoded as GB2312 rather than the default charset. If
                    // that charset is unavailable, the stack trace is printed and nothing is
                    // broadcast.
                    String callStatus = new String(protocol.getDatas(), "gb2312");
                    Intent intent =new Intent("com.lansato.sip.action.get.call.base.status");
                    intent.putExtra("msg1", callStatus);
                    context.sendBroadcast(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if(protocol.compare(MsgID.MSGID_TRANSLATE_STATUS)){
                NumberByteUtil.bs2int(protocol.getDatas());
                continue;
            }
            if(protocol.compare(MsgID.MSGID_FRIEND_STATE_CHANAGE)){
                continue;
            }
            if(protocol.compare(MsgID.MSGID_ALARM_RECEIVED))
            {
                try {
                    // The alarm body is decoded as UTF-8, trimmed, and handed to a new
                    // ProcessorAlarm, on which start() is called.
                    String bodyText=new String(protocol.getDatas(),"utf-8").trim();
                    new ProcessorAlarm(context, bodyText).start();;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                continue;
            }
            if(protocol.compare(MsgID.MSGID_DELAYMS_RECEIVED)){
                continue;
            }
            if(protocol.compare(MsgID.MSGID_SUB_PUB_NOTIFY_STATUS))
            {
                Log.e("TestDisplayBug", "返回订阅,发布，通知的状态");
                // Unparseable notify-status payloads are skipped. Parsed ones are queued with
                // addTask on the manager returned by PushMsgManager.getMsgManager; as the last
                // branch, it needs no continue.
                Struct_wrt_sub_pub_notify_status struct_sub_pub_notify_status=Struct_wrt_sub_pub_notify_status.parse(protocol.getDatas());
                if(struct_sub_pub_notify_status==null)
                    continue;
                PushMsgManager.getMsgManager(context).addTask(struct_sub_pub_notify_status);
            }
        }
    }

}
