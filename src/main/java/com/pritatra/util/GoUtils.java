/*
 * Starts screens and system actions from any Context: web pages in WebInnerActivity or
 * MainActivityCloseEnable, an image viewer, the Album picker, and the phone dialer. Page URLs that
 * do not start with http are treated as paths on NetUrl.HOST_URL. callPhonenumber shows a confirm
 * dialog whose OK button builds a tel: Uri and hands it to goCallPhone. The image and picker
 * helpers catch exceptions and log them under the Album tag, so those calls can end without
 * starting anything.
 */
package com.pritatra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.pritatra.MainActivityCloseEnable;
import com.pritatra.R;
import com.pritatra.activity.ScanPicsActivity;
import com.pritatra.activity.WebInnerActivity;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.business.NetUrl;

public class GoUtils {


    /**
     * 外部链接打开推送h5页面
     *
     * @param context   上下文
     * @param linkUrl   链接地址
     * @param returnUrl 返回地址
     * @param adTitle   标题
     * @param from      来源
     */
    public static void goExternalBrowser(Context context, String linkUrl, String returnUrl, String adTitle, int from) {
        // The receiving activity gets the four values as extras under these key strings.
        Bundle bundle = new Bundle();
        bundle.putString("linkUrl", linkUrl);
        bundle.putString("returnUrl", returnUrl);
        bundle.putString("adTitle", adTitle);
        bundle.putInt("from", from);
        Intent intent = new Intent();
        intent.setClass(context, MainActivityCloseEnable.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 电商服务
     *
     * @param context
     * @param contentUrl
     */
    public static void goEcommercePage(Context context, String contentUrl) {
        ECommerceRequest.openEcommercePageWithUrl(context, contentUrl);
    }


    public static void goMain(Context context, String contentUrl) {
        // Delegates with from set to 0.
        goMain(context, contentUrl, 0);
    }

    public static void goMain(Context context, String contentUrl, int from) {
        if (contentUrl == null) return;

        Intent intent = new Intent();
        intent.setClass(context, WebInnerActivity.class);
        if (!contentUrl.trim().toLowerCase().startsWith("http")) {
            contentUrl = NetUrl.HOST_URL + contentUrl;
        }

        intent.putExtra("url", contentUrl);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 从外部进入时打开内置网页
     * @param context
     * @param contentUrl
     */
    public static void goMainFromOut(Context context, String contentUrl) {
        if (contentUrl == null) return;

        Intent intent = new Intent();
        intent.setClass(context, WebInnerActivity.class);
        if (!contentUrl.startsWith("http")) {
            contentUrl = NetUrl.HOST_URL + contentUrl;
        }
        intent.putExtra("url", contentUrl);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /**
     * 查看图片的地址,逗号分割
     */
    public static void openImagePage(Context context, String[] pic_urls, int position, boolean isApp) {
        try {
            StringBuilder sb = new StringBuilder();
            // Builds one comma-separated string for ScanPicsActivity with no comma after the last
            // URL; a null array gives an empty string.
            for (int i = 0; pic_urls != null && i < pic_urls.length; i++) {
                String picUrl = pic_urls[i];
                // For app images, everything from the first ".png" on is replaced by "_big.png",
                // so "a/b.png?s=1" becomes "a/b_big.png". A URL without ".png" makes substring
                // throw, which skips the whole launch and only logs.
                if (isApp) {
                    //改为加载大图地址
                    picUrl = picUrl.substring(0, picUrl.indexOf(".png")) + "_big.png";
                }

                if (i == pic_urls.length - 1)
                    sb.append(picUrl);
                else
                    sb.append(picUrl + ",");
            }
            Intent intent = new Intent(context, ScanPicsActivity.class);
            intent.putExtra("pics", sb.toString());
            intent.putExtra("position", position);
            context.startActivity(intent);
        } catch (Exception ex) {
            Log.e("Album", ex.getMessage());
        }
    }

    /**
     * Inserts "_big" before the last dot, so "x/y.jpg" gives "x/y_big.jpg". A URL without a dot
     * makes substring throw.
     */
    private static String getBigUrl(String picUrl) {
        int index = picUrl.lastIndexOf('.');
        String path = picUrl.substring(0, index) + "_big" + picUrl.substring(index);
        return path;
    }


    /**
     * 跳转相册选择 图片 (1张,多张)
     */
    public static void openChoseImagePage(Activity activity, int selectCount) {
        try {
            int color = activity.getResources().getColor(R.color.color_btn_bg);
            // The result comes back to the calling activity tagged with request code 999. The
            // picker shows three columns with a camera entry and allows up to selectCount images.
            Album.album(activity)
                    .requestCode(999)
                    .toolBarColor(color)
                    .statusBarColor(color)
                    .navigationBarColor(color)
                    .title("图片")
                    .selectCount(selectCount)
                    .columnCount(3)
                    .camera(true)
                    .start();
        } catch (Exception ex) {
            Log.e("Album", ex.getMessage());
        }
    }

    /**
     * 选择图片 并裁剪
     */
    public static void openChoseImageCropPage(Activity activity) {
        try {
            int color = activity.getResources().getColor(R.color.color_btn_bg);
            // Uses the same request code 999 as openChoseImagePage, with selection fixed to one
            // image for cropping.
            Album.albumCrop(activity)
                    .requestCode(999)
                    .toolBarColor(color)
                    .statusBarColor(color)
                    .navigationBarColor(color)
                    .title("图片")
                    .selectCount(1)
                    .columnCount(3)
                    .camera(true)
                    .start();
        } catch (Exception ex) {
            Log.e("Album", ex.getMessage());
        }
    }

    public static void goCallPhone(Context context, String number) {
        // number must already be a full Uri such as "tel:123". ACTION_DIAL only opens the dialer
        // with the number filled in, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
        context.startActivity(intent);
    }


    public static void callPhonenumber(final Context context, String number) {

        // The dialog is shown first because AlertDialog installs its own content on first show;
        // setting the custom view afterwards replaces it. The window is widened to full width,
        // with transparent, unpadded decor, so the inflated layout controls the look.
        final AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.confirmDialog3).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        View rootView = window.getDecorView();
        rootView.setPadding(0, 0, 0, 0);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_2_confirm2,
                (ViewGroup) rootView, false);
        dialog.setContentView(dialogView, dialogView.getLayoutParams());
        TextView tv_content = dialogView
                .findViewById(R.id.tv_content);

        tv_content.setText(number);

        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvOk.setText("呼叫");
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds the tel: scheme that goCallPhone expects, then closes the dialog; number is
                // captured from the enclosing call.
                String phonenumber = "tel:" + number;
                GoUtils.goCallPhone(context, phonenumber);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
