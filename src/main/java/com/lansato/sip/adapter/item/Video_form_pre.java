/*
 * Plain holder for one video codec entry: native codec pointer, name, rate and an enable flag.
 * Unlike the audio entry, it has no channel count.
 */
package com.lansato.sip.adapter.item;

/**
 * 视频编解码（底层库的编码指针、名称、采样率）
 */
public class Video_form_pre {

	private long pointer;
	private String name;
	private int rate;
	private boolean enable;

	public long getPointer() {
		return pointer;
	}

	public void setPointer(long pointer) {
		this.pointer = pointer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
