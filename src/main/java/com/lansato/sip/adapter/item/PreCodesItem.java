/*
 * One entry in a codec priority list: codec name, checked state and native codec pointer.
 */
package com.lansato.sip.adapter.item;

/**
 * 编解码优先级列表的一项
 */
public class PreCodesItem {

	private String name;
	private boolean checked;
	private long pointer;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setPointer(long pointer) {
		this.pointer = pointer;
	}
}
