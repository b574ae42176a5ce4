/*
 * Translates between named SIP messages and the JSON command strings exchanged with a DP600 peer.
 * getMessageContent builds the outgoing command text. parserMessage reads the "c" or "cmd" field
 * of an incoming JSON reply and hands it to handleMessage, which fills a MessageHelper.Result.
 * Screenshot replies may arrive as numbered Base64 chunks; these are decoded into a static map
 * shared by every instance, together with received and total byte counts, and once complete are
 * written in index order to capture.jpg. onMessageFinish resets that shared state through clean
 * when a capture message ends OK or KILLED.
 */
package com.welvorix.dpsiplib.message;

import android.util.Base64;
import android.util.Log;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.log.LogClient;
import com.welvorix.dpsiplib.log.LogFiles;
import com.welvorix.dpsiplib.service.DPSipService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class DP600MessageAdapter extends MessageAdapter {

    private final String TAG = DP600MessageAdapter.class.getSimpleName();

    /*推送消息前缀与开门命令*/
    public static final String CMD_PUSH_HEAD = "token:";
    /**
     * handleMessage accepts both "ola" and "ol" as an unlock answer.
     */
    public static final String UNLOCK_ACK = "ola";
    public static final String UNLOCK_TEST = "ol";

    /*截屏命令*/
    // msg_request_capture
    public static final String SCREENSHOT_TEST = "gsp";
    // msg_capture
    public static final String SCREENSHOT_ACK = "gspa";

    /*获取URL*/
    public static final String GETURL_ACK = "gurla";
    public static final String GETURL_TEST = "gurl";
    public static final String URL_FIELD = "ct";

    /*注册推送账号*/
    public static final String CMD_REG_PUSH = "token:{\"cert\":\"%s\",\"cmd\":\"reg\",\"token\":\"%s\",\"type\":\"android\",\"manufacturer\":\"%s\"}";

    /*注销推送账号*/
    public static final String CMD_UNREG_PUSH = "token:{\"cmd\":\"unreg\",\"token\":\"%s\",\"type\":\"android\"}";

    /*推送的消息种类*/
    public static final String CALLIN_PUSH = "incoming";
    public static final String HANGUP_PUSH = "hangup";

    public static final String TARGET_PUSH = "body";
    public static final String TIME_PUSH = "time";

    public static final String GETNAME = "gn";
    public static final String GETNAME_ACK = "gna";
    public static final String GETNAME_FIELD = "name";
    /*获取地址标识*/
    public static final String GETADDRESSIDENTIFIER = "gai";
    public static final String GETADDRESSIDENTIFIER_ACK = "gaia";
    public static final String GETADDRESSIDENTIFIER_FIELD = "identifier";


    public static final String MESSAGE_PUSH_HANGUP = "msg_push_hangup";
    public static final String MESSAGE_PUSH_CALLIN = "msg_push_callin";
    public static final String MESSAGE_GET_URL = "msg_get_url";
    public static final String MESSAGE_GET_ADDRESS_IDENTIFIER = "msg_get_address_identifier";


    /**
     * The capture fields here are static, so the chunk map and both byte counts are shared by all
     * adapter instances and persist until clean resets them.
     */
    private static String captureKey = null;

    /*返回的截图文件块*/
    private static final Map captureChunks = new HashMap();
    /*截图文件总长度*/
    private static long totalCaptureLength = -1;
    /*已经收到的截图文件块的长度*/
    private static long currentCaptureLength = 0;

    public static final String MESSAGE_REQUEST_CAPTURE = "msg_request_capture";

    /**
     * Holds one decoded chunk; saveChunk stores it in captureChunks under its Integer index, and
     * chunk indexes start at 1.
     */
    static final class CaptureChunk {
        private CaptureChunk() {
        }

        byte[] data = null;
    }

    /**
     * Maps one parsed command c to a Result. A result left at its defaults (FAIL, null message) is
     * ignored by MessageHelper.dispatchMessage, which is how rejected or still incomplete captures
     * stay silent; a command matching no branch also returns such a result.
     */
    private MessageHelper.Result handleMessage(MessageHelper helper, String c, JSONObject object) throws JSONException, UnsupportedEncodingException {
        String r = null;
        MessageHelper.Result result = new MessageHelper.Result();

        try {
            // A missing or unreadable "r" becomes null, which the capture branch treats as a
            // failed reply.
            r = object.has("r") ? object.getString("r") : null;
        } catch (Exception e) {
            r = null;
            e.printStackTrace();
        }
        if (SCREENSHOT_ACK.equals(c)) {
            //如果是截图命令

            if (captureKey == null) {
                captureKey = LogFiles.buildPath(258, null);
            }

            // Any answer other than "ok" discards every chunk gathered so far, so the capture has
            // to start again from its first chunk.
            if (r == null || !r.equals("ok")) {
                //收到的不是ok，则清空缓存，不做处理
                clean();
                return result;
            }

            String src = object.getString(URL_FIELD);
            // Without the separator the whole ct value is one chunk, stored at index 1 and written
            // to the file at once.
            int k = src.indexOf("##*%@$##");
            if (k == -1) {
                saveChunk(src, 1);
                String capturePath = writeCaptureFile();
                if (capturePath == null) {
                    return result;
                }
                result.resultCode = MessageHelper.Result.OK;
                result.message = helper.getSipMessage(MESSAGE_CAPTURE);
                // When no capture request is registered under this name, the reply goes straight
                // to the listener with a fresh message of type FLAG_RECEIVE_CAPTURE.
                if (result.message == null) {
                    Log.i(TAG, "result.message == null, new SipMessage");
                    result.message = new MessageHelper.SipMessage(SipClient.FLAG_RECEIVE_CAPTURE, MESSAGE_CAPTURE);
                }
                result.data = capturePath;
                return result;
            } else {
                // A chunked value has the form n, separator, payload, where n is a chunk index or
                // "a" for the total byte count; the 8 added to k skips the 8-character separator.
                // A non-numeric n makes Integer.valueOf throw, which parserMessage catches, so
                // that reply yields no result.
                int ret = 0;

                String body = src.substring(0, k);

                if ("a".equals(body)) {
                    ret = -1;
                } else {
                    ret = Integer.valueOf(body);
                }

                src = src.substring(k + 8);

                // receive captureLength
                if (ret == -1) {
                    // For header "a" the payload is the decimal total of decoded bytes expected;
                    // an index of 0, or any negative index other than -1, is neither stored nor
                    // counted.
                    Log.i(TAG, "mCaptureLength " + src);
                    totalCaptureLength = Integer.valueOf(src);
                } else if (ret > 0) {
                    saveChunk(src, ret);
                    Log.i(TAG, "mCurrentCaptureLength " + currentCaptureLength);
                }

                // Builds a log line of received indexes and gaps: for keys {1, 2, 5}, a moves 0,
                // 1, 2, then the while loop adds 3 and 4 to s, giving "receive package 1 2 5 left
                // 3 4". Indexes above the highest one received are not listed.
                String s = "";
                String exists = "";
                int a = 0;

                TreeSet sort = new TreeSet(captureChunks.keySet());
                for (Iterator iter = sort.iterator(); iter.hasNext();) {
                    int i = ((Integer) iter.next()).intValue();
                    CaptureChunk chunk = (CaptureChunk) captureChunks.get(i);

                    if (chunk == null) {
                        s += i + " ";
                    } else {
                        while (a < i - 1) {
                            a++;
                            s += a + " ";
                        }
                        exists += i + " ";
                    }
                    a = i;
                }

                Log.i(TAG, "receive package " + exists + " left " + s);
                LogClient.record(TAG,
                        "receive package " + exists + " left " + s + ",current capture length " + currentCaptureLength + ",total capture length " + totalCaptureLength + " num " + ret);

                // Completion needs the total to have been announced and the counted decoded bytes
                // to reach it; then indexes 1 to size must all be present, so keys {1, 2, 4} stop
                // at 3 and the chunks are kept for later arrivals.
                long totalLength = totalCaptureLength;
                if (totalLength != -1 && currentCaptureLength >= totalLength) {
                    Log.e(TAG, "come in");
                    for (int i = 1; i <= captureChunks.size(); i++) {
                        CaptureChunk chunk = (CaptureChunk) captureChunks.get(i);
                        if (chunk == null) {
                            Log.e(TAG, "str == null i " + i);
                            return result;
                        }
                    }
                    String filePath = DPSipService.getFilePath("capture");
                    Log.i(TAG, "save to " + filePath + File.separator + "capture.jpg");

                    String capturePath = writeCaptureFile();
                    if (capturePath == null) {
                        return result;
                    }
                    // Chunks are not cleared here; onMessageFinish calls clean when MessageHelper
                    // finishes a capture message with OK or KILLED.
                    result.resultCode = MessageHelper.Result.OK;
                    result.message = helper.getSipMessage(MESSAGE_CAPTURE);
                    if (result.message == null) {
                        Log.i(TAG, "result.message == null, new SipMessage");
                        result.message = new MessageHelper.SipMessage(SipClient.FLAG_RECEIVE_CAPTURE, MESSAGE_CAPTURE);
                    }
                    result.data = capturePath;
                }
                return result;
            }
        } else if (UNLOCK_ACK.equals(c) || UNLOCK_TEST.equals(c)) {
            //如果是开门的回应
            result.resultCode = MessageHelper.Result.OK;
            result.message = helper.getSipMessage(MESSAGE_UNLOCK);
        } else if (SCREENSHOT_TEST.equals(c)) {
            // 获取截图命令
            result.resultCode = MessageHelper.Result.OK;
            // This is the peer asking for a capture, so a new message is built; dispatchMessage
            // passes it straight to the listener unless a message named msg_request_capture was
            // registered by sendMessage.
            result.message = new MessageHelper.SipMessage(SipClient.FLAG_REQUEST_CAPTURE, MESSAGE_REQUEST_CAPTURE);
        } else if (CALLIN_PUSH.equals(c)) {
            // 呼叫推送
            result.resultCode = MessageHelper.Result.OK;
            // Body and time are joined with no separator: body "101" and time "1700" give
            // "1011700". Absent fields are skipped, leaving "" if both are missing.
            result.data = "";
            if (object.has(TARGET_PUSH)) {
                result.data += object.getString(TARGET_PUSH);
            }
            if (object.has(TIME_PUSH)) {
                result.data += object.getString(TIME_PUSH);
            }
            result.message = new MessageHelper.SipMessage(SipClient.FLAG_PUSH_CALLIN, MESSAGE_PUSH_CALLIN);
        } else if (HANGUP_PUSH.equals(c)) {
            // 挂机推送
            result.resultCode = MessageHelper.Result.OK;
            // data starts empty, so assigning body here gives the same result as appending it in
            // the incoming branch.
            result.data = "";
            if (object.has(TARGET_PUSH)) {
                result.data = object.getString(TARGET_PUSH);
            }
            if (object.has(TIME_PUSH)) {
                result.data += object.getString(TIME_PUSH);
            }
            result.message = new MessageHelper.SipMessage(SipClient.FLAG_PUSH_HANGUP, MESSAGE_PUSH_HANGUP);
        } else if (GETURL_ACK.equals(c)) {
            //如果是获取URL
            result.resultCode = MessageHelper.Result.OK;
            // getString throws JSONException when the field is missing; parserMessage catches it,
            // so that reply yields no result.
            result.data = object.getString(URL_FIELD);
            result.message = helper.getSipMessage(MESSAGE_GET_URL);
        } else if (GETNAME_ACK.equals(c)) {
            //如果是获取名字
            result.resultCode = MessageHelper.Result.OK;
            result.data = object.getString(GETNAME_FIELD);
            result.message = helper.getSipMessage(MESSAGE_GET_NAME);
        } else if (GETADDRESSIDENTIFIER_ACK.equals(c)) {
            //如果是获取地址信息
            result.resultCode = MessageHelper.Result.OK;
            result.data = object.getString(GETADDRESSIDENTIFIER_FIELD);
            result.message = helper.getSipMessage(MESSAGE_GET_ADDRESS_IDENTIFIER);
        }
        return result;
    }

    /**
     * Returns null instead of throwing for text that is not a JSON object, such as the
     * token-prefixed push lines that parserMessage then ignores.
     */
    private static JSONObject parseJson(String cmdContent) {
        JSONObject object = null;
        try {
            object = new JSONObject(cmdContent);
        } catch (JSONException e) {
            object = null;
        }

        return object;
    }

    /**
     * Decodes one Base64 chunk and stores it under index ret, also writing the raw text and
     * decoded bytes through LogClient. The byte count grows only when ret is new, so a repeated
     * index replaces its data without being counted twice. Base64.decode throws
     * IllegalArgumentException on bad input, leaving the map unchanged.
     */
    private static void saveChunk(String src, int ret) throws UnsupportedEncodingException {
        CaptureChunk holder = new CaptureChunk();

        LogClient.saveFile(LogFiles.buildPath(258, ".data"), src);
        byte[] decodeByte = Base64.decode(src, Base64.DEFAULT);
        holder.data = decodeByte;
        LogClient.saveCapture(LogFiles.buildPath(258, ".jpeg"), decodeByte);

        if (holder.data != null) {
            Object chunk = captureChunks.put(ret, holder);
            if (chunk == null) {
                currentCaptureLength += holder.data.length;
            }
        }
    }

    /**
     * Writes chunks 1 to size in order over any previous capture.jpg and returns its absolute
     * path, or null if the file cannot be created or written.
     */
    private String writeCaptureFile() {
        String filePath = DPSipService.getFilePath("capture");
        File file = new File(filePath + File.separator + "capture.jpg");
        file.getParentFile().mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "createNewFile fail");
                e.printStackTrace();
                return null;
            }
        }

        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the existing file, so no bytes from an older, longer
            // capture remain after the new chunks.
            fos = new FileOutputStream(file);


            // Walking 1 to size relies on the keys being contiguous from 1; if any index in that
            // range is missing, the partial file is deleted and null returned.
            for (int i = 1; i <= captureChunks.size(); i++) {
                CaptureChunk holder = (CaptureChunk) captureChunks
                        .get(i);
                if (holder == null || holder.data == null) {
                    Log.e(TAG, "write file fail holder.arr == null");
                    file.delete();
                    return null;
                }
                fos.write(holder.data);
                fos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "write file fail");
            file.delete();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Resets all shared capture state; called on a rejected capture reply and from
     * onMessageFinish.
     */
    public void clean() {
        Log.e(TAG, "call clean");
        currentCaptureLength = 0;
        totalCaptureLength = -1;
        captureChunks.clear();
        captureKey = null;
    }

    @Override
    public String getMessageContent(MessageHelper.SipMessage msg, Map params) {
        if (MESSAGE_UNLOCK.equals(msg.messageName)) {
            //开门
            return "{\"c\": \"ol\"}";
        } else if (MESSAGE_CAPTURE.equals(msg.messageName)) {
            //抓拍
            Log.i(TAG, "start send request capture");
            return "{\"c\": \"gsp\"}";
        } else if (MESSAGE_TOKEN_REG.equals(msg.messageName)) {
            //注册推送
            String pushCert = (String) params.get(PARAM_PUSH_CERT);
            String token = (String) params.get(PARAM_TOKEN);
            String manufacturer = (String) params.get(PARAM_MANUFACTURER);

            return String.format(Locale.getDefault(), CMD_REG_PUSH, pushCert, token, manufacturer);
        } else if (MESSAGE_TOKEN_UNREG.equals(msg.messageName)) {
            //注销推送
            String token = (String) params.get(PARAM_TOKEN);

            return String.format(Locale.getDefault(), CMD_UNREG_PUSH, token);
        } else if (MESSAGE_GET_URL.equals(msg.messageName)) {
            //获取URL
            Log.i(TAG, "start to get url :" + "{\"c\": \"gurl\"}");
            return "{\"c\": \"gurl\"}";
        } else if (MESSAGE_GET_NAME.equals(msg.messageName)) {
            //获取名字
            Log.i(TAG, "start to get name");
            return "{\"c\": \"gn\"}";
        } else if (MESSAGE_GET_ADDRESS_IDENTIFIER.equals(msg.messageName)) {
            Log.i(TAG, "start to get address identifier");
            return "{\"c\": \"gai\"}";
        }

        return null;
    }

    @Override
    public void onMessageStart(MessageHelper.SipMessage msg) {

    }

    @Override
    public MessageHelper.Result parserMessage(MessageHelper helper, String msg) throws JSONException {
        String mCmd = null;
        MessageHelper.Result result = null;
        JSONObject jsObject = parseJson(msg);
        if (jsObject != null) {

            if (jsObject.has("c")) {
                mCmd = jsObject.getString("c");
            } else if (jsObject.has("cmd")) {
                mCmd = jsObject.getString("cmd");
            }
            if (mCmd != null) {
                try {
                    result = handleMessage(helper, mCmd, jsObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "cannot dispatch msg " + msg);
            }

        } else {
            if (msg != null) {
                if (msg.startsWith(CMD_PUSH_HEAD)) {
                    //推送消息不处理
                } else {
                    //其它的命令不处理
                }
            }
        }
        return result;
    }

    @Override
    public void onMessageFinish(MessageHelper.Result result) {
        if (result != null) {
            if (result.message != null) {
                if (MESSAGE_CAPTURE.equals(result.message.messageName)) {
                    Log.e(TAG, "message onFinish " + result.resultCode);
                }
            }
        }

        if (result != null
                && result.message != null
                && (result.resultCode == MessageHelper.Result.OK || result.resultCode == MessageHelper.Result.KILLED)
                && MESSAGE_CAPTURE.equals(result.message.messageName)) {
            clean();
        }
    }
}
