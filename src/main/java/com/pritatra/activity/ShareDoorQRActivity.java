/*
 * Reads a JSON data extra, shows its title and content, and encodes its url into a square QR
 * bitmap 220dp wide. The bitmap is kept in a field so the share button sends the same image that
 * is shown. When the share callback reports 0, it opens the main screen at
 * Contants.shareOpenDoorQRCallbackPage and closes itself. Other callback values leave the page
 * open.
 */
package com.pritatra.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pritatra.R;
import com.pritatra.util.Contants;
import com.pritatra.util.GoUtils;
import com.pritatra.util.Share;
import com.pritatra.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 门禁二维码（访客邀请码）：页面通过 shareOpenDoorQR 传入 data（url 必填，title、content 可选），
 * 这里把 url 生成二维码，分享成功后打开访客邀请记录页
 */
public class ShareDoorQRActivity extends BaseActivity {

    /**
     * Set once in onCreate and passed to Share; null when encoding fails.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_door_qr);
        setStatusBar();
        // data must be present and parse to an object, since every field read below dereferences
        // it.
        JSONObject data = JSON.parseObject(getIntent().getStringExtra("data"));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.share_door_qr_title);
        ((TextView) findViewById(R.id.tv_qr_title)).setText(data.getString("title"));
        ((TextView) findViewById(R.id.tv_qr_desc)).setText(data.getString("content"));
        // dip2px turns 220dp into pixels, so the code keeps the same physical size on any screen
        // density.
        qrBitmap = createQRCode(data.getString("url"), Utils.dip2px(this, 220));
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(qrBitmap);
        findViewById(R.id.iv_back_icon).setOnClickListener(v -> finish());
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            Share share = new Share(this);
            share.setShareCallback(result -> {
                if (result == 0) {//分享成功
                    GoUtils.goMain(this, Contants.shareOpenDoorQRCallbackPage);
                    finish();
                }
            });
            share.shareDoorQr(qrBitmap);
        });
    }

    /**
     * Encodes content as UTF-8 with a one-module margin into a size by size matrix, then turns
     * each cell into an opaque black or white pixel. Returns null when ZXing throws
     * WriterException.
     */
    private static Bitmap createQRCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // matrix.get takes column then row, while the pixel array is row-major, so row
                    // y starts at index y * size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
