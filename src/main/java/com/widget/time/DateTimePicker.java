/*
 * Keeps one calendar, seeded from the start text, and shows a date dialog on it. Choosing a date
 * updates that calendar and then either writes it out or opens a 24-hour time dialog that sets the
 * hour and minute before writing. The same calendar and formatter serve both steps and any later
 * opening, so each dialog opens on the last value chosen.
 */
package com.widget.time;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a date (and, with withTime, a time of day) starting from the given text, and
 * writes the choice into a field as "yyyy/MM/dd" or "yyyy/MM/dd HH:mm".
 */
public class DateTimePicker {
	private final boolean withTime;
	private final Context context;
	private final SimpleDateFormat format;
	private final Calendar calendar = Calendar.getInstance();

	public DateTimePicker(String initial, boolean withTime, Context context, Activity activity) {
		this.withTime = withTime;
		// Dialogs need a window, so an activity is used instead of the plain context whenever one
		// is passed.
		this.context = activity != null ? activity : context;
		format = new SimpleDateFormat(withTime ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd", Locale.CHINA);
		try {
			// A null or empty text, or one that fails to parse, leaves the calendar at the moment
			// of construction.
			if (initial != null && initial.length() > 0) {
				calendar.setTime(format.parse(initial));
			}
		} catch (ParseException e) {
			// an unreadable start text starts from now
		}
	}

	public void showFor(final TextView field) {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Only year, month and day change here, so the hour and minute from the start text
				// or an earlier pick stay for the time dialog and the formatter.
				calendar.set(year, month, day);
				if (!withTime) {
					field.setText(format.format(calendar.getTime()));
					return;
				}
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						field.setText(format.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
