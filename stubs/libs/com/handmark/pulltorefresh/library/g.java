// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the obfuscated name of
// PullToRefreshBase.Mode, used by the callers only for BOTH.
package com.handmark.pulltorefresh.library;

public final class g {
    public static final PullToRefreshBase.Mode BOTH = PullToRefreshBase.Mode.BOTH;
}
