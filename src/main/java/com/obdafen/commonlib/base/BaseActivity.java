package com.obdafen.commonlib.base;

import android.app.Activity;

/**
 * Base screen of the modules built on this library.
 */
public class BaseActivity extends Activity {
}
