// Stand-in for the Album library fork (com.yanzhenjie.album): the grid for picking images. A check box
// checks an image (up to "KEY_INPUT_LIMIT_COUNT"), a tap previews it, the camera cell adds a
// checked photo, and the finish menu item returns the checked paths.
package com.yanzhenjie.album.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.adapter.SimpleAlbumImageAdapter;
import com.yanzhenjie.album.dialog.AlbumFolderDialog;
import com.yanzhenjie.album.entity.AlbumFolder;
import com.yanzhenjie.album.entity.AlbumImage;
import com.yanzhenjie.album.impl.AlbumCallback;
import com.yanzhenjie.album.task.ScanTask;
import com.yanzhenjie.album.util.DisplayUtils;
import com.yanzhenjie.album.widget.recyclerview.AlbumVerticalGirdDecoration;
import com.yanzhenjie.fragment.NoFragment;
import com.yanzhenjie.mediascanner.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BasicCameraFragment {
    private static final int MENU_FINISH = 1;
    private static final int REQUEST_CODE_FRAGMENT_PREVIEW = 100;

    private AlbumCallback mCallback;
    private Button mBtnPreview;
    private Button mBtnSwitchFolder;
    private RecyclerView mRvContentList;
    private SimpleAlbumImageAdapter mAlbumContentAdapter;
    private AlbumFolderDialog mAlbumFolderDialog;
    private List<AlbumFolder> mAlbumFolders;
    private final List<AlbumImage> mCheckedImages = new ArrayList<>();
    private int mCurrentFolderPosition;
    private int mToolBarColor;
    private int mAllowSelectCount;
    private boolean mHasCamera;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (AlbumCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.album_fragment_album_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBtnPreview = view.findViewById(R.id.btn_preview);
        mBtnSwitchFolder = view.findViewById(R.id.btn_switch_dir);
        mRvContentList = view.findViewById(R.id.rv_content_list);
        setToolbar((Toolbar) view.findViewById(R.id.toolbar));
        displayHomeAsUpEnabled(R.drawable.album_ic_back_white);
        mBtnSwitchFolder.setOnClickListener(v -> showFolderDialog());
        mBtnPreview.setOnClickListener(v -> {
            if (mCheckedImages.size() > 0) preview(mCheckedImages, 0);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument = getArguments();
        mToolBarColor = argument.getInt("KEY_INPUT_TOOLBAR_COLOR", ContextCompat.getColor(getContext(), R.color.albumColorPrimary));
        String title = argument.getString("KEY_INPUT_TITLE");
        int columnCount = argument.getInt("KEY_INPUT_COLUMN_COUNT", 2);
        mAllowSelectCount = argument.getInt("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
        mHasCamera = argument.getBoolean("KEY_INPUT_ALLOW_CAMERA", true);
        getToolbar().setBackgroundColor(mToolBarColor);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.album_title) : title);

        mRvContentList.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.album_decoration_white);
        mRvContentList.addItemDecoration(new AlbumVerticalGirdDecoration(drawable));
        int itemSize = (DisplayUtils.screenWidth - drawable.getIntrinsicWidth() * (columnCount + 1)) / columnCount;
        mAlbumContentAdapter = new SimpleAlbumImageAdapter(getContext(), mHasCamera, itemSize,
                ContextCompat.getColor(getContext(), R.color.albumWhiteGray), mToolBarColor);
        mAlbumContentAdapter.setAddPhotoClickListener((view, position) -> {
            if (mCheckedImages.size() >= mAllowSelectCount) {
                toast(getString(R.string.album_check_limit_camera, mAllowSelectCount));
            } else {
                cameraUnKnowPermission(randomJPGPath());
            }
        });
        mAlbumContentAdapter.setItemClickListener((view, position) -> preview(currentImages(), position));
        mAlbumContentAdapter.setOnCheckListener((button, position, isChecked) -> {
            AlbumImage image = currentImages().get(position);
            if (isChecked && mCheckedImages.size() >= mAllowSelectCount) {
                button.setChecked(false);
                toast(getString(R.string.album_check_limit, mAllowSelectCount));
                return;
            }
            image.setChecked(isChecked);
            mCheckedImages.remove(image);
            if (isChecked) mCheckedImages.add(image);
        });
        mRvContentList.setAdapter(mAlbumContentAdapter);

        new ScanTask(getContext(), albumFolders -> {
            mAlbumFolders = albumFolders;
            showImageFromFolder(0);
        }, mCheckedImages).execute(argument.getStringArrayList("KEY_INPUT_CHECKED_LIST"));
    }

    private List<AlbumImage> currentImages() {
        return mAlbumFolders.get(mCurrentFolderPosition).getImages();
    }

    private void showImageFromFolder(int position) {
        mCurrentFolderPosition = position;
        mBtnSwitchFolder.setText(mAlbumFolders.get(position).getName());
        mAlbumContentAdapter.notifyDataSetChanged(currentImages());
    }

    private void showFolderDialog() {
        if (mAlbumFolders == null) return;
        if (mAlbumFolderDialog == null) {
            int navigationColor = getArguments().getInt("KEY_INPUT_NAVIGATION_COLOR",
                    ContextCompat.getColor(getContext(), R.color.albumColorPrimaryBlack));
            mAlbumFolderDialog = new AlbumFolderDialog(getContext(), mToolBarColor, navigationColor, mAlbumFolders, (view, position) -> {
                showImageFromFolder(position);
                mRvContentList.scrollToPosition(0);
            });
        }
        if (!mAlbumFolderDialog.isShowing()) mAlbumFolderDialog.show();
    }

    private void preview(List<AlbumImage> images, int position) {
        AlbumPreviewFragment fragment = NoFragment.instantiate(getContext(), AlbumPreviewFragment.class, getArguments());
        fragment.bindAlbumImages(images, mCheckedImages, position);
        startFragmentForResquest(fragment, REQUEST_CODE_FRAGMENT_PREVIEW);
    }

    /** Back from a preview, the check boxes show the checks made there. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAlbumFolders != null) mAlbumContentAdapter.notifyDataSetChanged(currentImages());
    }

    @Override
    protected void onCameraBack(String cameraPath) {
        new MediaScanner(getContext()).scan(cameraPath);
        AlbumImage image = new AlbumImage(0, cameraPath, new File(cameraPath).getName(), System.currentTimeMillis() / 1000);
        image.setChecked(true);
        mCheckedImages.add(image);
        mAlbumFolders.get(0).getImages().add(0, image);
        showImageFromFolder(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, MENU_FINISH, Menu.NONE, R.string.album_menu_finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mCallback.onAlbumCancel();
        } else if (item.getItemId() == MENU_FINISH) {
            if (mCheckedImages.isEmpty()) {
                toast(getString(R.string.album_check_little));
            } else {
                ArrayList<String> paths = new ArrayList<>();
                for (AlbumImage image : mCheckedImages) paths.add(image.getPath());
                mCallback.onAlbumResult(paths);
            }
        }
        return true;
    }

    private void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
