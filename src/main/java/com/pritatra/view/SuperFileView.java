/*
 * Creates one TbsReaderView on the first displayFile call and fills this frame with it. Each call
 * passes the file path and the app's cache directory as the temp path. The file is opened only if
 * preOpen accepts its extension; otherwise it is just logged. If creating the reader throws, the
 * file is handed to FileUtil2.openFile and no reader is kept, so the next call tries to create one
 * again. onStopDisplay stops the reader if one was made.
 */
package com.pritatra.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.pritatra.util.FileUtil2;
import com.pritatra.util.LogUtils;

import java.io.File;

/**
 * 用X5的TbsReaderView在页面内显示文档(doc,xls,ppt,pdf,txt...)
 */
public class SuperFileView extends FrameLayout {
    private TbsReaderView readerView;

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFile(File file) {
        if (readerView == null) {
            try {
                // The reader's callback does nothing, so its events are ignored.
                readerView = new TbsReaderView(getContext(), (actionType, args, result) -> {
                });
            } catch (Throwable e) {//X5内核未加载,TbsReaderView不可用:交给其他应用打开
                LogUtils.e("SuperFileView", e.toString());
                FileUtil2.openFile(getContext(), file, null);
                return;
            }
            addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        String name = file.getName();
        // Text after the last dot: "report.pdf" gives "pdf". A name without a dot gives the whole
        // name, because lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getPath());
        if (readerView.preOpen(ext, false)) {
            readerView.openFile(bundle);
        } else {
            LogUtils.e("SuperFileView", "不支持的文档类型:" + ext);
        }
    }

    public void onStopDisplay() {
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
