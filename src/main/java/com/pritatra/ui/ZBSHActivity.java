/*
 * Shows a grid of seven categories, each pairing a drawable with a string, under a title and a
 * back button. The two arrays go side by side to ZbshGridAdapter, and ZbshItemListener handles
 * taps.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.adapter.ZbshGridAdapter;

public class ZBSHActivity extends Activity {
    
    private Button backButton;
    private TextView titleView;
    
    /**
     * Created when the activity object is constructed, before onCreate attaches it to the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ZbshItemListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_zbsh);
        
        // res and title are matched by index, so adding or reordering a category means changing
        // both arrays together. ZBSHShoppingActivity keeps the same seven strings in the same
        // order in its titles array.
        int res[] = {R.drawable.img_zbsh_01, R.drawable.img_zbsh_02, R.drawable.img_zbsh_03,
                R.drawable.img_zbsh_04, R.drawable.img_zbsh_05, R.drawable.img_zbsh_06,
                R.drawable.img_zbsh_07};
        
        String title[] = {getString(R.string.zbshActivity_text1), getString(R.string.zbshActivity_text2),
                getString(R.string.zbshActivity_text3), getString(R.string.zbshActivity_text4), 
                getString(R.string.zbshActivity_text5), getString(R.string.zbshActivity_text6),
                getString(R.string.zbshActivity_text7)};
        
        GridView gridView = (GridView) findViewById(R.id.activity_community_zbsh_gridview);
        gridView.setAdapter(new ZbshGridAdapter(this, res, title));
        gridView.setOnItemClickListener(itemClickListener);
        
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.fmCommunity_text8));
        
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
    }
}
