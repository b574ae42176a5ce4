package com.welvorix.push;

import com.welvorix.push.PushMessageHelper.CommandThread;
import com.welvorix.push.PushMessageHelper.PushResultBean;
import com.welvorix.push.PushMessageHelper.RegisterTask;

final class RegisterResultTask implements Runnable {
  private RegisterTask task;
  private PushResultBean result;

  RegisterResultTask(RegisterTask task, PushResultBean result) {
    this.task = task;
    this.result = result;
  }

  public final void run() {
    PushMessageHelper owner = task.owner;
    String url = task.url;
    String cmd = task.command;

    // Success frees the slot. On failure a waiting request takes over.
    if (result != null && result.isSuccess()) {
      owner.registerThread = null;
    }
    else {
      if (owner.pendingThread != null) {
        owner.pendingThread.start();
        owner.registerThread = owner.pendingThread;
        owner.pendingThread = null;
      }else{
        // With nothing waiting, the same url and command are retried on a new thread, since a
        // finished Thread cannot be restarted, once retryDelayMillis have passed.
        final CommandThread retry = owner.new RegisterTask(url, cmd);
        owner.registerThread = retry;
        owner.mHandler.postDelayed(new Runnable() {
          public void run() {
            retry.start();
          }
        }, owner.retryDelayMillis);
      }
    }
  }
}
