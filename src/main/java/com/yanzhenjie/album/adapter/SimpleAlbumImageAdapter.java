/*
 * Feeds a RecyclerView grid of album images that can start with one camera-button cell at position
 * 0. When hasCamera is true, each adapter position is one greater than its index in the image
 * list. Binding and both click paths subtract that offset, so listeners receive image-list
 * indices. notifyDataSetChanged(List) swaps in the list and refreshes. Every cell is forced to
 * itemSize tall, and thumbnails are requested at itemSize square from the configured image loader.
 */
package com.yanzhenjie.album.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.R;
import com.yanzhenjie.album.entity.AlbumImage;
import com.yanzhenjie.album.impl.OnCompatItemClickListener;
import com.yanzhenjie.album.impl.OnCompoundItemCheckListener;
import com.yanzhenjie.album.util.SelectorUtils;

import java.util.List;

public class SimpleAlbumImageAdapter extends RecyclerView.Adapter<SimpleAlbumImageAdapter.ItemViewHolder> {

    /**
     * Used directly for the camera button and as the base of ImageHolder; it keeps the camera
     * offset so its click handler can convert positions.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final int itemSize;
        final boolean hasCamera;
        OnCompatItemClickListener mItemClickListener;

        public ItemViewHolder(View itemView, boolean hasCamera, int itemSize) {
            super(itemView);
            this.hasCamera = hasCamera;
            this.itemSize = itemSize;
            // Forces each cell to be itemSize tall, matching the square size requested from the
            // image loader.
            itemView.getLayoutParams().height = itemSize;
            // mClickListener is an instance field initializer, so it is already assigned when this
            // constructor body runs.
            itemView.setOnClickListener(mClickListener);
        }

        private final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null && v == itemView) {
                    // Converts the adapter position to an image index: with the camera cell,
                    // adapter position 3 reports 2. For the camera button itself this yields -1.
                    int hasCamera = SimpleAlbumImageAdapter.ItemViewHolder.this.hasCamera ? 1 : 0;
                    mItemClickListener.onItemClick(v, getAdapterPosition() - hasCamera);
                }
            }
        };
    }

    /**
     * Image cell: adds a thumbnail and a checkbox whose clicks are reported apart from clicks on
     * the whole cell.
     */
    private static class ImageHolder extends SimpleAlbumImageAdapter.ItemViewHolder implements View.OnClickListener {
        private ImageView mIvImage;
        private AppCompatCheckBox mCbChecked;

        private OnCompoundItemCheckListener mOnCompatCheckListener;

        public ImageHolder(View itemView, boolean hasCamera, int itemSize) {
            super(itemView, hasCamera, itemSize);
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            mCbChecked = (AppCompatCheckBox) itemView.findViewById(R.id.cb_album_check);
            // The holder itself handles checkbox clicks; onClick below acts only when the source
            // is the checkbox.
            mCbChecked.setOnClickListener(this);
        }

        public void setButtonTint(ColorStateList stateList) {
            mCbChecked.setSupportButtonTintList(stateList);
        }

        public void setData(AlbumImage albumImage) {
            // The checked state comes from the AlbumImage on every bind, so a recycled holder
            // doesn't keep the previous item's state.
            mCbChecked.setChecked(albumImage.isChecked());
            Album.getAlbumConfig().getImageLoader().loadImage(mIvImage, albumImage.getPath(), itemSize, itemSize);
        }

        @Override
        public void onClick(View v) {
            if (mOnCompatCheckListener != null && v == mCbChecked) {
                // A CompoundButton toggles before its click listener runs, so this is the new
                // checked value.
                boolean isChecked = mCbChecked.isChecked();
                int hasCamera = this.hasCamera ? 1 : 0;
                mOnCompatCheckListener.onCheckedChanged(mCbChecked, getAdapterPosition() - hasCamera, isChecked);
            }
        }
    }

    private OnCompatItemClickListener mAddPhotoClickListener;
    private OnCompoundItemCheckListener mOnCompatCheckListener;
    private OnCompatItemClickListener mItemClickListener;
    private List<AlbumImage> mAlbumImages;
    private ColorStateList mColorStateList;

    private LayoutInflater mInflater;
    private boolean hasCamera;
    private int itemSize;

    private static final int TYPE_BUTTON = 1;
    private static final int TYPE_IMAGE = 2;

    public SimpleAlbumImageAdapter(Context context, boolean hasCamera, int itemSize, int tintNormal, int colorPrimary) {
        mInflater = LayoutInflater.from(context);
        this.hasCamera = hasCamera;
        this.itemSize = itemSize;
        // One tint list is built from tintNormal and colorPrimary and shared by every image
        // holder's checkbox.
        mColorStateList = SelectorUtils.createColorStateList(tintNormal, colorPrimary);
    }

    public void notifyDataSetChanged(List<AlbumImage> albumImages) {
        // Stores the caller's list reference, so later edits to that list appear after the next
        // notify.
        mAlbumImages = albumImages;
        super.notifyDataSetChanged();
    }

    public void setAddPhotoClickListener(OnCompatItemClickListener addPhotoClickListener) {
        mAddPhotoClickListener = addPhotoClickListener;
    }

    /**
     * Item click.
     */
    public void setItemClickListener(OnCompatItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        int count = hasCamera ? 1 : 0;
        // Before the first list arrives, the count is just the camera cell (1) or 0.
        if (mAlbumImages != null) count += mAlbumImages.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Only position 0 can be the button, and only when hasCamera is set.
            return hasCamera ? TYPE_BUTTON : TYPE_IMAGE;
        }
        return TYPE_IMAGE;
    }

    /**
     * Item check.
     */
    public void setOnCheckListener(OnCompoundItemCheckListener checkListener) {
        mOnCompatCheckListener = checkListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BUTTON:
                View buttonView = mInflater.inflate(R.layout.album_item_content_button, parent, false);
                return new ItemViewHolder(buttonView, hasCamera, itemSize);
            default:
                View imageView = mInflater.inflate(R.layout.album_item_content_image_simple, parent, false);
                return new ImageHolder(imageView, hasCamera, itemSize);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_BUTTON) {
            // The button cell gets the add-photo listener instead of the item-click listener.
            holder.mItemClickListener = mAddPhotoClickListener;
        } else {
            int hasCamera = this.hasCamera ? 1 : 0;
            // Subtracts the camera offset: with the camera cell, adapter position 1 maps to image
            // 0.
            int realPosition = holder.getAdapterPosition() - hasCamera;

            AlbumImage albumImage = mAlbumImages.get(realPosition);

            // This cast holds because onCreateViewHolder builds an ImageHolder for every type
            // other than TYPE_BUTTON.
            ImageHolder imageHolder = (ImageHolder) holder;
            // Listeners are reassigned on every bind because holders are recycled across
            // positions.
            imageHolder.mItemClickListener = mItemClickListener;
            imageHolder.mOnCompatCheckListener = mOnCompatCheckListener;
            imageHolder.setButtonTint(mColorStateList);
            imageHolder.setData(albumImage);
        }

    }
}
