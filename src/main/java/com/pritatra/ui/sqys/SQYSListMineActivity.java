/*
 * Reuses the whole list screen in the mine mode by answering true from isMine.
 */
package com.pritatra.ui.sqys;

/**
 * 我的议事：我发起的、我参与的两个列表
 */
public class SQYSListMineActivity extends SQYSListActivity {

    @Override
    protected boolean isMine() {
        return true;
    }
}
