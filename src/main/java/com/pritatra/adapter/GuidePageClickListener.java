package com.pritatra.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.pritatra.ui.LookPhotoActivity;

/** A tapped picture page opens the picture full size (its URL is the view's tag, set while loading). */
public class GuidePageClickListener implements View.OnClickListener {
	public GuidePageClickListener(PagerAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		Object url = v.getTag();
		if (url instanceof String && ((String) url).length() > 0) {
			v.getContext().startActivity(new Intent(v.getContext(), LookPhotoActivity.class).putExtra("url", (String) url));
		}
	}
}
