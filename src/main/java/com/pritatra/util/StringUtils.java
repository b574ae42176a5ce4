/*
 * Stateless string helpers: phone and email checks, MD5 hex hashing, phone masking, loose
 * emptiness tests, trailing ".0" removal and a JSON-object check.
 */
package com.pritatra.util;

import android.text.TextUtils;

import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

  /**
   * @return true：手机号码
   * false：非手机号码
   */
  public static boolean isPhoneNumber(final CharSequence num) {
    // Requires exactly 11 characters, all digits; empty or null input gives false.
    return num != null && num.length() == 11 && TextUtils.isDigitsOnly(num);
  }

  public static String md5(String pwd) {
    if (TextUtils.isEmpty(pwd)) return "";
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] results = md5.digest(pwd.getBytes());
      String afterMd5 = "";
      // Each byte becomes two lowercase hex digits (0x0A gives "a", padded to "0a"), so the
      // 16-byte digest always yields 32 characters.
      for (byte b : results) {
        String sb = Integer.toHexString(b & 0XFF);//将b转成十六进制
        if (sb.length() == 1) {
          sb = "0" + sb;
        }
        afterMd5 += sb;
      }
      return afterMd5;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return "";
  }

  public static String phoneFormat(String phoneAreaCode, String phone) {
    String formatPhone = phone;
    // Only +86 numbers are masked, keeping the first three characters and everything from the
    // eighth on; phone needs at least seven characters here or substring throws.
    if (phoneAreaCode.equals("+86")) {
      formatPhone = phone.substring(0, 3) + "****" + phone.substring(7);
    }
    return formatPhone;
  }

  //邮箱验证
  public static boolean emailValidity(String p_email) {
    String strPattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    Pattern p = Pattern.compile(strPattern);
    Matcher m = p.matcher(p_email);
    // find acts as a full match because the pattern is anchored with ^ and $.
    return m.find();
  }

  /**
   * @return 数据的空值判断 如果true为空
   */
  public static boolean isEmpty(Object obj) {
    if (obj == null) {
      return true;
    }
    if ("".equals(obj) || "null".equals(obj) || "NULL".equals(obj) || "".equals(obj.toString().trim())) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @return 返回一个删除0结尾的double值字符串
   */
  public static String replaceDot0(Double p_obj) {
    // Strips only a trailing ".0" after plain digits: 3.0 gives "3", while 3.5 and 1.0E10 come
    // back unchanged.
    return p_obj.toString().replaceAll("^(\\d+)(\\.0)$", "$1");
  }

  /**
   * @return data是否JSON字符串
   */
  public static boolean isJson(String data) {
    try {
      // getAsJsonObject throws for arrays and primitives, so only JSON objects count.
      new JsonParser().parse(data).getAsJsonObject();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

}
