// Stand-in for FlowLayout (com.zhy.view.flowlayout): a FlowLayout of adapter tags; a tap toggles a
// tag's selected (and, for Checkable views, checked) state and reports the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selectedPositions = new TreeSet<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selectedPositions.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !tagView.isSelected();
                    tagView.setSelected(selected);
                    if (tagView instanceof Checkable) ((Checkable) tagView).setChecked(selected);
                    if (selected) selectedPositions.add(position);
                    else selectedPositions.remove(position);
                    if (onSelectListener != null) onSelectListener.onSelected(new TreeSet<>(selectedPositions));
                }
            });
            // The adapter's view is added as it is; the library wraps each tag in a checkable
            // TagView, can cap the selection count and applies the adapter's pre-checked
            // positions, none of which happens here.
            addView(tagView);
        }
    }
}
