// Stand-in for the Baidu map SDK v2: tap on a PopupOverlay.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
