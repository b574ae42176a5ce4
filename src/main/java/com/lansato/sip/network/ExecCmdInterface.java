/*
 * Sink that receives each parsed protocol packet to be carried out.
 */
package com.lansato.sip.network;

/**
 * 接收解析出的协议包并执行
 */
public interface ExecCmdInterface {
	void add(Protocol protocol);
}
