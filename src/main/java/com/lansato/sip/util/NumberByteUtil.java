/*
 * Converts between numbers and byte arrays in both byte orders, and formats bytes as text. int2bs,
 * long2bs and bs2int put the lowest byte first, while _int2bs and _bs2int put the highest byte
 * first. longToByte8 and byteToLong8 are a matching 8-byte pair with the lowest byte first. The
 * other methods parse strings into bytes, print byte arrays in a chosen radix, compare arrays and
 * left-pad numbers.
 */
package com.lansato.sip.util;

import android.util.Log;

/**
 * 提供数值、byte及字符串转换的工具类
 */
public class NumberByteUtil {

    /**
     * Keeps only the low 32 bits of num and returns them lowest byte first, the same layout as
     * int2bs. Bits above 32 are dropped.
     */
    public static byte[] long2bs(long num) {
        byte bytes[] = new byte[4];

        for (int i = 0; i < 4; i++)
            bytes[i] = (byte) ((num >> (24 - i * 8)) & 0xffL);

        for (int i = 0; i < 2; i++) {
            byte tmp = bytes[i];
            bytes[i] = bytes[3 - i];
            bytes[3 - i] = tmp;
        }

        return bytes;
    }

    /**
     * 整型转换为4位字节数组
     *
     * @param num
     * @return
     */
    public static byte[] int2bs(int num) {
        byte bytes[] = new byte[4];

        // The first loop lays the bytes out highest byte first, and the swap loop reverses them.
        // So 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, which bs2int reads back.
        for (int i = 0; i < 4; i++)
            bytes[i] = (byte) ((num >> (24 - i * 8)) & 0xff);

        for (int i = 0; i < 2; i++) {
            byte tmp = bytes[i];
            bytes[i] = bytes[3 - i];
            bytes[3 - i] = tmp;
        }

        return bytes;
    }

    /**
     * 将字节数组转换为整型
     *
     * @param bytes
     * @return
     */
    public static int bs2int(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("bytes is null");
        if (bytes.length != 4)
            throw new NumberFormatException("bytes's length must be four ");

        int num = 0;
        int temp;
        // Walks from the last byte down, shifting left each time, so bytes[0] ends up as the
        // lowest byte. Example: {0x04, 0x03, 0x02, 0x01} gives 0x01020304.
        for (int i = bytes.length - 1; i >= 0; i--) {
            temp = bytes[i] & 0xff;
            num = num << 8;
            num = num | temp;
        }
        return num;
    }

    /**
     * 将整型转换为4字节数组
     *
     * @param num
     * @return
     */
    public static byte[] _int2bs(int num) {
        byte bytes[] = new byte[4];

        // Unlike int2bs, no swap follows, so the highest byte comes first. Example: 0x01020304
        // gives {0x01, 0x02, 0x03, 0x04}.
        for (int i = 0; i < 4; i++)
            bytes[i] = (byte) ((num >> (24 - i * 8)) & 0xff);

        return bytes;
    }

    /**
     * 将4字节的字节数组转换为整型
     *
     * @param bytes
     * @return
     */
    public static int _bs2int(byte[] bytes) {
        if (bytes == null)
            throw new NullPointerException("bytes is null");
        if (bytes.length != 4)
            throw new NumberFormatException("bytes's length must be four ");

        int num = 0;
        int temp;
        // Reads bytes[0] first, so it ends up as the highest byte, making this the inverse of
        // _int2bs.
        for (int i = 0; i < bytes.length; i++) {
            temp = bytes[i] & 0xff;
            num = num << 8;
            num = num | temp;
        }
        return num;
    }

    /**
     * 将str值转成byte类型
     *
     * @param num
     * @return
     */
    public static byte str2byte(String num) {

        // The cast keeps only the low 8 bits, so "200" gives -56 and "300" gives 44. A non-numeric
        // string throws NumberFormatException to the caller.
        return (byte) Integer.parseInt(num);
    }

    /**
     * 将字符串转换成byte类型
     *
     * @param str     源字符串
     * @param radix   转换置为进制基数
     * @param dflt    默认值
     * @return
     */
    public static byte convertByte(String str, int radix, int dflt) {
        return convertByte(str, radix, (byte) dflt);
    }

    /**
     * 将字符串转换成byte类型
     *
     * @param str     源字符串
     * @param radix   转换置为进制基数
     * @param dflt    默认值
     * @return
     */
    public static byte convertByte(String str, int radix, byte dflt) {
        // A radix of zero or less falls back to 16.
        int r = radix > 0 ? radix : 16;

        // Appending "" turns null into the text "null", which fails to parse, so null input
        // returns dflt.
        String s = (str + "").trim();

        try {
            // parseByte accepts only values from -128 to 127, so "ff" in radix 16 is out of range.
            // In that case the error is logged and dflt is returned.
            dflt = Byte.parseByte(s, r);
        } catch (NumberFormatException e) {
            Log.e("failed to convertByte(" + str + ", " + radix + ", " + dflt
                    + ")", e.getMessage(), e);
        }

        return dflt;
    }

    public static String convertStr(byte val, int r) {
        return convertStr(new byte[]{val}, r);
    }

    /**
     * 将byte数组转换成字符串
     *
     * @param val     源字节数组
     * @param r       进制基数
     * @return
     */
    public static String convertStr(byte[] val, int r) {

        StringBuffer buffer = new StringBuffer("");
        if (val != null && val.length > 0) {
            // Each byte becomes a fixed-width field followed by a space. The width is 8 digits in
            // binary, 2 in hex, and 3 in octal, decimal or any other radix, with one extra place
            // when a value is negative, for the sign. Example: byte 5 in radix 2 is "101", padded
            // with five zeros to "00000101". The final trim removes the last space, and null or
            // empty input gives "".
            switch (r) {
                case 2:// 转换为字符串(二进制)
                    for (int i = 0; i < val.length; i++) {

                        String str = Integer.toString(val[i], r);
                        int n = val[i] < 0 ? 9 - str.length() : 8 - str.length();
                        for (int j = 0; j < n; j++) {
                            buffer.append("0");
                        }
                        buffer.append(str).append(" ");
                    }
                    break;
                case 8:// 转换为字符串(八进制)
                    for (int i = 0; i < val.length; i++) {
                        String str = Integer.toString(val[i], r);
                        int n = val[i] < 0 ? 4 - str.length() : 3 - str.length();

                        for (int j = 0; j < n; j++) {
                            buffer.append("0");
                        }
                        buffer.append(str).append(" ");
                    }
                    break;
                case 16:// 转换为字符串(十六进制)
                    for (int i = 0; i < val.length; i++) {
                        String str = Integer.toString(val[i], r);
                        int n = val[i] < 0 ? 3 - str.length() : 2 - str.length();
                        for (int j = 0; j < n; j++) {
                            buffer.append("0");
                        }
                        buffer.append(str).append(" ");
                    }
                    break;
                case 10:// 转换为字符串(十进制)
                    for (int i = 0; i < val.length; i++) {
                        String str = Integer.toString(val[i], r);
                        int n = val[i] < 0 ? 4 - str.length() : 3 - str.length();
                        for (int j = 0; j < n; j++) {
                            buffer.append("0");
                        }
                        buffer.append(str).append(" ");
                    }
                    break;
                default:// 转换为字符串
                    for (int i = 0; i < val.length; i++) {
                        String str = Integer.toString(val[i], r);
                        int n = val[i] < 0 ? 4 - str.length() : 3 - str.length();
                        for (int j = 0; j < n; j++) {
                            buffer.append("0");
                        }
                        buffer.append(str).append(" ");
                    }

                    break;
            }

        }
        return buffer.toString().trim();
    }

    /**
     * 比较相同长度的byte[]
     *
     * @param bs0
     * @param bs1
     * @return
     */
    public static boolean compare(byte[] bs0, byte[] bs1) {

        // Two nulls count as equal, while one null or a difference in length counts as unequal.
        // Otherwise the arrays are compared element by element, stopping at the first difference.
        boolean result = bs0 == null && bs1 == null;
        if (!result) {
            result = bs0 != null && bs1 != null;
            if (result) {
                result = (bs0.length == bs1.length);
                if (result)
                    for (int i = 0; i < bs0.length; i++)
                        if (bs0[i] != bs1[i]) {
                            result = false;
                            break;
                        }
            }
        }

        return result;
    }

    /**
     * 左侧补0至指定长度
     *
     * @param val
     * @param length
     * @return
     */
    public static String format(int val, int length) {

        // Adds zeros on the left until the text reaches length, and returns a longer value
        // unchanged. Example: format(42, 5) gives "00042".
        String str = val + "";
        for (int i = str.length(); i < length; i++)
            str = "0" + str;

        return str;
    }

    public static String bytes2String(byte[] val) {
        StringBuffer buffer = new StringBuffer("");
        if (val != null && val.length > 0) {
            for (int i = 0; i < val.length; i++) {
                // Masking with 0xFF makes each byte unsigned, so -1 prints as "ff" and 10 as "0a".
                // Unlike convertStr, this keeps the trailing space.
                String str = Integer.toString(val[i] & 0xFF, 16);
                int n = 2 - str.length();
                for (int j = 0; j < n; j++) {
                    buffer.append("0");
                }
                buffer.append(str).append(" ");
            }
        }
        return buffer.toString();
    }


    public static long byteToLong8(byte[] buf) {
        // buf must hold at least 8 bytes. buf[0] is the lowest byte and buf[7] the highest.
        // Masking each byte with 0xffL before shifting keeps sign extension from setting the upper
        // bits.
        return (long) buf[0] & 0xffL
                | (((long) buf[1] & 0xffL) << 8)
                | (((long) buf[2] & 0xffL) << (8 * 2))
                | (((long) buf[3] & 0xffL) << (8 * 3))
                | (((long) buf[4] & 0xffL) << (8 * 4))
                | (((long) buf[5] & 0xffL) << (8 * 5))
                | (((long) buf[6] & 0xffL) << (8 * 6))
                | (((long) buf[7] & 0xffL) << (8 * 7));
    }

    /**
     * 长整型转换为8字节数组
     *
     * @param num 符合8字节长度的数
     * @return
     */
    public static byte[] longToByte8(long num) {
        byte[] bytes = new byte[8];
        // Each of the 8 rounds takes the low byte and then shifts right. So bytes[0] is the lowest
        // byte, matching byteToLong8.
        for (int i = 0; i < 8; i++) {
            long _num = num & 0xffL;
            bytes[i] = (new Long(_num)).byteValue();
            num >>= 8;
        }
        return bytes;
    }
}
