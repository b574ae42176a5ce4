package com.pritatra.Fragment;

/**
 * Told by the main screen which bottom tab is now shown.
 */
public interface MainTabChangeListener {
    void onMainTabChange(int position);
}
