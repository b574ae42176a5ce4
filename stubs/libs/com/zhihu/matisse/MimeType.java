// Stand-in for Matisse 0.5 (com.zhihu.matisse): the video types.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI;

    public static Set<MimeType> ofVideo() {
        return EnumSet.allOf(MimeType.class);
    }
}
