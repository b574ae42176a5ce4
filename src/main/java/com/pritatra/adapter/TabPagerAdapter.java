package com.pritatra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import java.util.List;

/**
 * Shows one fragment at a time in the container, the one whose radio button (same position) was
 * tapped; a fragment is added the first time it is shown and hidden, not removed, afterwards.
 */
public class TabPagerAdapter implements View.OnClickListener {

	public interface OnTabSelectListener {
		/** again is true when the tab shown was tapped once more. */
		void onTabSelected(int index, boolean again);
	}

	private final FragmentActivity activity;
	private final List fragments;
	private final int containerId;
	private final List radioButtons;
	private int current = -1;
	private OnTabSelectListener listener;

	public TabPagerAdapter(FragmentActivity activity, List fragments, int containerId, List radioButtons) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.radioButtons = radioButtons;
		for (Object button : radioButtons) {
			((View) button).setOnClickListener(this);
		}
		select(0);
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		select(radioButtons.indexOf(v));
	}

	private void select(int index) {
		boolean again = index == current;
		if (!again) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			if (current >= 0) {
				ft.hide((Fragment) fragments.get(current));
			}
			Fragment fragment = (Fragment) fragments.get(index);
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(containerId, fragment);
			}
			ft.commitAllowingStateLoss();
			current = index;
		}
		for (int i = 0; i < radioButtons.size(); i++) {
			((RadioButton) radioButtons.get(i)).setChecked(i == index);
		}
		if (listener != null) {
			listener.onTabSelected(index, again);
		}
	}
}
