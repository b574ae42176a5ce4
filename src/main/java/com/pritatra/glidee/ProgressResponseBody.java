/*
 * Wraps an OkHttp response body so that reading its bytes reports a download percentage to a
 * listener, which is looked up by URL in ProgressInterceptor.LISTENER_MAP when the body is built.
 * Content type and length pass straight through to the wrapped body. source() wraps the wrapped
 * body's source in a ProgressSource and buffers it, once only. Each read adds to a running byte
 * count, turns it into a percentage, and calls the listener only when that value changes. When the
 * count reaches the full length, the listener is dropped, so no more callbacks fire.
 */
package com.pritatra.glidee;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private ResponseBody responseBody;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url,ResponseBody responseBody) {
        this.responseBody = responseBody;
        // A null listener here makes every read skip both listener checks.
        listener = ProgressInterceptor.LISTENER_MAP.get(url);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {

        // The wrapper is built once and cached, so every caller shares one counter. Wrapping again
        // would start a second count from zero over the same stream.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 包装完成的BufferedSource
     */
    private class ProgressSource extends ForwardingSource {
        //当前读取字节数
        long totalBytesRead = 0L;
        int currentProgress;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
            long fullLength = responseBody.contentLength();
            if (bytesRead == -1) {
                // At end of stream the count is set to the declared length, so the final
                // percentage comes out as 100.
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // Float math, so 100 times the byte count cannot overflow a long; e.g. 2500 of 10000
            // bytes gives 25.
            // With an unknown length (-1) the percentage is held until end of stream, which reports 100.
            int progress = fullLength < 0 && bytesRead != -1
                    ? currentProgress
                    : (int) (100f * totalBytesRead / fullLength);

            //回调进度
            if(listener != null &&  progress != currentProgress) {
                listener.onProgress(progress);
            }
            // Releasing the listener at full length stops a later -1 read, which recomputes 100,
            // from calling it again. With an unknown length both sides are -1, so this happens
            // only at end of stream.
            if(listener != null && totalBytesRead == fullLength) {
                listener = null;
            }
            // The last value is kept so the next read can compare against it, and so an
            // unknown-length stream keeps reporting it.
            currentProgress = progress;
            return bytesRead;
        }
    }
}
