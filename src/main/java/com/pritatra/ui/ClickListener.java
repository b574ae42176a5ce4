package com.pritatra.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pritatra.R;
import com.widget.time.DateTimePicker;

/**
 * The visitor form: back closes it; community and room open their choosers (a room only once a
 * community is chosen); the contact icon picks visitors from the phone's contacts; the date field
 * opens a date picker; generate sends the form once every field is filled in.
 */
public class ClickListener implements View.OnClickListener {
	private final AddVisitorActivity activity;

	public ClickListener(AddVisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.add_visitor_xiaoqu_tv:
			activity.sendRequest(activity.requestProjects);
			break;
		case R.id.add_visitor_fanghao_tv:
			if (activity.projectId.length() == 0) {
				Toast.makeText(activity, R.string.old_choose_project, Toast.LENGTH_SHORT).show();
			} else {
				activity.sendRequest(activity.requestRooms);
			}
			break;
		case R.id.add_visitor_name_imageview:
			activity.startActivityForResult(new Intent(activity, SelectContactsActivity.class), 0);
			break;
		case R.id.add_visitor_date_tv:
			new DateTimePicker(activity.dateView.getText().toString().trim(), false, activity, activity)
					.showFor(activity.dateView);
			break;
		case R.id.add_visitor_generate_btn:
			if (activity.roomId.length() == 0 || empty(activity.nameEdit.getText())
					|| empty(activity.phoneEdit.getText()) || empty(activity.peopleNumEdit.getText())
					|| empty(activity.dateView.getText())) {
				Toast.makeText(activity, R.string.old_fill_all, Toast.LENGTH_SHORT).show();
			} else {
				activity.generateButton.setEnabled(false);
				activity.sendRequest(activity.requestSubmit);
			}
			break;
		default:
			break;
		}
	}

	private static boolean empty(CharSequence text) {
		return text.toString().trim().length() == 0;
	}
}
