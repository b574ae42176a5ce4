/*
 * Lazily fetches and caches the system Vibrator; the missing-hardware toast shows only on the
 * first call, and the object is returned either way.
 */
package com.pritatra.util;

import android.content.Context;
import android.os.Vibrator;

import com.youth.xframe.widget.XToast;

public class VibratorUtils {

  private static Vibrator vibrator;

  public static Vibrator getInstance(Context context) {
    if (vibrator == null) {
      vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      if (!vibrator.hasVibrator()) {// 判断手机硬件是否有振动器
        XToast.error("你的设备没有vibrator振动器模块");
        return vibrator;
      }
    }
    return vibrator;
  }

}
