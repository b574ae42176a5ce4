/*
 * Callback pair: voiceStart signals a start, and voiceResult delivers a String result.
 */
package com.pritatra.util;

public interface VoiceCallBack {
  void voiceResult(String result);
  void voiceStart();
}
