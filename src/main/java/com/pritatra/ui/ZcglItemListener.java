package com.pritatra.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.pritatra.entity.Zcgl;

/** An asset (positions count the list's header row): shows its number and where it is installed. */
public class ZcglItemListener implements AdapterView.OnItemClickListener {
	private final ZcglActivity activity;

	public ZcglItemListener(ZcglActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 1 || position > activity.items.size()) {
			return;
		}
		Zcgl asset = (Zcgl) activity.items.get(position - 1);
		new AlertDialog.Builder(activity).setTitle(asset.getName())
				.setMessage(asset.getNumber() + "\n" + asset.getInstallationSite()).setPositiveButton(com.pritatra.R.string.sure, null)
				.show();
	}
}
