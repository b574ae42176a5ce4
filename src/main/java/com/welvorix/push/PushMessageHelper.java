/*
 * Builds JSON commands for a push server, posts them over HTTP on background threads, and hands
 * each result back through the given Handler. Register and unregister share one slot: one request
 * runs at a time, a newer different command waits in a single pending slot, and
 * RegisterResultTask, run on the handler, then starts the pending request or a retry. Receipts run
 * on a pool of five threads and are retried through RetryTask. URL is a static prefix joined
 * directly to each path, so it must be set before any request.
 */
package com.welvorix.push;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.welvorix.dpsiplib.utils.HttpUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushMessageHelper {

  public static String URL = "";

  private String registerPath = "register";
  private String unregisterPath = "unregister";
  private String receiptPath = "receipt";

  Handler mHandler = null;
  CommandThread registerThread = null;
  CommandThread pendingThread = null;
  ExecutorService executor = Executors.newFixedThreadPool(5);

  public PushMessageHelper(Handler h) {
    mHandler = h;
  }

  public static String getReceiptCommand(String account, String rand) {
    return String.format("{\"account\":\"%s\",\"rand\":\"%s\"}", account, rand);
  }

  /**
   * Only keys in tokens whose value is non-empty in both maps are used: with tokens {a:t1, b:t2}
   * and certs {a:c1}, cert becomes {"a":"c1"} and token {"a":"t1"}. If no key qualifies, null is
   * returned.
   */
  public static String getRegisterCommand(String account, Map certs, Map tokens) {

    String certBody = "";
    String tokenBody = "";
    for (Object key : tokens.keySet()) {
      String certValue = (String) certs.get(key);
      String tokenValue = (String) tokens.get(key);
      if (!TextUtils.isEmpty(certValue) && !TextUtils.isEmpty(tokenValue)) {
        certBody += String.format(",\"%s\":\"%s\"", key, certs.get(key));
        tokenBody += String.format(",\"%s\":\"%s\"", key, tokens.get(key));
      }
    }

    if (TextUtils.isEmpty(certBody) || TextUtils.isEmpty(tokenBody))
      return null;

    // Drops the comma that precedes the first entry.
    certBody = certBody.substring(1);
    tokenBody = tokenBody.substring(1);

    return String.format("{\"account\":\"%s\",\"cert\":{%s},\"token\":{%s}}", account, certBody,
        tokenBody);
  }

  public static String getUnregisterCommand(String account) {
    return String.format("{\"account\":\"%s\"}", account);
  }

  /**
   * Keeps its command so that a call repeating the command already in flight can be ignored.
   */
  abstract class CommandThread extends Thread {
    final PushMessageHelper owner = PushMessageHelper.this;
    protected String command = null;

    public final boolean matches(String command) {
      // command is set in the RegisterTask constructor; regist and unregist never pass null, so it
      // is not null here.
      return this.command.equals(command);
    }

  }

  final class RegisterTask extends CommandThread {
    String url = null;

    public RegisterTask(String url, String command) {
      this.url = url;
      this.command = command;
    }

    public final void run() {
      super.run();

      Map param = new HashMap();
      // The whole JSON command goes out as the value of one parameter.
      param.put("", command);
      String result = HttpUtil.httpPost(url, param);
      PushResultBean json = null;

      if (result != null) {

        json = new Gson().fromJson(result, PushResultBean.class);
      }

      if (json == null) {
        // A failed post or an empty response is handed on as an unsuccessful result.
        json = new PushResultBean();
      }
      Log.i("aa", "RegistStateThread " + result + " " + json.isSuccess());
      // The result is handled on the handler's thread, which is where registerThread and
      // pendingThread are updated.
      mHandler.post(new RegisterResultTask(this, json));
    }

  }

  final class ReceiptTask implements Runnable {
    final PushMessageHelper owner = PushMessageHelper.this;
    String receipt = null;
    int retryCount = 0;

    public ReceiptTask(String cmd, int retryCount) {
      receipt = cmd;
      this.retryCount = retryCount;
    }

    public final void run() {
      Map param = new HashMap();
      param.put("", receipt);
      String result = HttpUtil.httpPost(URL + receiptPath, param);
      PushResultBean json = null;
      if (result != null) {
        json = new Gson().fromJson(result, PushResultBean.class);
      }

      Log.i("aa", "ReceiptRunnable " + result + " " + (json != null && json.isSuccess()));

      // Posted even when json is null; RetryTask treats that as a failure.
      mHandler.post(new RetryTask(this, json));
    }
  }

  public class PushResultBean {
    public String reason = null;

    public boolean isSuccess() {
      // Only a reason of exactly Success counts; a missing reason is a failure.
      return "Success".equals(reason);
    }
  }

  public void regist(String cmd) {
    if (cmd == null)
      return;
    if (registerThread != null && registerThread.matches(cmd)) {
      return;
    }

    CommandThread thread = new RegisterTask(URL + registerPath, cmd);

    // While a request is in flight the new one waits, and a later call replaces it, so only the
    // newest waiting command is kept.
    if (registerThread != null) {
      pendingThread = thread;
    } else {
      thread.start();
      registerThread = thread;
    }
  }

  public void unregist(String cmd) {
    if (cmd == null)
      return;
    if (registerThread != null && registerThread.matches(cmd)) {
      return;
    }

    CommandThread thread = new RegisterTask(URL + unregisterPath, cmd);

    if (registerThread != null) {
      pendingThread = thread;
    } else {
      thread.start();
      registerThread = thread;
    }
  }

  public void receipt(String cmd) {
    if (cmd == null)
      return;
    executor.execute(new ReceiptTask(cmd, 0));
  }

  /**
   * The number of retries after the first post: with 2, a receipt is posted at most three times.
   */
  final int maxRetries = 2;

  /**
   * A failed register or unregister request with none waiting is sent again after 30 seconds.
   */
  final long retryDelayMillis = 30 * 1000L;
}
