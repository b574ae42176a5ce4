/*
 * Plain holder for one audio codec entry from the native layer: pointer, name, sample rate,
 * channel count and an enable flag.
 */
package com.lansato.sip.adapter.item;

/**
 * 音频编解码（底层库的编码指针、名称、采样率、声道）
 */
public class Audio_form_pre {

	/**
	 * Native codec handle kept as a long; this class only stores and returns it.
	 */
	private long pointer;
	private String name;
	private int rate;
	private int channels;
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

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
