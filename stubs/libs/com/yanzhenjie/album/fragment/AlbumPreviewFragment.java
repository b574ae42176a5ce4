// Stand-in for the Album library fork (com.yanzhenjie.album): pages through images full screen; the check
// box at the top adds the shown image to or removes it from the checked list (within the
// "KEY_INPUT_LIMIT_COUNT" argument); a tap on the image closes the preview.
package com.yanzhenjie.album.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.R;
import com.yanzhenjie.album.entity.AlbumImage;
import com.yanzhenjie.album.util.DisplayUtils;
import com.yanzhenjie.fragment.NoFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewFragment extends NoFragment {
    private List<AlbumImage> mImages = new ArrayList<>();
    private List<AlbumImage> mCheckedImages = new ArrayList<>();
    private int mCurrent;
    private CheckBox mCheckBox;

    /** images are copied, so unchecking one (checkedImages may be the same list) keeps its page. */
    public void bindAlbumImages(List<AlbumImage> images, List<AlbumImage> checkedImages, int position) {
        mImages = new ArrayList<>(images);
        mCheckedImages = checkedImages;
        mCurrent = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(getContext());
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCheckBox = new AppCompatCheckBox(getContext());
        mCheckBox.setTextColor(Color.WHITE);
        root.addView(mCheckBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mCheckBox.setOnClickListener(v -> check(mCheckBox.isChecked()));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pageContainer, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pageContainer.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Album.getAlbumConfig().getImageLoader().loadImage(imageView, mImages.get(position).getPath(),
                        DisplayUtils.screenWidth, DisplayUtils.screenWidth);
                imageView.setOnClickListener(v -> finish());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup pageContainer, int position, Object object) {
                pageContainer.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        pager.setCurrentItem(mCurrent);
        showPage(mCurrent);
        return root;
    }

    private void showPage(int position) {
        mCurrent = position;
        if (mImages.isEmpty()) return;
        mCheckBox.setText((position + 1) + "/" + mImages.size());
        mCheckBox.setChecked(mImages.get(position).isChecked());
    }

    private void check(boolean isChecked) {
        AlbumImage image = mImages.get(mCurrent);
        int limit = getArguments() == null ? Integer.MAX_VALUE : getArguments().getInt("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
        if (isChecked && !mCheckedImages.contains(image) && mCheckedImages.size() >= limit) {
            mCheckBox.setChecked(false);
            Toast.makeText(getContext(), getString(R.string.album_check_limit, limit), Toast.LENGTH_SHORT).show();
            return;
        }
        image.setChecked(isChecked);
        mCheckedImages.remove(image);
        if (isChecked) mCheckedImages.add(image);
    }
}
