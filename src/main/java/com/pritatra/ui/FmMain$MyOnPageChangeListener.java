package com.pritatra.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.pritatra.R;

/** 切换监听器 */
public class FmMain$MyOnPageChangeListener implements OnPageChangeListener {
	/**
	 * pageType 1 drives guideDots, and any other value drives menuDots.
	 */
	final FmMain fragment;
	private int pageType;
	
	public FmMain$MyOnPageChangeListener(FmMain fragment, int pageType){
		super();
		this.fragment=fragment;
		this.pageType=pageType;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int id) {
		// id is the selected page and must fall inside the dots array. The selected dot turns red
		// and all others white. guideDots is read on each event, so it follows the array rebuilt
		// by setupGuide.
		if(pageType==1){
			// 轮滚点操作
			for (int i = 0; i < fragment.guideDots.length; i++) {
				fragment.guideDots[id].setBackgroundResource(R.drawable.image_dot_red);

				if (id != i) {
					fragment.guideDots[i]
							.setBackgroundResource(R.drawable.image_dot_white);
				}
			}
		}else{
			
			// 轮滚点操作
			for (int i = 0; i < fragment.menuDots.length; i++) {
				fragment.menuDots[id].setBackgroundResource(R.drawable.image_dot_red);

				if (id != i) {
					fragment.menuDots[i].setBackgroundResource(R.drawable.image_dot_white);
				}
			}
		
		}

	}
}
