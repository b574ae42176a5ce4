package com.obdafen.commonlib.application;

import android.app.Application;

/**
 * Application of a module's debug app; the module's own debug Application extends it.
 */
public class MyAPP extends Application {
}
