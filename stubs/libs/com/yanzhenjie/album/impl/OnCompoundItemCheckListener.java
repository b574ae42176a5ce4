// Stand-in for the Album library fork (com.yanzhenjie.album): item check.
package com.yanzhenjie.album.impl;

import android.widget.CompoundButton;

public interface OnCompoundItemCheckListener {
    void onCheckedChanged(CompoundButton compoundButton, int position, boolean isChecked);
}
