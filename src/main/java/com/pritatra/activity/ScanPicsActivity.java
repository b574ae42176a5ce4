/*
 * Shows full-screen images in a ViewPager, built from the comma-separated "pics" extra and
 * starting at the "position" extra. The title shows the current page number over the total. Each
 * page loads its URL with Glide into a PhotoView. A ProgressInterceptor listener keyed by that URL
 * feeds the page's circular progress bar. Listeners are removed when a load ends or fails, and
 * again for every URL in onDestroy. Tapping an image closes the screen.
 */
package com.pritatra.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.wsq.view.CirclePercentProgressBar;
import com.pritatra.R;
import com.pritatra.glidee.ProgressInterceptor;
import com.pritatra.glidee.ProgressListener;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;

import java.util.ArrayList;

public class ScanPicsActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.vp_pics)
    ViewPager vpPics;

    /**
     * Stays null when the pics extra is missing or empty. In that case initView never runs and the
     * pager stays empty.
     */
    private ArrayList<String> list;
    /**
     * Zero-based index of the first page to show.
     */
    private int position;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Guards the case where no pics were given and the list was never created.
        if (list != null) {
            for (String url : list) {
                ProgressInterceptor.removeListener(url);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_scan_pics);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String picsStr = intent.getStringExtra("pics");
        position = intent.getIntExtra("position",0);
        // Without a pics string there are no pages to build, so the view setup is skipped.
        if (!TextUtils.isEmpty(picsStr)) {
            // Each comma-separated value becomes one page. For example, "a.jpg,b.jpg" gives two
            // pages. Java's split drops trailing empty pieces, so "a.jpg,b.jpg," also gives two.
            String[] pics = picsStr.split(",");
            list = new ArrayList<>();
            for (int i = 0; i < pics.length; i++) {
                list.add(pics[i]);
            }
            initView();
        }
    }

    private void initView() {
        // Example: position 0 with three pictures shows "1/3".
        tvTitile.setText((position+1) + "/" + list.size());
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vpPics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field. The title follows the selected page, and the
                // starting field is left unchanged.
                tvTitile.setText((position+1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpPics.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_scan_big_pics, container, false);
                final PhotoView pvBigPic = (PhotoView) view.findViewById(R.id.pv_big_pic);
                final CirclePercentProgressBar circlePercentProgressBar = (CirclePercentProgressBar) view.findViewById(R.id.cppb_progress);
                String s = list.get(position);
                final String url = s;
                // Any earlier listener for this URL is replaced, so progress goes to the newest
                // page. It is removed when the load ends, fails or the activity is destroyed.
                ProgressInterceptor.removeListener(url);
                if (ProgressInterceptor.getListener(url) == null) {
                    // The listener writes into this page's own progress bar, captured from the
                    // inflated view.
                    ProgressInterceptor.addListener(url, new ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            circlePercentProgressBar.setProgress(progress);
                            LogUtils.d("bigImgProgress", "图" + (position + 1) + ">>" + progress);
                        }
                    });
                }

                pvBigPic.enable();
                pvBigPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on the image closes the whole viewer, not just this page.
                pvBigPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // A custom target so the progress bar and listener can be handled at start,
                // success and failure.
                Glide.with(pvBigPic.getContext()).load(url).into(new GlideDrawableImageViewTarget(pvBigPic) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        circlePercentProgressBar.setVisibility(View.VISIBLE);
                        LogUtils.d("bigImgProgress", "图" + (position + 1) + ">>\u5f00\u59cb\u52a0\u8f7d");
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // Hides the progress bar and drops the listener once the image is shown.
                        circlePercentProgressBar.setVisibility(View.GONE);
                        ProgressInterceptor.removeListener(url);
                        LogUtils.d("bigImgProgress", "图" + (position + 1) + ">>\u52a0\u8f7d\u7ed3\u675f");
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Drops the listener on failure. The progress bar visibility is not
                        // changed here.
                        ProgressInterceptor.removeListener(url);
                    }
                });
                // The inflated view is returned as the page key, which isViewFromObject matches by
                // identity.
                container.addView(view);
                return view;
            }

            // Destroyed pages are removed from the container.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Must come after setAdapter. Passing false jumps to the starting page without a scroll
        // animation.
        vpPics.setCurrentItem(position,false);
    }
}
