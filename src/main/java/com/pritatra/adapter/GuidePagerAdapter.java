/*
 * Shows one ViewPager page per entry of a list of Maps, loading each page's image from the entry's
 * PicFullName string, or a placeholder drawable when that is null or empty. The pager builds and
 * attaches a page through instantiateItem, matches it back through isViewFromObject and detaches
 * it in destroyItem. Every image gets a click listener holding this adapter.
 */
package com.pritatra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatra.R;
import com.pritatra.image.ImageLoader;

import java.util.List;
import java.util.Map;

public class GuidePagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List pages;

	public GuidePagerAdapter(Context context,List pages) {
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		this.pages=pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageView= inflater.inflate(R.layout.layout_viewpage_guide, null);
		ImageView image=(ImageView) imageView.findViewById(R.id.page_image);
		
		// A non-String PicFullName would fail the cast here; an empty one takes the placeholder
		// branch.
		if(((Map)pages.get(position)).get("PicFullName")!=null&&!((String)((Map)pages.get(position)).get("PicFullName")).equals("")){
			imageLoader.displayImage((String) ((Map)pages.get(position)).get("PicFullName"), image, 200);
		}else{
			image.setImageResource(R.drawable.image_no_big);
		}
		
		image.setOnClickListener(new GuidePageClickListener(this));
		view.addView(imageView, 0);

		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
