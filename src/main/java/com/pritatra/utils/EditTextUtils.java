/*
 * Gives the field a decimal keyboard and an input filter that checks the whole text as it would
 * look after each edit.
 */
package com.pritatra.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

/** Restricts a field to amounts: digits with at most one point and two decimals. */
public class EditTextUtils {

	public static void setDecimalInput(EditText edit) {
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		limitDecimal(edit);
	}

	public static void limitDecimal(EditText edit) {
		edit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Swaps the replaced range dstart to dend of the current text for the new
				// characters.
				String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length());
				// Returning "" rejects the edit and null accepts it: adding 4 to 12.3 gives 12.34
				// and passes, but a further 5 is refused. setFilters also replaces any filters set
				// earlier.
				return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
			}
		} });
	}
}
