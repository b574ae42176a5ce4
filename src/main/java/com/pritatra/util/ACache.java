/*
 * Keeps one instance per cache folder in a static map, so every get for the same folder returns
 * the same object, and its synchronized methods take turns on file access within the process.
 * Strings are stored as UTF-8 bytes and objects through Java serialization. Both kinds go through
 * write and read, which name each key's file by the key's MD5 digest in hex.
 */
package com.pritatra.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache under the app's cache folder: one file per key, holding a UTF-8 string or a
 * serialized object. A missing or unreadable entry reads as null.
 */
public class ACache {
    /**
     * Keyed by the folder's absolute path and changed only inside the static synchronized get.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The result is not checked; write calls mkdirs again before each file is written.
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            write(key, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Decodes whatever bytes the key's file holds as UTF-8, even bytes written by the Serializable
     * put.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The object is serialized in memory first, so a serialization failure returns before the
        // key's existing file is touched.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bos.toByteArray());
    }

    /**
     * Returns null for a missing file, a read error, or bytes that are not a serialized object,
     * such as an entry written by the String put.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key or the delete failed.
        return file(key).delete();
    }

    private synchronized void write(String key, byte[] data) {
        cacheDir.mkdirs();
        // FileOutputStream truncates the file, so a put replaces the old value instead of
        // appending to it.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x pads the 128-bit digest to 32 hex digits, so digests with leading zero bytes
            // still give names of the same length.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            // Used if MD5 is unavailable: the name is the decimal String.hashCode of the key,
            // which may carry a minus sign.
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }
}
