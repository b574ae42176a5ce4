package com.pritatra.ble;

import com.lope.smartlife.sdk.ILopeStateListener;

/**
 * 智锁 SDK（LopeAPI）的状态回调：扫描结果、连接与开门结果
 */
public abstract class BaseILopeStateListener implements ILopeStateListener {
}
