/*
 * Shows a grid picker that leads into cropping. It scans images into folders and shows one
 * folder's images. Tapping an image opens CropFragment with a 1:1 aspect ratio and a freshly
 * generated JPG destination. Its settings come from fragment arguments using AlbumCropWrapper's
 * keys. mAlbumFolders stays null until the scan callback fires; folder 0 is shown first and
 * receives camera shots. The host Activity must implement AlbumCallback. Results with
 * Crop.REQUEST_CROP reach it as a one-path list, and the home button reaches it as a cancel.
 */
package com.yanzhenjie.album.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.album.R;
import com.yanzhenjie.album.adapter.SimpleAlbumImageAdapter;
import com.yanzhenjie.album.dialog.AlbumFolderDialog;
import com.yanzhenjie.album.entity.AlbumFolder;
import com.yanzhenjie.album.entity.AlbumImage;
import com.yanzhenjie.album.impl.AlbumCallback;
import com.yanzhenjie.album.impl.OnCompatItemClickListener;
import com.yanzhenjie.album.task.ScanTask;
import com.yanzhenjie.album.util.DisplayUtils;
import com.yanzhenjie.album.widget.recyclerview.AlbumVerticalGirdDecoration;
import com.yanzhenjie.fragment.NoFragment;
import com.yanzhenjie.mediascanner.MediaScanner;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumCropFragment extends BasicCameraFragment {

    /**
     * REQUEST_CODE_FRAGMENT_PREVIEW is used for both the preview and the crop fragment.
     */
    private static final int REQUEST_CODE_FRAGMENT_PREVIEW = 100;
    private static final int REQUEST_CODE_FRAGMENT_NULL = 101;

    private GridLayoutManager mLayoutManager;
    private SimpleAlbumImageAdapter mAlbumContentAdapter;
    private AlbumFolderDialog mAlbumFolderDialog;

    private Button mBtnPreview;
    private Button mBtnSwitchFolder;
    private RecyclerView mRvContentList;

    private AlbumCallback mCallback;
    private MediaScanner mMediaScanner;

    /**
     * All folders.
     */
    private List<AlbumFolder> mAlbumFolders;
    /**
     * onCameraBack adds each new photo here; the list is also passed to ScanTask together with the
     * incoming checked paths.
     */
    private List<AlbumImage> mCheckedImages = new ArrayList<>(1);
    /**
     * Current album directory.
     */
    private int mCurrentFolderPosition;

    // Configuration.
    private int mToolBarColor;
    private int mNavigationColor;
    /**
     * The camera is refused once mCheckedImages reaches this count.
     */
    private int mAllowSelectCount;
    private boolean mHasCamera;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host Activity does not implement AlbumCallback.
        this.mCallback = (AlbumCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached Activity.
        this.mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.album_fragment_album_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBtnPreview = (Button) view.findViewById(R.id.btn_preview);
        mBtnSwitchFolder = (Button) view.findViewById(R.id.btn_switch_dir);
        mRvContentList = (RecyclerView) view.findViewById(R.id.rv_content_list);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // The back arrow is handled in onOptionsItemSelected as a cancel.
        displayHomeAsUpEnabled(R.drawable.album_ic_back_white);

        mBtnSwitchFolder.setOnClickListener(mSwitchDirClick);
        mBtnPreview.setOnClickListener(mPreviewClick);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle argument = getArguments();
        // Each setting falls back to a resource or constant default when the wrapper didn't set
        // it.
        mToolBarColor = argument.getInt("KEY_INPUT_TOOLBAR_COLOR", ContextCompat.getColor(getContext(), R.color.albumColorPrimary));
        String title = argument.getString("KEY_INPUT_TITLE");
        if (TextUtils.isEmpty(title)) title = getString(R.string.album_title);

        mNavigationColor = argument.getInt("KEY_INPUT_NAVIGATION_COLOR", ContextCompat.getColor(getContext(), R.color.albumColorPrimaryBlack));

        int columnCount = argument.getInt("KEY_INPUT_COLUMN_COUNT", 2);
        mAllowSelectCount = argument.getInt("KEY_INPUT_LIMIT_COUNT", Integer.MAX_VALUE);
        mHasCamera = argument.getBoolean("KEY_INPUT_ALLOW_CAMERA", true);

        getToolbar().setBackgroundColor(mToolBarColor);
        setTitle(title);

        mLayoutManager = new GridLayoutManager(getContext(), columnCount);
        mRvContentList.setLayoutManager(mLayoutManager);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.album_decoration_white);
        mRvContentList.addItemDecoration(new AlbumVerticalGirdDecoration(drawable));

        // Splits the width left after columnCount + 1 gaps of the divider's intrinsic width.
        // Example: screen 1080, 2 columns, divider 6 gives (1080 - 18) / 2 = 531 with integer
        // division.
        int imageItemSize = (DisplayUtils.screenWidth - (drawable.getIntrinsicWidth() * (columnCount + 1))) / columnCount;
        mAlbumContentAdapter = new SimpleAlbumImageAdapter(getContext(), mHasCamera, imageItemSize,
                ContextCompat.getColor(getContext(), R.color.albumWhiteGray), mToolBarColor);
        mAlbumContentAdapter.setAddPhotoClickListener(mAddPhotoListener);
        mAlbumContentAdapter.setItemClickListener(new OnCompatItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is already an image index because the adapter removed the camera
                // offset; it indexes the folder currently shown.
                AlbumImage albumImage = mAlbumFolders.get(mCurrentFolderPosition).getImages().get(position);
                String imagePath = albumImage.getPath();
                Uri sourceUri    = Uri.fromFile(new File(imagePath));

                Uri destination = Uri.fromFile(new File(randomJPGPath()));

                // Clones the arguments, so the crop settings carry the original configuration and
                // this fragment's own Bundle isn't altered.
                Bundle bundle = (Bundle) argument.clone();
                bundle.putParcelable(MediaStore.EXTRA_OUTPUT, destination);
                bundle.putParcelable("INPUT_KEY_SOURCE_URI", sourceUri);
                // Fixes the crop to a 1:1 square.
                bundle.putInt("aspect_x", 1);
                bundle.putInt("aspect_y", 1);

                CropFragment fragment = NoFragment.instantiate(getContext(), CropFragment.class, bundle);

                startFragmentForResquest(fragment, REQUEST_CODE_FRAGMENT_PREVIEW);
            }
        });
        mRvContentList.setAdapter(mAlbumContentAdapter);

        List<String> checkedList = argument.getStringArrayList("KEY_INPUT_CHECKED_LIST");
        // The folders arrive later in mScanCallback; mAlbumFolders is null until then.
        new ScanTask(getContext(), mScanCallback, mCheckedImages).execute(checkedList);
    }

    private ScanTask.Callback mScanCallback = new ScanTask.Callback() {
        @Override
        public void onScanCallback(List<AlbumFolder> albumFolders) {
            mAlbumFolders = albumFolders;
            // If folder 0 has no images, the empty-album fragment opens instead of the grid.
            List<AlbumImage> imageList = mAlbumFolders.get(0).getImages();
            if (imageList.size() == 0) {
                AlbumNullFragment fragment = NoFragment.instantiate(getContext(), AlbumNullFragment.class, getArguments());
                startFragmentForResquest(fragment, REQUEST_CODE_FRAGMENT_NULL);
            } else {
                showImageFromFolder(0);

            }
        }
    };

    private View.OnClickListener mSwitchDirClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is built once, with the folder list current at the first click, and
            // reused afterwards.
            if (mAlbumFolderDialog == null) {
                mAlbumFolderDialog = new AlbumFolderDialog(getContext(), mToolBarColor, mNavigationColor, mAlbumFolders,
                        new OnCompatItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Positions beyond the end of the folder list are ignored.
                                if (mAlbumFolders.size() > position) {
                                    mCurrentFolderPosition = position;
                                    showImageFromFolder(mCurrentFolderPosition);
                                    // Scrolls back to the top because the grid now holds a
                                    // different folder's images.
                                    mLayoutManager.scrollToPosition(0);
                                }
                            }
                        });
            }
            if (!mAlbumFolderDialog.isShowing()) {
                mAlbumFolderDialog.show();
            }
        }
    };

    private OnCompatItemClickListener mAddPhotoListener = new OnCompatItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Example: with a limit of 1 and one camera shot already taken, the next tap shows the
            // limit toast with 1 filled in.
            if (mCheckedImages.size() >= mAllowSelectCount) {
                XToast.normal(String.format(Locale.getDefault(), getString(R.string.album_check_limit_camera), mAllowSelectCount));
            } else {
                // Starts the inherited camera flow with a new JPG path.
                cameraUnKnowPermission(randomJPGPath());
            }
        }
    };

    private View.OnClickListener mPreviewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Preview opens only when something is checked; the checked list is passed as both
            // image lists, starting at index 0.
            if (mCheckedImages.size() > 0) {
                AlbumPreviewFragment fragment = NoFragment.instantiate(getContext(), AlbumPreviewFragment.class, getArguments());
                fragment.bindAlbumImages(mCheckedImages, mCheckedImages, 0);
                startFragmentForResquest(fragment, REQUEST_CODE_FRAGMENT_PREVIEW);
            }
        }
    };

    @Override
    protected void onCameraBack(String currentCameraPath) {
        // The scanner is created once and reused; while a scan is still running, this path is not
        // scanned.
        if (mMediaScanner == null) {
            mMediaScanner = new MediaScanner(getContext());
        }
        if (!mMediaScanner.isRunning()) {
            mMediaScanner.scan(currentCameraPath);
        }
        File file = new File(currentCameraPath);
        // Builds an entry for the new photo with id 0 and the current time in seconds, already
        // checked.
        AlbumImage albumImage = new AlbumImage(0, currentCameraPath, file.getName(), System.currentTimeMillis() / 1000);
        albumImage.setChecked(true);
        mCheckedImages.add(albumImage);

        List<AlbumImage> imageList = mAlbumFolders.get(0).getImages();
        // A non-empty folder 0 gets the photo at its front. If that folder is on screen, only the
        // new cell is notified: position 1 with the camera cell, 0 without it.
        if (imageList.size() > 0) {
            imageList.add(0, albumImage);
            if (mCurrentFolderPosition == 0) {
                int cameraAdd = mHasCamera ? 1 : 0;
                mAlbumContentAdapter.notifyItemInserted(cameraAdd);
            } else {
                showImageFromFolder(0);
            }
        } else {
            // An empty folder 0 gets the photo as its only image, and the grid is reloaded to show
            // it.
            imageList.add(albumImage);
            showImageFromFolder(0);
        }
    }

    private void showImageFromFolder(int position) {
        AlbumFolder albumFolder = mAlbumFolders.get(position);
        // The folder name becomes the switch button's label. The adapter gets the folder's own
        // list, which is why onCameraBack's inserts show up.
        mBtnSwitchFolder.setText(albumFolder.getName());
        mAlbumContentAdapter.notifyDataSetChanged(albumFolder.getImages());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Every menu item returns true, so none are passed on, but only home triggers the
            // cancel.
            mCallback.onAlbumCancel();
        }
        return true;
    }

    private void onAlbumResult() {
        int allImageCount = mAlbumFolders.get(0).getImages().size();
        int checkedImageCount = mCheckedImages.size();
        // Images exist but none are checked: shows a toast and stays. No images and none checked:
        // cancels and finishes. Otherwise it returns the checked paths in list order.
        if (allImageCount > 0 && checkedImageCount == 0) {
            XToast.normal(getString(R.string.album_check_little));
        } else if (checkedImageCount == 0) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            ArrayList<String> album = new ArrayList<>();
            for (AlbumImage albumImage : mCheckedImages) {
                album.add(albumImage.getPath());
            }
            mCallback.onAlbumResult(album);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled here; other request codes go only to the superclass.
        switch (requestCode) {
            case Crop.REQUEST_CROP:{
                handleCrop(resultCode, data);
                break;
            }
        }
    }
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {

            final ArrayList<String> imageList = new ArrayList<>();

            // The cropped file's path is read from the output Uri carried in the result Intent.
            String url = Crop.getOutput(result).getPath();

            // -1 is the value of Activity.RESULT_OK.
            setResult(-1);

            imageList.add(url);

            mCallback.onAlbumResult(imageList);

        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error shows its message; a cancelled crop does nothing.
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Left empty, so this fragment adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    }

}
