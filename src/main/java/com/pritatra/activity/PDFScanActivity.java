/*
 * Shows an electronic invoice PDF. It reads the URL from the "pdf_url" extra and downloads the
 * file into the app's private files directory. Only when the download completes does it render the
 * file in the PDFView. Toasts report the start, failure and success of the download, and onResume
 * and onPause report the screen to Umeng analytics.
 */
package com.pritatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.github.barteksc.pdfviewer.PDFView;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;

import java.io.File;

public class PDFScanActivity extends BaseActivity {
    /**
     * Taken from the runtime class's simple name and used as the log tag for the download
     * callbacks.
     */
    String logTag = getClass().getSimpleName();
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    /**
     * Set in onCreate before downloadPDF reads it as the download URL.
     */
    private String stringExtra;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen adaptation is applied before setContentView, so the layout inflates with the
        // adapted metrics.
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());

        setContentView(R.layout.activity_pdfscan);
        ButterKnife.bind(this);
        setStatusBar();

        // Read before downloadPDF is called on the next lines, which depends on it.
        stringExtra = getIntent().getStringExtra("pdf_url");


        initView();
        downloadPDF();

    }

    private void initView() {

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitile.setText("电子发票");
    }

    private void downloadPDF() {
        // The millisecond timestamp gives each call its own file name, in the form
        // "e-invoices_<millis>.pdf", so a download never overwrites an earlier one.
        File file = new File(getFilesDir(), "e-invoices_"+System.currentTimeMillis()+".pdf");
        HttpRequest.download(stringExtra, file, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                XToast.normal("正在加载");
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                // Progress is only logged here. The screen shows nothing between the start and
                // done toasts.
                LogUtils.d(logTag, "networkSpeed=" + networkSpeed + ",progress=" + progress);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                XToast.error("下载失败");
                LogUtils.e(logTag, "下载失败");
            }

            @Override
            public void onDone() {
                super.onDone();
                XToast.normal("下载成功");
                LogUtils.d(logTag, "下载成功");

                // Rendering waits for onDone, so PDFView never reads a partially written file.
                loadPDF(file);
            }
        });
    }

    private void loadPDF(File file) {
        // Loads the local file with PDFView's default settings.
        pdfView.fromFile(file)
                .load();
    }


}
