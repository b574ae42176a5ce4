/*
 * Runs on the handler after each receipt post. It queues a new ReceiptTask with a count one higher
 * unless the post succeeded or maxRetries has been reached.
 */
package com.welvorix.push;

import com.welvorix.push.PushMessageHelper.PushResultBean;
import com.welvorix.push.PushMessageHelper.ReceiptTask;

final class RetryTask implements Runnable {
  private ReceiptTask task;
  private PushResultBean result;

  RetryTask(ReceiptTask task, PushResultBean result) {
    this.task = task;
    this.result = result;
  }

  public final void run() {
    PushMessageHelper owner = task.owner;
    String cmd = task.receipt;
    int retryCount = task.retryCount;
    // && binds tighter than ||, so either a success or the count limit stops the retries; counts
    // 0, 1 and 2 mean at most three posts.
    if (result != null && result.isSuccess() || retryCount >= owner.maxRetries)
      return;
    owner.executor.execute(owner.new ReceiptTask(cmd, retryCount + 1));
  }
}
