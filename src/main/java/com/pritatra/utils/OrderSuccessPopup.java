/*
 * Builds a plain white popup in code with the message text above a confirm button. show centres it
 * over the given root view. The button closes it and then asks the callback to open the store
 * list.
 */
package com.pritatra.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.callback.IdentityCallback;

/** Tells the user the order was placed (the server's message); confirming goes back to the store list. */
public class OrderSuccessPopup {
	/**
	 * Created in the constructor and shared by show and the button's listener, which dismisses it.
	 */
	private final PopupWindow window;

	public OrderSuccessPopup(Activity activity, final IdentityCallback callback, String message) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		TextView text = new TextView(activity);
		text.setText(message);
		layout.addView(text);
		Button ok = new Button(activity);
		ok.setText(R.string.sure);
		layout.addView(ok);
		// Full width, with height wrapping the text and button. The last argument, false, makes
		// the popup non-focusable, so it takes no key input.
		window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is removed before the callback changes screen.
				window.dismiss();
				callback.openStoreList();
			}
		});
	}

	public void show(View root) {
		window.showAtLocation(root, Gravity.CENTER, 0, 0);
	}
}
