/*
 * Shows a one-time, full-page image guide. showGuideFragment checks a cache flag and adds the
 * fragment to a container, and the fragment then pages through local images in a banner. A start
 * button appears only on the last page, and tapping it hands control back through FinishListener.
 * The flag is written as soon as the check passes, so the guide appears once per cache even if the
 * user never finishes it.
 */
package com.pritatra.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.youth.xframe.utils.XDensityUtils;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.util.ACache;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment {


    private static String LABEL = "guide";
    private static int delayM = 2000;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.start)
    TextView startView;
    FinishListener finishListener;
    View rootView;

    private List<Integer> imageIds = new ArrayList<>();
    private String logTag = GuideFragment.class.getSimpleName();


    /**
     * Returns null when the guide was already shown, so callers must check the result before
     * calling setFinishListener. Otherwise it commits a transaction that adds the fragment under
     * the tag "guide" into the given container id.
     */
    public static GuideFragment showGuideFragment(FragmentManager fragmentManager, Context context, int container) {
        if (!shouldShow(context)) return null;
        GuideFragment guideFragment = new GuideFragment();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(container, guideFragment, LABEL);
        beginTransaction.commit();
        return guideFragment;
    }

    /**
     * Builds the key "guide_3.8" and reads its flag from ACache through CacheHelper. On any value
     * other than "true", including a missing one, it stores the flag and answers true, so the next
     * call answers false.
     */
    private static boolean shouldShow(Context context) {
        String guideLabel = LABEL + "_" + 3.8;
        ACache mCache = ACache.get(context);
        String isFirst = CacheHelper.getGuideFlag(mCache, guideLabel);
        if (!"true".equals(isFirst)) {
            CacheHelper.putGuideFlag(mCache, guideLabel);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container,false);
        ButterKnife.bind(this,rootView);
        initBanner();
        return rootView;
    }

    private void initImageData() {
        imageIds.add(R.mipmap.guide_pic_01);
        imageIds.add(R.mipmap.guide_pic_02);
        imageIds.add(R.mipmap.guide_pic_03);
        imageIds.add(R.mipmap.guide_pic_04);
    }

    private void initBanner() {
        initImageData();
        banner.setImages(imageIds);
        // With four images the limit is 3, so every page stays loaded while swiping.
        banner.setOffscreenPageLimit(imageIds.size() - 1);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setDelayTime(delayM);
        // Paging is manual only, so the delay set above has no effect while auto play is off.
        banner.isAutoPlay(false);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(logTag, "onPageS: position" + position + "-" + positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(logTag, "onPageSelected: position" + position);

                // The last index is 3 for four images; only there does the start button appear,
                // and leaving that page hides it again.
                if (position == imageIds.size() - 1) {
                    banner.stopAutoPlay();
                    banner.isAutoPlay(false);
                    startView.setVisibility(View.VISIBLE);
                    startView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setFinishListener must have been called before the user taps start.
                            finishListener.onFinished();
                        }
                    });
                } else {
                    startView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is an Integer drawable id from imageIds, which Glide loads as a resource.
                Glide.with(context).load(path).into(imageView);
            }
        });
        banner.start();
    }

    private void initBannerSize() {
        int screenWidth = XDensityUtils.getScreenWidth();
        int screenHeight = XDensityUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface FinishListener {
        void onFinished();
    }

}
