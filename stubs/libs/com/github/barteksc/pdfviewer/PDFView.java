// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer): a plain view that takes the
// file to show but renders no pdf (the real one needs the native pdfium).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File source;

        Configurator(File source) {
            this.source = source;
        }

        public void load() {
            setContentDescription(source.getName());
            invalidate();
        }
    }
}
