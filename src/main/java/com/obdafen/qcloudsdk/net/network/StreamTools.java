/*
 * Drains a byte stream fully into memory and decodes it as UTF-8 text.
 */
package com.obdafen.qcloudsdk.net.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {

    /**
     * 读取整个输入流（UTF-8）并关闭
     */
    public static String readStream(InputStream in) throws IOException {
        // The try-with-resources closes the caller's stream as well, even when a read fails, so
        // the stream cannot be reused afterwards.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
