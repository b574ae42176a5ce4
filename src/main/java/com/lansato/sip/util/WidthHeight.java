/*
 * Plain holder of a width and a height as public int fields.
 */
package com.lansato.sip.util;

/**
 * 图片的宽高（像素）
 */
public class WidthHeight {
	public int width;
	public int height;
}
