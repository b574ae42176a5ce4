/*
 * Stand-in for org.linphone.wrtsip, the JNI entry of the vendor's native SIP/video stack (a patched linphone),
 * which no registry serves; written from its callers (UDPService, InitSIP, PreCodesEditerActivity, Wrt901, Util).
 * It plays the native side of the loopback UDP protocol of com.lansato.sip.network: "WRTI" command packets
 * (4-byte little-endian command and length, then data) arrive on 127.0.0.1:20191, events go back to
 * 127.0.0.1:20193, with the numbers of CmdID/MsgID and the struct layouts of com.lansato.sip.struct.
 * No SIP traffic leaves the process: an account registers at a proxy once it has credentials, the far end
 * of an outgoing call rings and answers, the door of a call in progress opens on UNLOCK, and a text
 * message reaches a device on a server the account is registered at. wrtsiprunloop (called every 200 ms,
 * like linphone's iterate) handles the commands that came in and moves each call on by one state.
 */
package org.linphone;

import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class wrtsip {

    private static final String TAG = "wrtsip";
    private static final int COMMAND_PORT = 20191;
    private static final int EVENT_PORT = 20193;

    // commands, as com.lansato.sip.network.CmdID numbers them
    private static final int CALL = 0x01, HOLDON = 0x03, HANGUP = 0x04, UNLOCK = 0x05, PAUSE_CALL = 0x07,
            PAUSE_ALL = 0x08, RESUME = 0x09, TERMINATE_ALL = 0x0b, SEND_MESSAGE = 0x10, SET_AUTH = 0x11,
            SET_PROXY = 0x13, DEL_PROXY = 0x1b, CLEAR_PROXY = 0x1c, SUBSCRIBE = 0x47;
    // events, as com.lansato.sip.network.MsgID numbers them
    private static final int CALL_INIT = 0x1002, RINGING = 0x1003, PROGRESS = 0x1004, ANSWERED = 0x1005,
            CALL_END = 0x1006, RESUMING = 0x1007, MEDIA_RUNNING = 0x1008, PAUSED = 0x1009, DISPLAY_STATUS = 0x100e,
            MESSAGE = 0x1010, OPEN_VIDEO = 0x1011, CLOSE_VIDEO = 0x1012, REGISTER_STATE = 0x1013,
            NOTIFY_STATUS = 0x1019;
    // registration results and message states of the events
    private static final int REG_FAILED = 0, REG_OK = 1, REG_CLEARED = 2, REG_PROGRESS = 3;
    private static final int MSG_DELIVERED = 2, MSG_NOT_DELIVERED = 3;

    /** An outgoing call: the events it has still to go through, one a loop. */
    private static final class Call {
        final int id;
        final List<Integer> ahead = new ArrayList<>(Arrays.asList(PROGRESS, RINGING, ANSWERED, MEDIA_RUNNING));
        boolean paused;

        Call(int id) {
            this.id = id;
        }

        boolean inProgress() {
            return !ahead.contains(ANSWERED);
        }
    }

    private static DatagramSocket socket;
    private static final ConcurrentLinkedQueue<byte[]> commands = new ConcurrentLinkedQueue<>();
    private static String authUser = "";
    private static String authPassword = "";
    /** "host:port" of each proxy to the registration result last reported for it. */
    private static final Map<String, Integer> proxies = new LinkedHashMap<>();
    private static final Map<Integer, Call> calls = new LinkedHashMap<>();
    private static final Map<Long, String> chatrooms = new LinkedHashMap<>();
    private static int lastCallId;

    /** Codecs: pointer to {mime, rate, channels, enabled}, in preference order per kind. */
    private static final Map<Long, Object[]> codecs = new LinkedHashMap<>();
    private static final List<Long> audioOrder = new ArrayList<>(Arrays.asList(1L, 2L, 3L, 4L));
    private static final List<Long> videoOrder = new ArrayList<>(Arrays.asList(101L, 102L));

    static {
        codecs.put(1L, new Object[]{"PCMU", 8000, 1, true});
        codecs.put(2L, new Object[]{"PCMA", 8000, 1, true});
        codecs.put(3L, new Object[]{"G729", 8000, 1, true});
        codecs.put(4L, new Object[]{"opus", 48000, 2, true});
        codecs.put(101L, new Object[]{"VP8", 90000, 1, true});
        codecs.put(102L, new Object[]{"H264", 90000, 1, true});
    }

    public static void testparam(String value) {
        Log.d(TAG, "testparam " + value);
    }

    /** Opens the command socket. */
    public static synchronized void wrtsipopen(Object config, Object factory, int flags) {
        try {
            socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", COMMAND_PORT));
        } catch (IOException e) {
            Log.e(TAG, "command port " + COMMAND_PORT + " not bound: " + e);
        }
    }

    public static void setAndroidPowerManager(PowerManager powerManager) {
    }

    /** Starts taking commands in. */
    public static synchronized void wrtsipstart() {
        final DatagramSocket in = socket;
        if (in == null) {
            return;
        }
        Thread receiver = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!in.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    in.receive(packet);
                    commands.add(Arrays.copyOf(packet.getData(), packet.getLength()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "wrtsip-commands");
        receiver.setDaemon(true);
        receiver.start();
    }

    /** One turn of the stack: the commands that came in, then one step of each call. */
    public static synchronized void wrtsiprunloop() {
        if (socket == null) {
            return;
        }
        for (byte[] packet; (packet = commands.poll()) != null; ) {
            ByteBuffer b = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
            if (packet.length < 12 || b.getInt() != 0x49545257) { // "WRTI"
                continue;
            }
            int command = b.getInt();
            b.getInt();
            handle(command, b);
        }
        for (Map.Entry<String, Integer> proxy : proxies.entrySet()) {
            if (proxy.getValue() == REG_PROGRESS) {
                boolean ok = !authUser.isEmpty() && !authPassword.isEmpty();
                proxy.setValue(ok ? REG_OK : REG_FAILED);
                sendRegState(proxy.getValue(), proxy.getKey());
            }
        }
        proxies.values().removeIf(state -> state == REG_FAILED);
        for (Call call : calls.values()) {
            if (!call.ahead.isEmpty()) {
                int event = call.ahead.remove(0);
                send(event, ints(call.id));
                if (event == MEDIA_RUNNING) {
                    send(OPEN_VIDEO, ints(call.id));
                }
            }
        }
    }

    private static void handle(int command, ByteBuffer b) {
        switch (command) {
            case SET_AUTH:
                authUser = text(b, 64);
                text(b, 64);
                authPassword = text(b, 64);
                break;
            case SET_PROXY: {
                b.getInt();
                b.getInt();
                String proxy = text(b, 64) + ":" + b.getInt();
                proxies.put(proxy, REG_PROGRESS);
                sendRegState(REG_PROGRESS, proxy);
                break;
            }
            case DEL_PROXY: {
                b.getInt();
                b.getInt();
                String proxy = text(b, 64) + ":" + b.getInt();
                if (proxies.remove(proxy) != null) {
                    sendRegState(REG_CLEARED, proxy);
                }
                break;
            }
            case CLEAR_PROXY:
                for (String proxy : proxies.keySet()) {
                    sendRegState(REG_CLEARED, proxy);
                }
                proxies.clear();
                break;
            case CALL: {
                String number = rest(b);
                Call call = new Call(++lastCallId);
                if (number.isEmpty() || !proxies.containsValue(REG_OK)) {
                    send(DISPLAY_STATUS, "Not Found".getBytes(StandardCharsets.UTF_8));
                    send(CALL_END, ints(call.id));
                } else {
                    calls.put(call.id, call);
                    send(CALL_INIT, ints(call.id));
                }
                break;
            }
            case HOLDON: {
                Call call = calls.get(b.getInt());
                if (call != null && !call.inProgress()) {
                    call.ahead.clear();
                    send(MEDIA_RUNNING, ints(call.id));
                }
                break;
            }
            case HANGUP:
                end(calls.remove(b.getInt()));
                break;
            case TERMINATE_ALL:
                for (Call call : new ArrayList<>(calls.values())) {
                    end(calls.remove(call.id));
                }
                break;
            case PAUSE_CALL:
                pause(calls.get(b.getInt()));
                break;
            case PAUSE_ALL:
                for (Call call : calls.values()) {
                    pause(call);
                }
                break;
            case RESUME: {
                Call call = calls.get(b.getInt());
                if (call != null && call.paused) {
                    call.paused = false;
                    send(RESUMING, ints(call.id));
                    send(MEDIA_RUNNING, ints(call.id));
                }
                break;
            }
            case UNLOCK: {
                // the door station of a call in progress opens its door
                Call call = calls.get(b.getInt());
                boolean open = call != null && call.inProgress() && !call.paused;
                sendMessage(0, 0, open ? MSG_DELIVERED : MSG_NOT_DELIVERED, "{\"cmd\":\"unlock\"}");
                break;
            }
            case SEND_MESSAGE: {
                int chatroom = b.getInt();
                int userdata = b.getInt();
                b.getInt();
                b.getInt();
                text(b, 128);
                String peer = chatrooms.get((long) chatroom);
                // delivered when the device sits on a server this account is registered at
                String server = peer == null ? "" : peer.substring(peer.indexOf('@') + 1);
                boolean delivered = Integer.valueOf(REG_OK).equals(proxies.get(server));
                sendMessage(chatroom, userdata, delivered ? MSG_DELIVERED : MSG_NOT_DELIVERED, rest(b));
                break;
            }
            case SUBSCRIBE: {
                text(b, 128);
                String event = text(b, 64);
                ByteBuffer out = ByteBuffer.allocate(140).order(ByteOrder.LITTLE_ENDIAN);
                putText(out, event, 64);
                out.putInt(proxies.containsValue(REG_OK) ? 0 : -1); // succeeded, or error
                out.putInt(0); // the answer to a subscribe
                putText(out, "message+json", 64);
                out.putInt(0);
                send(NOTIFY_STATUS, out.array());
                break;
            }
            default:
                // settings (codecs, ports, log, video size...) take effect without an answer
                break;
        }
    }

    private static void end(Call call) {
        if (call != null) {
            send(CALL_END, ints(call.id));
            send(CLOSE_VIDEO, new byte[0]);
        }
    }

    private static void pause(Call call) {
        if (call != null && call.inProgress() && !call.paused) {
            call.paused = true;
            send(PAUSED, ints(call.id));
        }
    }

    private static void sendRegState(int result, String proxy) {
        ByteBuffer out = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(result);
        putText(out, "sip:" + proxy, 128);
        send(REGISTER_STATE, out.array());
    }

    private static void sendMessage(int chatroom, int userdata, int status, String msg) {
        byte[] body = msg.getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(144 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(chatroom).putInt(userdata).putInt(status).putInt(msg.length());
        putText(out, "", 128);
        out.put(body);
        send(MESSAGE, out.array());
    }

    private static void send(int event, byte[] data) {
        ByteBuffer packet = ByteBuffer.allocate(12 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(0x49545257).putInt(event).putInt(12 + data.length).put(data);
        try {
            socket.send(new DatagramPacket(packet.array(), packet.capacity(),
                    InetAddress.getByName("127.0.0.1"), EVENT_PORT));
        } catch (IOException e) {
            Log.e(TAG, "event " + event + " not sent: " + e);
        }
    }

    private static byte[] ints(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static void putText(ByteBuffer out, String text, int size) {
        byte[] field = new byte[size];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size - 1));
        out.put(field);
    }

    private static String text(ByteBuffer b, int size) {
        byte[] field = new byte[Math.min(size, b.remaining())];
        b.get(field);
        int end = 0;
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, StandardCharsets.UTF_8);
    }

    private static String rest(ByteBuffer b) {
        return text(b, b.remaining());
    }

    public static synchronized void wrtsipclose() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public static synchronized void wrtsipdestroy() {
        commands.clear();
        proxies.clear();
        calls.clear();
        chatrooms.clear();
        authUser = "";
        authPassword = "";
    }

    /** The native video and preview windows (no video is drawn here). */
    public static void wrtsipvideowindowid(Object window) {
    }

    public static void wrtsippreviewwindowid(Object window) {
    }

    /** A chat room with the peer ("sip:user@host:port"), the same one for the same peer. */
    public static synchronized long wrtsipcreatechatroom(String peer) {
        for (Map.Entry<Long, String> room : chatrooms.entrySet()) {
            if (room.getValue().equals(peer)) {
                return room.getKey();
            }
        }
        long id = chatrooms.size() + 1;
        chatrooms.put(id, peer);
        return id;
    }

    /** The peer of a chat room as "<sip:user@host:port>", or null. */
    public static synchronized String wrtsipgetchatroompeer(long chatroom) {
        String peer = chatrooms.get(chatroom);
        return peer == null ? null : "<" + peer + ">";
    }

    public static synchronized long[] wrtsipgetaudiocodecs() {
        return toArray(audioOrder);
    }

    public static synchronized long[] wrtsipgetvideocodecs() {
        return toArray(videoOrder);
    }

    private static long[] toArray(List<Long> order) {
        long[] pointers = new long[order.size()];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = order.get(i);
        }
        return pointers;
    }

    public static synchronized void wrtsipenabledpayload2(long codec, int enable) {
        if (codecs.containsKey(codec)) {
            codecs.get(codec)[3] = enable != 0;
        }
    }

    /** Moves a codec towards the front of its list by the given number of places. */
    public static synchronized void wrtsipcodecsmove(long codec, int places) {
        List<Long> order = audioOrder.contains(codec) ? audioOrder : videoOrder;
        int at = order.indexOf(codec);
        if (at >= 0) {
            order.remove(at);
            order.add(Math.max(0, Math.min(order.size(), at - places)), codec);
        }
    }

    public static String wrtsipfindpayloadtypemime(long codec) {
        return codecs.containsKey(codec) ? (String) codecs.get(codec)[0] : null;
    }

    public static int wrtsipfindpayloadtyperate(long codec) {
        return codecs.containsKey(codec) ? (Integer) codecs.get(codec)[1] : 0;
    }

    public static int wrtsipfindpayloadtypechannels(long codec) {
        return codecs.containsKey(codec) ? (Integer) codecs.get(codec)[2] : 0;
    }
}
