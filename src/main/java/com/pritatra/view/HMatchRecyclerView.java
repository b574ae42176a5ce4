/*
 * Makes a RecyclerView take the full height of its content by replacing the parent's height
 * constraint while measuring; width measuring is unchanged.
 */
package com.pritatra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Function:高度按内容完全展开的Recyclerview
 */
public class HMatchRecyclerView extends RecyclerView{

    public HMatchRecyclerView(Context context) {
        super(context);
        init();
    }

    public HMatchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HMatchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode, so with AT_MOST the height is bounded only by the items.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);

    }
}
