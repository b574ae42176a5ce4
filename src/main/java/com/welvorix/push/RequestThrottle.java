/*
 * Remembers recently seen keys so that callers can skip repeating work for the same key. Records
 * are pruned only inside checkAndAdd, at times spaced by currentInterval. That interval halves
 * when more than maxRecords survive pruning and doubles otherwise, staying between four minutes
 * and one hour. The class uses no locking.
 */
package com.welvorix.push;

import android.os.SystemClock;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一段时间内，限制对同一个key重复做同一件事情的次数。
 * <P />
 * 此类的工作方式： <code>
 * <pre>
   if (!checkAndAdd(someKey)) {
       do_something_with_someKey;
   }
   else {
       do_nothing_since_has_done_something_with_someKey;
   }
 * </pre>
 * 
 * </code>
 * 
 */
public final class RequestThrottle {
  /**
   * Upper and lower bounds for currentInterval: one hour and four minutes.
   */
  private final long maxInterval = 60 * 60 * 1000L;
  private final long minInterval = 4 * 60 * 1000L;
  private final int maxRecords = 20;

  private final Map records = new HashMap();
  private long currentInterval = maxInterval;
  private long nextAdjustTime = SystemClock.uptimeMillis() + currentInterval;

  /**
   * 检查传入的<code>key</code>是否已有记录；没有则新增记录。
   * <P />
   * 到达调整时间时，清除超过{@link #currentInterval}的记录；剩余记录多于{@link #maxRecords}时缩短间隔（不小于
   * {@link #minInterval}），否则延长间隔（不大于{@link #maxInterval}）。
   * 
   * @param key
   *          数据标识。
   * @return 已有记录返回<code>true</code>；否则返回<code>false</code>。
   */
  public final boolean checkAndAdd(String key) {
    Record record = (Record) records.get(key);
    boolean returnValue = true;
    if (record == null) {
      record = new Record();
      record.key = key;
      records.put(key, record);
      returnValue = false;
    }
    
    // uptimeMillis stops while the device is in deep sleep, so sleep time does not count toward
    // expiry.
    long current = SystemClock.uptimeMillis();
    if (current >= nextAdjustTime) {
      int count = 0;
      for (Iterator i = records.entrySet().iterator(); i.hasNext();) {
        Map.Entry entry = (Map.Entry) i.next();
        // lastAccess is set only when a record is created, so a key expires counting from its
        // first check, not its latest one.
        if (current >= ((Record) entry.getValue()).lastAccess + currentInterval) {
          i.remove();
        }
        else {
          ++count;
        }
      }
      if (count > maxRecords) {
        // With a one-hour interval and 21 records left, the interval becomes 30 minutes; halving
        // stops at four minutes.
        currentInterval = Math.max(currentInterval / 2, minInterval);
        System.out.println("Time interval change to " + currentInterval + " seconds.");
      }
      else {
        // Shifting left doubles the interval: four minutes becomes eight, up to the one-hour cap.
        currentInterval = Math.min(currentInterval << 1, maxInterval);
        System.out.println("Time interval change to " + currentInterval + " secconds.");
      }
      nextAdjustTime = current + currentInterval;
    }
    return returnValue;
  }

  /**
   * Once a key is removed, the next checkAndAdd for it returns false.
   */
  public final void remove(String key){
    records.remove(key);
  }

  final class Record {
    public String key = null;
    public long lastAccess = SystemClock.uptimeMillis();
  }
}
