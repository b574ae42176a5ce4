/*
 * Feeds an expandable list of arrears, where groups holds one CFJFDetailArrearsGroupEntity per
 * period and children holds, at the same index, that period's list of CFJFDetailArrearsEntity
 * rows. Every group and child view is a new TextView built by row. Group rows are bold and show
 * the period and its total in 元. Child rows show the account name, amount and memo.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pritatra.entity.CFJFDetailArrearsEntity;
import com.pritatra.entity.CFJFDetailArrearsGroupEntity;

import java.util.List;

/** The arrears by period: each period with its total, opening to its accounts and amounts. */
public class CFJFDetailArrearsAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List groups;
	/**
	 * Parallel to groups: children.get(i) must be a List for group i, or the casts in
	 * getChildrenCount and getChild fail.
	 */
	private final List children;

	public CFJFDetailArrearsAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids restart at 0 in each group, so an id is unique only within its group; hasStableIds
	 * reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CFJFDetailArrearsGroupEntity group = (CFJFDetailArrearsGroupEntity) getGroup(groupPosition);
		TextView view = row(group.getAccountPeriod() + "    " + group.getAccountMoneyTotal() + "元");
		view.setTypeface(Typeface.DEFAULT_BOLD);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		CFJFDetailArrearsEntity item = (CFJFDetailArrearsEntity) getChild(groupPosition, childPosition);
		return row(item.getAccountName() + "    " + item.getAccountMny() + "元    " + item.getAccountMemo());
	}

	/**
	 * convertView is never reused; each call builds a fresh padded TextView for the given text.
	 */
	private TextView row(String text) {
		TextView view = new TextView(context);
		view.setPadding(48, 12, 16, 12);
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
