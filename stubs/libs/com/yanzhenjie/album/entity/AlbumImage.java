// Stand-in for the Album library fork (com.yanzhenjie.album): one image of the device.
package com.yanzhenjie.album.entity;

public class AlbumImage {
    private final int id;
    private final String path;
    private final String name;
    private final long addTime;
    private boolean isChecked;

    public AlbumImage(int id, String path, String name, long addTime) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
