/*
 * Replaces Glide's network loader for GlideUrl with one backed by an OkHttp client that has
 * ProgressInterceptor. Every image body Glide reads this way therefore reports progress to a
 * listener registered for its URL.
 */
package com.pritatra.glidee;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide通过带ProgressInterceptor的OkHttp加载网络图片,大图页面据此显示下载进度
 */
public class ProgressGlideModule implements GlideModule {
    /**
     * Glide's default options are left as they are.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
