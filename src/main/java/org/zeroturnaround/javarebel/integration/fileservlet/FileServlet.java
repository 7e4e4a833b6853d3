/*
 * Serves web application resources directly from the ServletContext, acting in place of a
 * container's default servlet. GET and POST both go through handle. handle resolves the request
 * URI and answers 404 for a missing path. A readable resource is streamed with its MIME type. For
 * a directory, handle redirects to add a trailing slash, redirects to the first existing welcome
 * file, or writes an HTML listing. Any exception from handle is logged and rethrown wrapped in a
 * ServletException. Apart from the per-instance log prefix, the servlet holds no state, so
 * requests share nothing.
 */
package org.zeroturnaround.javarebel.integration.fileservlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.integration.fileservlet.util.IoUtil;
import org.zeroturnaround.javarebel.integration.fileservlet.util.MiscUtil;
import org.zeroturnaround.javarebel.integration.fileservlet.util.ServletUtil;

/**
 * <p>
 * Rebel default file servlet, used in case RebelServletContext decides
 * there are files to be replaced.</p>
 */
public class FileServlet extends HttpServlet {
  public static final String SERVLET_NAME = "defaultServlet";
  public static final String URL_PATTERN = "/";

  private static final long serialVersionUID = 1L;

  private static final Logger log = LoggerFactory.getInstance();

  /**
   * Order matters: the first existing name wins, so a directory holding both index.html and
   * index.jsp redirects to index.html.
   */
  private static final String[] welcomeFiles = {"welcome.html", "index.html", "index.htm", "index.jsp"};

  /**
   * The identity hash ties each log line to this instance, matching the form used by the injected
   * init logging.
   */
  private final String logPrefix = "RebelDefaultServlet@" + System.identityHashCode(this) + " ";

  public FileServlet() {
  }

  /**
   * The no-argument init is called after the ServletConfig is stored, so getServletContext works
   * here; the context id is built only when logging is enabled.
   */
  public void init() {
    if (log.isEnabled()) {
      ServletContext ctx = getServletContext();
      String ctxId = ctx.getClass().getName() + "@" + System.identityHashCode(ctx);
      log.log(logPrefix + "initialized under Servlet Context " + ctxId);
    }
  }

  public void destroy() {
    log.log(logPrefix + "destroyed");
  }

  /**
   * HttpServlet.service dispatches by HTTP method, so GET and POST reach the handlers below and
   * other methods get HttpServlet's default handling.
   */
  public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    super.service(req, resp);
  }

  /**
   * Checked exceptions from handle, including IOException, are wrapped in ServletException with
   * the original message and cause.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
    try {
      handle(req, resp);
    } catch (Exception e) {
      log.log(logPrefix + "failed:");
      log.error(e);

      throw new ServletException(e.getMessage(), e);
    }
  }

  public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
    try {
      handle(req, resp);
    } catch (Exception e) {
      log.log(logPrefix + "failed:");
      log.error(e);

      throw new ServletException(e.getMessage(), e);
    }
  }

  private void handle(HttpServletRequest req, HttpServletResponse resp) throws Exception {
    String path = ServletUtil.getUriFromRequest(req);

    ServletContext ctx = getServletContext();
    // The existence check comes first, so a missing path ends as a 404 before any stream is
    // opened.
    if (!ServletUtil.exists(ctx, path)) {
      resp.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }

    InputStream resIs = ctx.getResourceAsStream(path);
    // A path that exists but yields no stream is treated as a directory below.
    if (resIs != null) {
      // This is a real resource, serve its content.
      resp.setContentType(ctx.getMimeType(path));
      sendData(req, resp, resIs);
      return;
    }

    // Not a file, so it is a directory
    if (path.endsWith("/")) {
      // Check for welcome files
      for (int i = 0; i < welcomeFiles.length; i++) {
        String welcomeName = welcomeFiles[i];
        String targetPath = path + welcomeName;
        if (ServletUtil.exists(ctx, targetPath)) {
          // A redirect rather than a forward makes the browser's URL name the welcome file, so
          // relative links in it resolve from the directory.
          redirect(req, resp, targetPath);
          return;
        }
      }
    } else {
      // Directory requested without a trailing slash, redirect to it with the slash appended.
      redirect(req, resp, path + "/");
      return;
    }

    // No welcome files found.
    // This is a directory. Generate listing.
    Collection paths = ctx.getResourcePaths(path);
    // sendDirectory appends each entry to the directory URL, so the entries passed in must be
    // relative to path.
    sendDirectory(req, resp, path, MiscUtil.removePrefix(path, paths));
  }

  private void redirect(HttpServletRequest req, HttpServletResponse resp, String path) throws IOException {
    String contextPath = req.getContextPath();

    log.log(logPrefix + "redirecting to '" + path + "'");

    // The path is relative to the web application, so the context path is prepended: for context
    // "/app" and path "/docs/", the target is "/app/docs/".
    resp.sendRedirect(contextPath + path);
  }

  private void sendData(HttpServletRequest req, HttpServletResponse resp, InputStream is) throws Exception {
    // available() gives the full remaining length only for a ByteArrayInputStream, so
    // Content-Length is set just in that case, and only while headers can still change.
    if (is instanceof ByteArrayInputStream) {
      // Have a content-length header
      if (!resp.isCommitted()) {
        resp.setContentLength(is.available());
      }
    }

    try {
      ServletOutputStream os = resp.getOutputStream();
      IoUtil.copy(is, os);
    } finally {
      // The resource stream is closed even if the copy fails; the response stream is left to the
      // container.
      is.close();
    }
  }

  private void sendDirectory(HttpServletRequest req, HttpServletResponse resp, String uri, Collection paths) throws IOException {
    String contextPath = req.getContextPath();

    String dirPath = contextPath + uri;
    String parentPath = ServletUtil.encodeUrl(ServletUtil.getParentDirectory(dirPath));

    // Once the response is committed, a content type can no longer be set.
    if (!resp.isCommitted()) {
      resp.setContentType("text/html; charset=utf-8");
    }

    // The writer is obtained after the content type is set, so it encodes in UTF-8.
    PrintWriter out = resp.getWriter();

    String title = escapeHtml("Directory: " + dirPath);

    out.print("<html><head>");
    out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
    out.print("<title>");
    out.print(title);
    out.print("</title></head>");
    out.print("<body><h1>");
    out.print(title);
    out.print("</h1><table border=\"0\">");
    out.print("<tr><td><a href=\"");
    out.print(parentPath);
    out.print("\">Parent Directory</a></td></tr>");

    // The TreeSet sorts entries in natural String order and drops duplicates, so "b/" and "a.html"
    // are listed as "a.html", "b/".
    for (Iterator i = (new TreeSet(paths)).iterator(); i.hasNext(); ) {
      String path = (String) i.next();

      // dont show entries starting with .
      if (path.startsWith(".")) continue;

      // The href is URL-encoded, while the visible text is HTML-escaped separately.
      String url = ServletUtil.encodeUrl(dirPath + path);

      out.print("<tr><td><a href=\"");
      out.print(url);
      out.print("\">");
      out.print(escapeHtml(path));
      out.print("</a></td></tr>");
    }

    out.print("</table></body></html>");
  }

  // Escapes text for safe inclusion in the generated HTML listing
  private static String escapeHtml(String s) {
    // Null passes through; the titles built here are never null because of their prefix.
    if (s == null) {
      return null;
    }
    // The buffer starts at the input length and grows as entities are added; for example, "a<b"
    // becomes "a&lt;b".
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
