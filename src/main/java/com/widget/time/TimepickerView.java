/*
 * A LinearLayout that adds nothing beyond the constructor used when it is inflated from XML.
 */
package com.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TimepickerView extends LinearLayout{

	public TimepickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
