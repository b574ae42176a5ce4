/*
 * Previews a document named by the "docName" and "docUrl" extras. Once WRITE_EXTERNAL_STORAGE is
 * granted, loadDoc reuses a copy already in the "document" folder of the external cache, or
 * downloads one there. openDoc shows the file in SuperFileView when the Tencent TBS core is
 * initialised. Otherwise it hands the file to FileUtil2.openFile and finishes when this screen
 * next resumes. tvProgress reports download status and doubles as a retry button, which is enabled
 * only after a failed download.
 */
package com.pritatra.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.youth.xframe.utils.permission.XPermission;
import com.pritatra.R;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.FileUtil2;
import com.pritatra.view.SuperFileView;

import java.io.File;
import java.io.IOException;

public class PreviewDocumentActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.superfileview)
    SuperFileView superfileview;
    private String docName;
    private String docUrl;
    /**
     * Set when the file goes to FileUtil2.openFile. onResume reads it to close this screen.
     */
    private boolean isNative = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());

        setContentView(R.layout.activity_preview_document);
        ButterKnife.bind(this);
        setStatusBar();

        docName = getIntent().getStringExtra("docName");
        docUrl = getIntent().getStringExtra("docUrl");

        initView();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // If permission is denied, a tips dialog is shown and no load is attempted.
                    if (granted) {
                        loadDoc();
                    } else {
                        XPermission.showTipsDialog(PreviewDocumentActivity.this);
                    }
                });
    }
    
    private void loadDoc() {
        // 下载保存的本地文件
        File docFileDir = new File(getExternalCacheDir(), "document");
        // docName comes straight from the intent and may contain path segments, so the resolved
        // file is checked below.
        File docFile = new File(docFileDir, docName);
        // If docName resolves outside the cache folder (for example "../a.pdf"), only a failure
        // message is shown. The retry button stays disabled, so that message is final.
        if (!isInsideDir(docFileDir, docFile)) {
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("附件加载失败");
            return;
        }
        // An existing file counts as complete. This is sound only because onFailure deletes
        // partial downloads.
        if (docFile.exists()) {
            openDoc(docFile);
        } else {
            HttpRequest.download(docUrl, docFile, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText("附件加载中");
                }
    
                @Override
                public void onProgress(int progress, long speed) {
                    // progress is a percentage, so 42 shows "附件加载中：42%".
                    tvProgress.setText("附件加载中：" + progress + "%");
                }
    
                @Override
                public void onDone() {
                    tvProgress.setVisibility(View.GONE);
                    openDoc(docFile);
                }
    
                @Override
                public void onFailure() {
                    tvProgress.setText("附件加载失败，点此重新加载");
                    // Turns the status text into a retry button. Its click handler disables it
                    // again before calling loadDoc, so repeated taps start only one retry.
                    tvProgress.setEnabled(true);
                    
                    if (docFile.exists()) {
                        // Removes the partial file, so the next loadDoc downloads again instead of
                        // opening a truncated copy.
                        docFile.delete();
                    }
                }
            });
        }
    }
    
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder from matching. With a base of
            // ".../document/", a path like ".../document2/x" fails the prefix test. Any
            // IOException is treated as being outside the folder.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SuperFileView's display when the screen is destroyed.
        superfileview.onStopDisplay();
    }

    private void openDoc(File docFile) {
        // SuperFileView is used only once the TBS core is initialised. Otherwise the file goes to
        // FileUtil2.openFile.
        if (QbSdk.isTbsCoreInited()) {
            superfileview.displayFile(docFile);
        } else {
            // The flag is set before FileUtil2.openFile is called, so the next onResume finishes
            // this screen.
            isNative = true;
            openFileNative(docFile);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (isNative) {
            finish();
            // The flag is cleared once finish() has been requested.
            isNative = false;
        }
    }

    private void openFileNative(File docFile) {
        FileUtil2.openFile(this, docFile, null);
    }
    
    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title shows the document name from the intent.
        tvTitle.setText(docName);
        tvProgress.setVisibility(View.GONE);
        tvProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvProgress.setEnabled(false);
                loadDoc();
            }
        });
        // Starts disabled, so taps during a download do nothing. Only onFailure turns on the
        // retry.
        tvProgress.setEnabled(false);
    }
}
