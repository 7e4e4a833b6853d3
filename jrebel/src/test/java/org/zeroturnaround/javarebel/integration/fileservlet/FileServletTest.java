/*
 * Runs one Tomcat for the whole class with two contexts, /app and /plain, that serve the same docs
 * folder through DefaultServlet. Only /app is named in the rebel.replaced_resources property. The
 * first test loads FileServletPlugin and compares the two contexts: /plain keeps DefaultServlet's
 * own behaviour (no folder listing, ETags), while /app lists folders. The second test checks /app
 * alone: content type, no ETag, 404, redirects for a folder without a slash and to index.html, and
 * a sorted, escaped listing without dot files whose links open their files.
 */
package org.zeroturnaround.javarebel.integration.fileservlet;

import static org.junit.Assert.*;
import static org.zeroturnaround.javarebel.integration.Web.body;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zeroturnaround.javarebel.host.RebelAgent;
import org.zeroturnaround.javarebel.integration.Web;

/** Tomcat's DefaultServlet, patched by the host at load; /app has replaced resources, /plain not. */
public class FileServletTest {
  static Web web;

  @BeforeClass
  public static void start() throws Exception {
    // The property is set before Tomcat is built and started, so it is already in place when the
    // contexts and their servlets load.
    System.setProperty("rebel.replaced_resources", "/app");
    web = new Web();
    for (String path : new String[] {"/app", "/plain"}) {
      Context ctx = web.context(path, "docs");
      Tomcat.addServlet(ctx, "default", "org.apache.catalina.servlets.DefaultServlet");
      ctx.addServletMappingDecoded("/", "default");
      ctx.addMimeMapping("txt", "text/plain");
    }
    // Every file holds "hello"; x&y and "d e" exercise escaping in the listing, and .hidden checks
    // that dot files are left out.
    for (String file : new String[] {"a.txt", "dir/c.txt", "dir/x&y.txt", "dir/b.txt", "dir/d e.txt", "dir/.hidden", "w/index.html"}) {
      web.write("docs/" + file, "hello");
    }
    web.tomcat.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    web.stop();
  }

  @Test
  public void pluginHandsRequestsToFileServletOnlyWhereResourcesAreReplaced() throws Exception {
    assertFalse(RebelAgent.load(new FileServletPlugin(), new URLClassLoader(new URL[0], null)));
    // Tomcat's DefaultServlet has listings off by default, so a folder in the unpatched context
    // answers 404.
    assertEquals(404, web.get("/plain/dir/").getResponseCode());
    assertNotNull(web.get("/plain/a.txt").getHeaderField("ETag"));
    assertTrue(body(web.get("/app/dir/")).contains("<title>Directory: /app/dir/</title>"));
  }

  @Test
  public void fileServletServesRedirectsAndLists() throws Exception {
    HttpURLConnection c = web.get("/app/a.txt");
    assertEquals("text/plain", c.getContentType());
    assertNull(c.getHeaderField("ETag"));
    assertEquals("hello", body(c));
    assertEquals(404, web.get("/app/none.txt").getResponseCode());
    assertEquals("/app/dir/", web.get("/app/dir").getHeaderField("Location"));
    assertEquals("/app/w/index.html", web.get("/app/w/").getHeaderField("Location"));
    String list = body(web.get("/app/dir/"));
    assertTrue(list, list.matches(".*>b\\.txt<.*>c\\.txt<.*>x&amp;y\\.txt<.*"));
    assertFalse(list.contains(".hidden"));
    String link = list.replaceAll("(?s).*href=\"([^\"]*)\">d e\\.txt</a>.*", "$1"); // each link is closed and opens its file
    assertEquals("hello", body(web.get(link)));
  }
}
