/*
 * Fills a fixed two-page menu pager, each page a four-slot grid of icon and title pairs taken from
 * parallel arrays. Page 0 shows entries 0 to 3, and every other position shows entries 4 to 7.
 * Both arrays must therefore hold at least eight elements, or instantiateItem throws
 * ArrayIndexOutOfBoundsException. Each slot gets its own listener class, chosen by page and slot,
 * and every listener holds this adapter.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.R;

public class MenuPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-private, unlike iconIds, so code in the same package can read the titles directly.
	 */
	String[] titles;
	private int[] iconIds;
	Context context;

	public MenuPagerAdapter(Context context,String[] titles,
			int[] iconIds) {
		inflater = LayoutInflater.from(context);
		this.titles=titles;
		this.iconIds=iconIds;
		this.context=context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// The count is fixed and not read from the arrays. A larger value would send positions 1
		// and up through the same else branch and repeat entries 4 to 7.
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without a parent; the view is attached below at index 0 of the pager.
		View imageLayout = inflater.inflate(R.layout.layout_viewpage_menu, null);
		ImageView image1 = (ImageView) imageLayout.findViewById(R.id.image_1);
		ImageView image2 = (ImageView) imageLayout.findViewById(R.id.image_2);
		ImageView image3 = (ImageView) imageLayout.findViewById(R.id.image_3);
		ImageView image4 = (ImageView) imageLayout.findViewById(R.id.image_4);
		
		TextView text1 = (TextView) imageLayout.findViewById(R.id.text_1);
		TextView text2 = (TextView) imageLayout.findViewById(R.id.text_2);
		TextView text3 = (TextView) imageLayout.findViewById(R.id.text_3);
		TextView text4 = (TextView) imageLayout.findViewById(R.id.text_4);

		// Position 0 fills each slot from the matching array entry; for example, titles[2] lands
		// in text3 with iconIds[2].
		if(position==0){
			image1.setOnClickListener(new MenuPage1Item1ClickListener(this));
			image2.setOnClickListener(new MenuPage1Item2ClickListener(this));
			image3.setOnClickListener(new MenuPage1Item3ClickListener(this));
			
			image1.setImageResource(iconIds[0]);
			text1.setText(titles[0]);
			image2.setImageResource(iconIds[1]);
			text2.setText(titles[1]);
			image3.setImageResource(iconIds[2]);
			text3.setText(titles[2]);
			image4.setImageResource(iconIds[3]);
			text4.setText(titles[3]);
			image4.setOnClickListener(new MenuPage1Item4ClickListener(this));
		}else{
			image1.setOnClickListener(new MenuPage2Item1ClickListener(this));
			image2.setOnClickListener(new MenuPage2Item2ClickListener(this));
			
			image1.setImageResource(iconIds[4]);
			text1.setText(titles[4]);
			image2.setImageResource(iconIds[5]);
			text2.setText(titles[5]);
			image3.setImageResource(iconIds[6]);
			text3.setText(titles[6]);
			image3.setOnClickListener(new MenuPage2Item3ClickListener(this));
			image4.setImageResource(iconIds[7]);
			text4.setText(titles[7]);
			image4.setOnClickListener(new MenuPage2Item4ClickListener(this));
		}
		view.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
