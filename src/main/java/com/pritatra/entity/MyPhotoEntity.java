/*
 * Carries one picture: its files and paths, the thumbnail path, the URL once uploaded, and the
 * bitmap on screen. It is Serializable, so it can be put in an Intent.
 */
package com.pritatra.entity;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/** A picture the user added: its files, its thumbnail, its uploaded URL and the bitmap shown. */
public class MyPhotoEntity implements Serializable {
	/**
	 * transient: the bitmap is dropped when the object is serialized, so after deserialization
	 * getBitmap returns null while the file paths remain.
	 */
	private transient Bitmap bitmap;
	private File file;
	private File orignalFile;
	private String fileName;
	private String filePath;
	private String thumbnailFilePath;
	private String url;

	public Bitmap getBitmap() { return bitmap; }
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	public void setFile(File file) { this.file = file; }
	public void setOrignalFile(File orignalFile) { this.orignalFile = orignalFile; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getThumbnailFilePath() { return thumbnailFilePath; }
	public void setThumbnailFilePath(String thumbnailFilePath) { this.thumbnailFilePath = thumbnailFilePath; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
