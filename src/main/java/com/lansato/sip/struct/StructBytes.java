package com.lansato.sip.struct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The byte layout shared by the Struct_* classes, as the native library lays out its C structs:
 * 4-byte little-endian ints and fixed-size UTF-8 text fields padded with NUL.
 */
final class StructBytes {

	private StructBytes() {
	}

	static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static ByteBuffer wrap(byte[] data) {
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Writes the text into a field of the given size, cut to size-1 bytes so a NUL always ends it. */
	static void putText(ByteBuffer buffer, String text, int size) {
		byte[] field = new byte[size];
		if (text != null) {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size - 1));
		}
		buffer.put(field);
	}

	/** Reads a text field of the given size, up to its first NUL. */
	static String getText(ByteBuffer buffer, int size) {
		byte[] field = new byte[Math.min(size, buffer.remaining())];
		buffer.get(field);
		int end = 0;
		while (end < field.length && field[end] != 0) {
			end++;
		}
		return new String(field, 0, end, StandardCharsets.UTF_8);
	}

	/** The remaining bytes as text (without NUL padding). */
	static String rest(ByteBuffer buffer) {
		return getText(buffer, buffer.remaining());
	}
}
