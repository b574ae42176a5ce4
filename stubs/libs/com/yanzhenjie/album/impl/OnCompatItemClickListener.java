// Stand-in for the Album library fork (com.yanzhenjie.album): item click.
package com.yanzhenjie.album.impl;

import android.view.View;

public interface OnCompatItemClickListener {
    void onItemClick(View view, int position);
}
