/*
 * Turns Chinese text into plain pinyin one character at a time, looking up only the basic CJK
 * range in pinyin4j and copying every other character.
 */
package com.pritatra.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * Lower-case pinyin without tones, first reading of each Chinese character; other characters
     * are kept. E.g. "北京" gives "beijing".
     */
    public static String getPingYin(String src) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // A null src throws NullPointerException here.
        for (char c : src.toCharArray()) {
            String[] pinyins = null;
            // Only U+4E00 to U+9FA5 is looked up; characters outside it, including surrogate
            // halves of rarer ideographs, are copied unchanged.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            // A character with several readings gets the library's first one; a null or empty
            // lookup keeps the character itself.
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : Character.toString(c));
        }
        return sb.toString();
    }
}
