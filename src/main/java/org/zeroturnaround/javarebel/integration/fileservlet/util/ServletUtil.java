package org.zeroturnaround.javarebel.integration.fileservlet.util;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class ServletUtil {
  /**
   * Returns the servlet path plus path info, preferring the include attributes when present.
   */
  public static String getUriFromRequest(HttpServletRequest httpServletRequest) {
    // During an include, the request's own paths describe the outer request, so the include
    // attributes are checked first.
    String uri = (String)httpServletRequest.getAttribute("javax.servlet.include.servlet_path");
    if (uri != null) {
      String pathInfo = (String)httpServletRequest.getAttribute("javax.servlet.include.path_info");
      if (pathInfo != null) {
        uri = uri + pathInfo;
      }
    }
    else {
      uri = httpServletRequest.getServletPath();
      String pathInfo = httpServletRequest.getPathInfo();
      if (pathInfo != null) {
        uri = uri + pathInfo;
      }
    }
    return uri;
  }

  public static boolean exists(ServletContext servletContext, String uri) {
    boolean result = false;
    try {
      result = servletContext.getResource(uri) != null;
    }
    // Silently eat it and report the resource as missing.
    catch (MalformedURLException e) {
    }
    return result;
  }

  /**
   * Returns the path up to and including its last slash, ignoring one trailing slash: "/a/b/" and
   * "/a/b" both give "/a/". A path without a slash gives "".
   */
  public static String getParentDirectory(String dir) {
    if (dir == null) {
      return dir;
    }
    if (dir.endsWith("/")) {
      dir = dir.substring(0, dir.length() - 1);
    }
    return dir.substring(0, dir.lastIndexOf("/") + 1);
  }

  /**
   * Encodes a string in a URL-safe manner.
   */
  public static String encodeUrl(final String uri) {
    if (uri == null) {
      return null;
    }
    try {
      StringBuffer buffer = new StringBuffer();
      // Slashes come back as tokens and are kept as they are, so only the segments between them
      // are encoded; the "+" that URLEncoder gives for a space is written as "%20".
      StringTokenizer st = new StringTokenizer(uri, "/", true);
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        if ("/".equals(s)) {
          buffer.append(s);
        }
        else {
          buffer.append(URLEncoder.encode(s, "UTF-8").replace("+", "%20")); // $NON-NLS-1$
        }
      }
      return buffer.toString();
    }
    catch (UnsupportedEncodingException ex) {
      throw new RuntimeException(ex);
    }
  }
}
