/*
 * Extends the okhttpfinal request-lifecycle context so implementers also supply an Android
 * Context.
 */
package com.pritatra.HttpInteface;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext  extends HttpCycleContext {

    Context getContext();

}
