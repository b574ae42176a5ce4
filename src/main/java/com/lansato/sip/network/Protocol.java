/*
 * Holds four command bytes and a data payload. setCommand(int) packs a number through
 * ProtocolAdapter.int2bs, and compare unpacks it through ParseProtocolThread.bs2int, so the two
 * must agree on byte order for a match.
 */
package com.lansato.sip.network;

/**
 * WRTI协议包：命令号（4字节，小端）与数据
 */
public class Protocol {

	private byte[] command = new byte[4];
	/**
	 * Defaults to an empty array, not null.
	 */
	private byte[] datas = new byte[0];

	public byte[] getCommand() {
		return command;
	}

	public void setCommand(byte[] command) {
		this.command = command;
	}

	/** 设置命令号，见 {@link CmdID} */
	public void setCommand(int command) {
		this.command = ProtocolAdapter.int2bs(command);
	}

	public byte[] getDatas() {
		return datas;
	}

	public void setDatas(byte[] datas) {
		this.datas = datas;
	}

	/** 是否为给定的命令号或消息号（见 {@link MsgID}） */
	public boolean compare(int id) {
		return ParseProtocolThread.bs2int(command) == id;
	}
}
