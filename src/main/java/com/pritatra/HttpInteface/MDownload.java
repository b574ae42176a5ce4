/*
 * Runs the in-app APK update flow. checkApkUpdate reads a server JSON reply and may open the
 * update dialog. That dialog's confirm button downloads the APK into the external cache "apk"
 * folder behind a progress dialog. When the download finishes, an install prompt hands the file to
 * the system package installer. showUpdateDialogNew saves the update mode and URL in SPUtils and
 * onDone reads them back, so the install prompt depends on that dialog having run first. The mode
 * "must_replace" removes the dismiss controls, while "no" lets the user put installation off.
 */
package com.pritatra.HttpInteface;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;

import java.io.File;
import java.util.Date;

public class MDownload {
    /**
     * Used to build every dialog, inflate layouts, find the cache directory and start the
     * installer activity.
     */
    Context context;
    static MDownload mMDownload;

    /**
     * Returns a new instance on each call, bound to the given context; the static field is not
     * read or written here.
     */
    public static MDownload getInstance(Context context) {
        MDownload download = new MDownload();
        download.context = context;
        return download;

    }

    /**
     * Opens a progress dialog and downloads url to <external cache>/apk/fileName. The callbacks
     * update the bar, report failure or, on success, open the install prompt.
     */
    public void doDownload(String isMust, String url, String fileName) {

        //dialog展示下载进度
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final TextView msg = (TextView) view.findViewById(R.id.msg);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        final TextView progressNum = (TextView) view.findViewById(R.id.progress_num);
        final LinearLayout ll = (LinearLayout) view.findViewById(R.id.btn_ll);
        final Button no = (Button) view.findViewById(R.id.no);
        final Button ok = (Button) view.findViewById(R.id.ok);
        //=======处理显示=======//
        ll.setVisibility(View.GONE);
        title.setText("更新");
        msg.setText("正在下载应用更新...");
        pb.setProgress(0);
        builder.setView(view);
        //添加了监听  
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        LogUtils.d("onCancel");
                    }
                }
        );
        // A builder keeps a single cancel listener, so this one replaces the one set above.
        // Cancelling only closes the dialog; the download keeps running, as the toast says.
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        LogUtils.d("setOnCancelListener");
                        XToast.normal("已进入后台下载应用...").show();
                    }
                }
        );
        //dialog设置是否强制更新
        if ("must_replace".equals(isMust)) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
        }
        final AlertDialog dialog = builder.create();
        // Touching outside never closes it, even when it is cancelable; only the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //存到应用外部缓存目录
        File file = new File(context.getExternalCacheDir(), "apk");
        final File getFilePath = new File(file, fileName);
        LogUtils.d("下载apk路径:" + getFilePath.getAbsolutePath());

        HttpRequest.download(url, getFilePath,
                new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtils.d(this.getClass().getSimpleName() + ":onStart");
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        // The progress value is shown as is with a percent sign, e.g. 42 becomes
                        // "42%".
                        pb.setProgress(progress);
                        progressNum.setText(progress + "%");
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        LogUtils.d(this.getClass().getSimpleName() + ":onFailure");
                        dialog.dismiss();
                        XToast.normal("下载更新失败").show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        LogUtils.d(this.getClass().getSimpleName() + ":onDone");
                        dialog.dismiss();
                        // These locals hide the method parameters: the mode and URL come from what
                        // showUpdateDialogNew last stored, not from the values doDownload
                        // received.
                        String isMust = SPUtils.getStr("update_apk_is_must", "");
                        String url = SPUtils.getStr("update_apk_url", "");
                        downloadOrInstallDialog(isMust, url, getFilePath.getAbsolutePath());
                    }
                });
    }

    /*安装apk*/
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Android 7.0安装应用适配
            uri = FileProvider.getUriForFile(context, "com.pritatra.fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            LogUtils.d("24(7.0)及以上版本安装apk，path=" + path);
        } else {
            uri = Uri.fromFile(new File(path));
            LogUtils.d("低版本安装apk，path=" + path);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    //登录时apk更新通知			
    public void checkApkUpdate(final JSONObject ob) {
        //versions_is_last 为 "yes" 表示已是最新版本
        if (ob.containsKey("versions_is_last")) {
            final String updateIsFlag = ob.getString("versions_is_last");
            final String updateUrl = ob.getString("update_url");
            final String newVersions = ob.getString("new_versions");
            String updateVersionsTitle = ob.getString("update_versions_title");
            String updateVersionsContent = ob.getString("update_versions_content");
            if (!"yes".equals(updateIsFlag)) {
                LogUtils.d("登录时apk更新通知:有版本更新\n" + newVersions + ":" + updateIsFlag + ":" + updateVersionsTitle + "\n" + updateVersionsContent
                        + "\n" + updateUrl);
                // Example: with "2.1" ignored, an offer of "2.1" is skipped but "2.2" is shown. A
                // null new_versions never equals the stored string, so the dialog is shown.
                if (!SPUtils.getStr("apk_ignore_version", "").equals(newVersions)) {
                    showUpdateDialogNew(updateIsFlag, updateUrl, newVersions, updateVersionsTitle, updateVersionsContent);
                }
            } else {
                LogUtils.d("登录时apk更新通知:无版本更新");
            }
        } else {
            LogUtils.d("登录时apk更新通知:无版本更新");
        }
    }

    //apk更新弹出框
    public void showUpdateDialogNew(final String isMust, final String updateUrl, final String newVersions, final String updateVersionsTitle, final String updateVersionsContent) {
        //清除缓存
        Utils.clearCacheWebView(context);
        SPUtils.setStr("update_apk_is_must", isMust);
        SPUtils.setStr("update_apk_url", updateUrl);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context, R.style.confirmDialog3).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Zero padding and a transparent background remove the default window frame, so the custom
        // layout spans the full width set above.
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, (ViewGroup) decorView, false);
        dialog.setContentView(customView, customView.getLayoutParams());

        //查找各控件
        TextView tvTitle = customView.findViewById(R.id.tv_title);
        TextView tvContent = customView.findViewById(R.id.tv_content);
        TextView tvCancel = customView.findViewById(R.id.tv_cancel);
        TextView tvOk = customView.findViewById(R.id.tv_ok);
        View viewDivider = customView.findViewById(R.id.v_divider);
        ImageView ivClose = customView.findViewById(R.id.iv_close);

        //标题和内容
        tvTitle.setText(TextUtils.isEmpty(updateVersionsTitle) ? "更新" : updateVersionsTitle);
        if (!TextUtils.isEmpty(updateVersionsContent)) {
            // The pipe is escaped because split takes a regex. Each segment goes on its own line,
            // e.g. "Fix A|Fix B" becomes "Fix A\nFix B\n".
            String[] contentStr = updateVersionsContent.split("\\|");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < contentStr.length; i++) {
                builder.append(contentStr[i]);
                builder.append("\n");
            }
            tvContent.setText(builder.toString());
        } else {
            tvContent.setText("有新版本更新，请下载体验！");
        }
        // This lets long release notes scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        //---------------------- 忽略本次更新----------------------
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offered version is saved so checkApkUpdate skips it until a different
                // version comes in.
                SPUtils.setStr("apk_ignore_version", newVersions);
                dialog.dismiss();
            }
        });
        // Closing only dismisses and records nothing, so the same version is offered at the next
        // check.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //dialog设置是否强制更新
        if ("must_replace".equals(isMust)) {
            //强制更新，隐藏按钮
            viewDivider.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
        }
        //下载安装按钮
        tvOk.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // A fresh instance with the same context is used. The fixed name
                        // "new-app.apk" puts every download at the same path.
                        getInstance(context).doDownload(isMust, updateUrl, "new-app.apk");
                        dialog.dismiss();
                    }
                }
        );
    }

    //安装
    private void downloadOrInstallDialog(final String isMust, final String url, final String absolutePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装");
        builder.setMessage("已下载完成，立即安装新版本？");
        builder.setCancelable(false);
        final File file = new File(absolutePath);
        new Date().toString();
        // Only the "no" mode gets a negative button to dismiss the prompt; "must_replace" gets
        // just the positive one.
        if ("no".equals(isMust)) {
            builder.setPositiveButton("确认", null);
            builder.setNegativeButton("暂时忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if ("must_replace".equals(isMust)) {
            builder.setPositiveButton("确认", null);
        }
        AlertDialog dialog = builder.show();
        final Button button1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button button2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // getButton returns null for buttons that were never added, such as the negative button in
        // forced mode.
        if (button1 != null) {
            button1.setTextColor(0xFF222222);
        }
        if (button2 != null) {
            button2.setTextColor(Color.GRAY);
        }
        if ("no".equals(isMust)) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the file is gone, for example because the cache was cleared, it is
                    // downloaded again in the same mode instead of installed.
                    if (file.exists()) {
                        //不强制更新
                        installApk(absolutePath);
                    } else {
                        getInstance(context).doDownload(isMust, url, "new-app.apk");//下载更新
                    }
                }
            });
        }
        // Same install-or-redownload logic as above. In this mode the prompt has no button that
        // closes it.
        if ("must_replace".equals(isMust)) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //强制更新
                    if (file.exists()) {
                        installApk(absolutePath);
                    } else {
                        getInstance(context).doDownload(isMust, url, "new-app.apk");//下载更新
                    }
                }
            });
        }
    }
}
