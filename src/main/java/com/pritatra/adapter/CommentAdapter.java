/*
 * Lists appeal handling results, each as a vertical row with the result text over a five-star bar.
 * Moving the stars writes the whole-number score straight back into that AppealReultEntity, so the
 * list itself holds the edited scores.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritatra.entity.AppealReultEntity;

import java.util.List;

/** The handling results of an appeal, each with stars the user scores it by (its CommentScore). */
public class CommentAdapter extends BaseAdapter {
	private final Context context;
	private final List results;

	public CommentAdapter(Context context, List results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppealReultEntity result = (AppealReultEntity) results.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(result.getHandleResult());
		row.addView(text);
		RatingBar stars = new RatingBar(context);
		stars.setNumStars(5);
		stars.setStepSize(1);
		// A score that is null or not a number leaves the bar at zero stars instead of failing the
		// row, because Float.parseFloat throws a RuntimeException in both cases.
		try {
			stars.setRating(Float.parseFloat(result.getCommentScore()));
		} catch (RuntimeException e) {
			stars.setRating(0);
		}
		stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				// Step size 1 keeps ratings whole, so a rating of 4.0 is stored as "4".
				result.setCommentScore(String.valueOf((int) rating));
			}
		});
		row.addView(stars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
