/*
 * Builds pages on demand as the pager asks for them. instantiateItem inflates a page, fills its
 * image and adds it to the container, then returns the page view itself as the key that
 * isViewFromObject compares and destroyItem removes. The page count follows the list's current
 * size, so a changed list needs notifyDataSetChanged before the pager sees it.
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

/**
 * Same paging as GuidePagerAdapter, with its own page layout; entries must be
 * Maps with a String PicFullName.
 */
public class GuidePagerAdapter2 extends PagerAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List pages;

	public GuidePagerAdapter2(Context context,List pages) {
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
		View imageView = inflater.inflate(R.layout.layout_viewpage_guide2, null);
		ImageView image=(ImageView) imageView.findViewById(R.id.page_image);
		
		if(((Map)pages.get(position)).get("PicFullName")!=null&&!((String)((Map)pages.get(position)).get("PicFullName")).equals("")){
			imageLoader.displayImage((String) ((Map)pages.get(position)).get("PicFullName"), image, 200);
		}else{
			image.setImageResource(R.drawable.image_no_big);
		}
		
		// Each page gets a new listener bound to this adapter, not to the position, so the
		// listener cannot tell from its constructor alone which page was tapped.
		image.setOnClickListener(new GuidePageClickListener(this));
		view.addView(imageView, 0);

		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
