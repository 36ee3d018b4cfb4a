/*
 * Reads media details from a URL string. Base URL and extension come from the protocol, host and
 * path. Duration, width, height and length come from query parameters under the fixed keys.
 * isVideo, isPhoto and isAudio compare the extension with fixed lists. A missing value gives 0 or
 * null, but a present value that is not numeric throws when parsed.
 */
package com.rensano.dynamic.module.helper;

import android.text.TextUtils;
import android.util.Log;

import com.rensano.logger.library.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Url 杂将的所有信息
 * 	 .3gp
 *   .mp4
 *   .webm
 *   .mkv
 *
 * 	 .jpg
 *   .gif
 *   .png
 *   .bmp
 *   .webp
 *   .jpeg
 *
 */
public class UrlParse {

  public static final String DURATION = "duration";
  public static final String FORM     = "form";
  public static final String WIDTH    = "width";
  public static final String HEIGHT   = "height";
  public static final String LENGTH   = "length";

  /**
   * Extensions include the dot and are matched case-sensitively, so ".MP4" does not count as
   * video.
   */
  private static final String[] VIDEO = {".3gp", ".mp4", ".webm", ".mkv"};
  private static final String[] PHOTO = {".jpg", ".gif", ".png", ".bmp", ".webp", ".jpeg"};
  private static final String[] AUDIO = {".mp3"};


  private UrlParse(){}

  /**
   * 获取基本的http链接
   *
   * @param urlStr 可以完整的带link
   * @return 没有参数部分的绝对url，
   *         如果转换异常，就返回原始的请求字串
   */
  public static String getBaseUrl(String urlStr) {
    String returnUrlStr = urlStr;
    try {
      URL url = new URL(urlStr);
      if (url.getProtocol() != null) {
        returnUrlStr = url.getProtocol() + "://";
        returnUrlStr += url.getHost();
      }
      returnUrlStr += url.getPath();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return returnUrlStr;
  }

  /**
   * 获取视频时长
   *
   * @param urlStr 同url
   */
  public static int getDuration(String urlStr) {
    Map<String, String> query = getQuery(urlStr);
    int duration = 0;
    if (query != null && query.containsKey(DURATION)) {
      // Parsed as a float and then truncated, so "12.9" gives 12; a non-numeric value throws
      // NumberFormatException.
      float durationStr = Float.valueOf(query.get(DURATION));
      duration = (int) durationStr;
    }
    return duration;
  }

  /**
   * Returns the text from the last dot, e.g. ".mp4"; returns an empty string if there is no
   * dot, and a dot in the host alone yields e.g. ".com/x".
   */
  public static String getForm(String urlStr) {
    String baseUrl = getBaseUrl(urlStr);
    int dot = baseUrl.lastIndexOf(".");
    return dot < 0 ? "" : baseUrl.substring(dot, baseUrl.length());
  }

  public static int getHeight(String urlStr) {
    Map<String, String> query = getQuery(urlStr);
    int height = 0;
    if (query != null && query.containsKey(HEIGHT)) {
      String heightStr = query.get(HEIGHT);
      // Integer.valueOf rejects decimals, so "640.0" throws NumberFormatException.
      height = Integer.valueOf(heightStr);
    }
    return height;
  }

  /**
   * 获取视频文件的长度
   *
   * @param urlStr 同url
   * @return 视频文件的长度
   */
  public static long getLength(String urlStr) {
    Map<String, String> query = getQuery(urlStr);
    long length = 0;
    if (query != null && query.containsKey(LENGTH)) {
      String lengthStr = query.get(LENGTH);
      // Long.valueOf throws on a value that is not a whole number.
      length = Long.valueOf(lengthStr);
    }
    return length;
  }

  /**
   * 返回请求的参数对
   *
   * @param urlStr 同url
   * @return 查询对
   */
  public static Map<String, String> getQuery(String urlStr) {
    try {
      URL url = null;
      url = new URL(urlStr);
      String queryString = url.getQuery();
      if (TextUtils.isEmpty(queryString)) {
        // Returns null, not an empty map, when the URL has no query.
        return null;
      }
      Map<String, String> returnValue = null;
      String[] queryStringSplit = queryString.split("&");
      if (queryStringSplit == null) {
        return null;
      }

      returnValue = new HashMap<>(queryStringSplit.length);
      for (String pair : queryStringSplit) {
        // Only pairs with exactly one "=" are kept. "a=b=c", "flag" and "a=" are all skipped. For
        // a repeated key the last one wins, and values are not URL-decoded.
        String[] split = pair.split("=");
        if (split != null && split.length == 2) {
          returnValue.put(split[0], split[1]);
        }

      }
      return returnValue;
    } catch (MalformedURLException e) {
      // A malformed URL is logged and then falls through to return null.
      Logger.withTag("UrlParse").e(Log.getStackTraceString(e));
    }
    return null;
  }


  public static int getWidth(String urlStr) {
    Map<String, String> query = getQuery(urlStr);

    int width = 0;
    if (query != null && query.containsKey(WIDTH)) {
      String widthStr = query.get(WIDTH);
      width = Integer.valueOf(widthStr);
    }
    return width;
  }

  public static boolean isAudio(String urlStr) {
    String form = getForm(urlStr);
    // Only ".mp3" counts as audio.
    return Arrays.asList(AUDIO).contains(form);
  }

  /**
   *
   * @param urlStr 一个纯粹的http请求
   * @return 是否是图片
   */
  public static boolean isPhoto(String urlStr) {
    String form = getForm(urlStr);
    return Arrays.asList(PHOTO).contains(form);
  }

  public static boolean isVideo(String urlStr) {
    String form = getForm(urlStr);
    return Arrays.asList(VIDEO).contains(form);
  }
}
