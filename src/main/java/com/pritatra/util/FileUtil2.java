/*
 * Static helpers for local files on Android: deleting directory trees, summing folder sizes,
 * copying, writing text to the external storage root, and launching a viewer for a file. openFile
 * ties several of them together. It builds a shareable Uri through createUri. When no MIME type is
 * given, it picks one by running the filename through the is* extension checks. Every extension
 * check is a case-sensitive regex on the filename, so upper-case extensions never match. Most
 * methods swallow IOException or Exception and report through a return value or printStackTrace
 * instead of throwing.
 */
package com.pritatra.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil2 {


    /**
     * 清空文件夹中的所有文件
     *
     * @param dir 文件夹
     */
    public static void deleteFilesByDirectory(File dir) {
        // Deletes only the direct children. File.delete cannot remove a non-empty directory, so a
        // subdirectory that still holds files stays in place.
        if (null != dir && dir.exists() && dir.isDirectory()) {
            for (File item : dir.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * 清空文件夹中的所有文件
     */
    public static void deleteFile(File file, boolean bDelPath) {
        // With bDelPath false, a directory is emptied recursively but kept, and a plain file is
        // left alone. With bDelPath true, the file or directory itself is removed as well.
        if (file == null || !file.exists()) {
            return;
        }

        if (file.isFile() && bDelPath) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if ((childFile == null || childFile.length == 0) && bDelPath) {
                file.delete();
                return;
            }

            // Children are always deleted with bDelPath true so each subtree goes completely; only
            // the top-level call decides whether the starting directory survives.
            for (int i = 0; i < childFile.length; i++) {
                deleteFile(childFile[i], true);
            }

            // Deleted last because File.delete succeeds on a directory only once it is empty.
            if (bDelPath) {
                file.delete();
            }
        }
    }


    /**
     * Adds up File.length of every file below the folder, recursing into subdirectories. For
     * example, a 100-byte file plus a subfolder holding a 50-byte file gives 150. Any exception is
     * printed and the total gathered so far is returned, so a failure yields a partial or zero
     * size rather than an error.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 是判断文件是否存在
     *
     * @param strFile 文件路径
     * @return 是否存在
     */
    public static boolean isHasFile(String strFile) {
        try {
            File f = new File(strFile);
            // True only when the path exists, whether it names a file or a directory.
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 建立目录，如果目录存在，则不建立，如果目录不存在，则建立
     *
     * @param dir 目录
     * @return 是否建立了目录
     */
    public static boolean makeDirs(File dir) {
        // File.mkdirs also creates missing parents and returns true only when it created the
        // directory now. An existing directory therefore gives false, just like a failed creation.
        return dir.mkdirs();
    }

    /**
     * 保存日志到文件
     *
     * @param text 日志
     */
    public static void saveTextToFile(String text) {
        // Always writes the same fixed name at the external storage root, so each call replaces
        // the previous log. getBytes uses the platform default charset.
        File sdFile = new File(Environment.getExternalStorageDirectory(), "album_log.txt");
        try {
            sdFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(sdFile)) { // 使用这个构造函数时，如果存在同名文件将被覆盖
                fos.write(text.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存日志到文件
     *
     * @param text     日志
     * @param fileName 文件名
     */
    public static void saveText2File(String text,String fileName) {
        // Same as saveTextToFile but with a caller-supplied name relative to the external storage
        // root. If the name contains folders that do not exist, createNewFile throws, the
        // IOException is printed and nothing is written.
        File sdFile = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            sdFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(sdFile)) { // 使用这个构造函数时，如果存在同名文件将被覆盖
                fos.write(text.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝文件
     *
     * @param path1 拷贝文件路径
     * @param path2 新文件路径
     */
    public static int CopySdcardFile(String path1, String path2) {
        // Returns 0 on success and -1 on any exception, such as a missing source or an unwritable
        // target. FileOutputStream creates or truncates the target, and try-with-resources closes
        // both streams either way.
        try (InputStream in = new FileInputStream(path1);
             OutputStream out = new FileOutputStream(path2)) {

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream. For example, a
            // 2500-byte file takes reads of 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }


    /**
     * 打开文件
     *
     * @param context  上下文
     * @param file     文件
     * @param mimeType 文件类型 如果为空会自动判断 可以传null
     */
    public static void openFile(Context context, File file, String mimeType) {
        // A null or missing file makes the call a silent no-op, so callers get no signal that
        // nothing was opened.
        if (file == null) return;
        if (!file.exists()) return;
        String fileName = file.getName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = createUri(context, file);

        // Only runs when the caller passed no type. rar and zip are both sent as
        // application/x-gzip. Anything unrecognised, including audio names and upper-case
        // extensions, is opened as text/plain.
        if (TextUtils.isEmpty(mimeType)) {
            if (isImage(fileName)) {
                mimeType = "image/*";
            } else if (isWord(fileName)) {
                mimeType = "application/msword";
            } else if (isExcel(fileName)) {
                mimeType = "application/vnd.ms-excel";
            } else if (isPowerPoint(fileName)) {
                mimeType = "application/vnd.ms-powerpoint";
            } else if (isVideo(fileName)) {
                mimeType = "video/*";
            } else if (isRarOrZip(fileName)) {
                mimeType = "application/x-gzip";
            } else if (isPdf(fileName)) {
                mimeType = "application/pdf";
            } else {
                mimeType = "text/plain";
            }
        }

        intent.setDataAndType(uri, mimeType);
        // NEW_TASK lets a non-Activity context start the viewer. The read grant lets the receiving
        // app open the content Uri that FileProvider produces.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles this Uri and type, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * 解析uri
     *
     * @param context 上下文
     * @param file    文件
     * @return uri
     */
    public static Uri createUri(Context context, File file) {
        String auth = "com.pritatra.fileprovider";
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, auth, file) : Uri.fromFile(file);
    }


    public static Boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // Needs at least one character before the dot, so "a.jpg" and "a.jpeg" match while ".png"
        // and "A.PNG" do not. The pattern is compiled on every call.
        String regEx1 = "^.+\\.((jpe?g)|(png)|(gif))$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }


    public static Boolean isVideo(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // Same shape as isImage: a null or empty name gives false, and the extension must be lower
        // case.
        String regEx1 = "^.+\\.((mp4)|(wmv)|(avi))$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isPdf(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.pdf$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isAudio(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.((amr)|(mp3)|(aac)|(ogg))$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isExcel(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // xlsx? accepts both xls and xlsx; isWord and isPowerPoint use the same optional x for
        // docx and pptx.
        String regEx1 = "^.+\\.xlsx?$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isWord(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.docx?$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isPowerPoint(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.pptx?$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isText(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.txt$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    public static Boolean isRarOrZip(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String regEx1 = "^.+\\.((rar)|(zip))$";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(fileName);
        return m.find();
    }

    /**
     * 获取文件后缀(含点)，失败时返回null
     */
    public static String getSuffix(String name) {
        String suffix = null;
        try {
            // Includes the dot and uses the last one, so "archive.tar.gz" gives ".gz". With no
            // dot, lastIndexOf returns -1 and substring throws; the caught exception leaves the
            // result null, as does a null name.
            suffix = name.substring(name.lastIndexOf('.'));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffix;
    }


    /**
     * 获取下载文件路径
     *
     * @return 下载文件夹路径
     */
    public static String getDownlaodFileDictionary() {
        // Only builds the path, ending in a slash, under the external storage root. The folder is
        // not created here, so callers may need makeDirs before writing into it.
        String filePath = "";
        File appFileDir = Environment.getExternalStorageDirectory();
        filePath = appFileDir.getPath() + "/YYYQ/download/";
        return filePath;
    }


}
