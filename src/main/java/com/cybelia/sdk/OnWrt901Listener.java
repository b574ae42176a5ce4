/*
 * Receives lower-layer reports of connection, call, unlock and ladder status, incoming calls, and
 * a call's video window opening.
 */
package com.cybelia.sdk;

/**
 * SDK底层接口的回调监听
 */
public interface OnWrt901Listener {
	void OnConnectionStatus(ConnectionStatus connectionStatus);

	void OnCallStatus(CallStatus callStatus);

	void OnUnlockStatus(UnlockStatus unlockStatus);

	void OnLadderStatus(LadderStatus ladderStatus);

	void OnInComingCall(IncomingCallInfo incomingCallInfo);

	void OnOpenVideoWindows(int callId);
}
