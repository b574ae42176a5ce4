/*
 * Tracks request and reply exchanges over a SIP transport. sendMessage asks the adapter for the
 * message text, posts it through the transport, records the message by name and schedules a
 * TimeoutTask on an Android Handler. dispatchMessage has the adapter parse each incoming text;
 * when the Result names a registered message it finishes that message, which calls the adapter,
 * notifies the listener and cancels the timer. setMessageFactory must run before either method,
 * since both use the adapter. A message counts as pending until its deadline passes or it
 * finishes, and sending the same name again while it is pending does not transmit anything.
 */
package com.welvorix.dpsiplib.message;

import android.os.Handler;
import android.util.Log;

import com.welvorix.dpsiplib.MessageFactoryImpl;
import com.welvorix.dpsiplib.SipClient;

import java.util.HashMap;
import java.util.Map;

public class MessageHelper {
    /**
     * Outcome passed to the listener: resultCode starts at FAIL, message names the exchange it
     * answers, and data carries its payload.
     */
    public static class Result {

        public static int OK = 1;

        public static int TIMEOUT = 2;

        public static int KILLED = 3;

        public static int FAIL = 0;

        public int resultCode = FAIL;

        public SipMessage message = null;

        public String data = null;
    }

    public static final class SipMessage {
        public int type = -1;
        public String messageName = null;
        public long timeoutMillis = 3000;
        /**
         * Absolute time in milliseconds when the reply is due; 0 means no timer is running.
         */
        long deadline = 0;
        /**
         * Set in sendMessage before the timeout is scheduled, so that TimeoutTask can finish the
         * message through it.
         */
        MessageHelper helper = null;
        Runnable runnable = new TimeoutTask(this);

        public SipMessage(int type, String messageName) {
            this.type = type;
            this.messageName = messageName;
        }

        public SipMessage(int type, String messageName, long timeoutMillis) {
            this(type, messageName);
            this.timeoutMillis = timeoutMillis;
        }

        /**
         * Runs the adapter hook before notifying the listener, so adapter cleanup comes first,
         * then cancels the timeout. Clearing deadline makes isPending false, so the next send
         * under this name is transmitted.
         */
        void finish(MessageHelper helper, Result result) {
            if (helper != null) {
                helper.adapter.onMessageFinish(result);
                helper.notifyListener(result);
                helper.mHandler.removeCallbacks(runnable);
            } else {
                Log.e("DP600MessageAdapter", "SipMessage finish helper != null");
            }
            deadline = 0;
        }

        /**
         * A message whose deadline has passed, even if its TimeoutTask has not run yet, is not
         * pending.
         */
        public final boolean isPending() {
            return deadline != 0 && System.currentTimeMillis() < deadline;
        }
    }

    /**
     * Maps each name to the last SipMessage sent under it; entries are replaced but never removed.
     */
    private HashMap messagesByName = new HashMap();

    private MessageListener listener = null;


    private SipClient.ClientUtils transport = null;

    private MessageAdapter adapter = null;

    private MessageSender sender = null;

    public MessageHelper(SipClient.ClientUtils transport) {
        this.transport = transport;
    }

    private void notifyListener(Result result) {
        if (listener != null) {
            listener.onSipMessageReceived(result);
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that builds the helper, and
     * timeouts run on that thread.
     */
    private final Handler mHandler = new Handler();

    public final SipMessage getSipMessage(String messageName) {
        Log.d("aa", "getSipMessage " + messagesByName.get(messageName));
        return (SipMessage) messagesByName.get(messageName);
    }

    /**
     * Releases any previous sender before attaching the new one; the old adapter is simply
     * replaced.
     */
    public final void setMessageFactory(MessageFactoryImpl factoryImpl) {
        this.adapter = factoryImpl.getMessageAdapter();
        if (sender != null) {
            sender.release();
        }
        this.sender = factoryImpl.getMessageSender();
        this.sender.attach(this);
    }

    public final void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public final boolean sendMessage(String target, SipMessage msg, Map params) {
        if (msg.messageName == null) {
            Log.d("aa", "sendMessage msg.messageName == null ");
            return false;
        }

        // Registering the new message cancels the old one's timer, so only the newest message of a
        // name can time out.
        SipMessage m = (SipMessage) messagesByName.put(msg.messageName, msg);
        if (m != null) {
            mHandler.removeCallbacks(m.runnable);
        }


        Log.d("aa", "sendMessage SipMessage.messageName " + (m == null ? "null" : (m.messageName + " " + m.type + " " + m.deadline)));

        boolean result = false;
        // An unfinished, unexpired earlier message of the same name suppresses transmission, and
        // this call then returns false.
        if (m == null || !m.isPending()) {
            result = transport.postMessage(target, adapter.getMessageContent(msg, params));
            Log.d("aa", "sendMessage m == null || m.timeoutMillis < millis result " + result);
            if (result) {
                adapter.onMessageStart(msg);
                // A timeoutMillis of 0 or less leaves deadline at 0, so the message never times
                // out and never counts as pending.
                if (this.mHandler != null && msg.timeoutMillis > 0) {
                    msg.helper = this;
                    long now = System.currentTimeMillis();
                    msg.deadline = (now + msg.timeoutMillis);
                    mHandler.postDelayed(msg.runnable, msg.timeoutMillis);
                } else {
                    msg.deadline = 0;
                }
            }
        } else {
            // Example: the old message, sent at 1000 with 3000 ms, has deadline 4000; the new one,
            // with 5000 ms, gets 4000 - 3000 + 5000 = 6000, and its timer is posted for 6000 minus
            // the current time.
            Log.d("aa", "sendMessage else");

            // the previous message is still pending: carry its start time over to the new one
            msg.deadline = m.deadline - m.timeoutMillis + msg.timeoutMillis;
            // If the inherited deadline has already passed, postDelayed gets a negative delay and
            // the timeout runs at once.
            if (msg.timeoutMillis > 0) {
                msg.helper = this;
                mHandler.postDelayed(msg.runnable, msg.deadline - System.currentTimeMillis());
            }
        }
        return result;
    }


    /**
     * Any exception or error thrown by the adapter drops the incoming text without notifying
     * anyone.
     */
    public final void dispatchMessage(String msg) {
        Result result = null;
        try {
            result = adapter.parserMessage(this, msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        } catch (Throwable t) {
            return;
        }
        if (result == null) {
            return;
        }
        Log.i("aa", "dispatchMsg resultCode " + result.resultCode);
        Log.i("aa", "dispatchMsg messagename " + (result.message == null ? "null" : result.message.messageName));
        Log.i("aa", "dispatchMsg flag " + (result.message == null ? "null" : result.message.type));
        if (result != null && result.message != null) {
            SipMessage target = getSipMessage(result.message.messageName);
            if (target != null) {
                Log.i("aa", "dispatchMsg timeoutMillis " + target.deadline + " " + System.currentTimeMillis());
                // A reply that arrives after the deadline still finishes the message but is
                // reported as TIMEOUT; a deadline of 0 never counts as late.
                if (target.deadline != 0 && target.deadline < System.currentTimeMillis()) {
                    //beyond dead line
                    result.resultCode = Result.TIMEOUT;
                }
                target.finish(this, result);
            } else {
                // Replies with no registered message, such as push notices, go straight to the
                // listener without the adapter hooks.
                notifyListener(result);
            }

        }
    }

    /**
     * Ends a registered message on demand with KILLED and cancels its timer, which makes the DP600
     * adapter clear its capture chunks. Calling it again notifies the listener again, because the
     * entry stays in the map.
     */
    public void finishMessage(String messageName) {
        SipMessage target = getSipMessage(messageName);
        Result result;
        if (target != null) {
            result = new Result();
            result.message = target;
            result.resultCode = Result.KILLED;

            target.finish(this, result);
        } else {
            Log.e("DP600MessageAdapter", "getSipMessage " + messageName + " == null");
        }
    }
}
