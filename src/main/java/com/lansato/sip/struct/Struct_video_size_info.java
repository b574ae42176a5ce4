/*
 * Packs a video size into 8 bytes: w as the first int, then y as the second.
 */
package com.lansato.sip.struct;

import java.nio.ByteBuffer;

/**
 * 视频尺寸：宽、高
 */
public class Struct_video_size_info {
	private int w;
	private int y;

	public void setW(int w) {
		this.w = w;
	}

	public void setY(int y) {
		this.y = y;
	}

	public byte[] toBytes() {
		ByteBuffer b = StructBytes.allocate(8);
		b.putInt(w);
		b.putInt(y);
		return b.array();
	}
}
