/*
 * Checks that once a compiled JSP's source is deleted, the next request gets 404 and the compiled
 * class is gone from Tomcat's work folder. It runs Jasper's JspServlet on *.jsp in one embedded
 * Tomcat, serves a.jsp once to force compilation, then deletes the source.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.servlet.JasperInitializer;
import org.junit.Test;
import org.zeroturnaround.javarebel.integration.Web;

public class JasperPluginTest {
  @Test
  public void deletedJspIsDroppedAtOnce() throws Exception {
    Web web = new Web();
    Context ctx = web.context("/app", "docs");
    ctx.addServletContainerInitializer(new JasperInitializer(), null);
    Tomcat.addServlet(ctx, "jsp", "org.apache.jasper.servlet.JspServlet");
    ctx.addServletMappingDecoded("*.jsp", "jsp");
    File jsp = web.write("docs/a.jsp", "<%= 6 * 7 %>");
    web.tomcat.start();
    try {
      assertEquals("42", Web.body(web.get("/app/a.jsp")).trim());
      // The class lands under the base dir in work/<engine>/<host>/<context>, here Tomcat,
      // localhost and app, in package org.apache.jsp.
      File compiled = web.dir.resolve("work/Tomcat/localhost/app/org/apache/jsp/a_jsp.class").toFile();
      assertTrue(compiled.exists());
      // Within Tomcat's modification test interval (4 s) it would still serve the compiled page.
      assertTrue(jsp.delete());
      assertEquals(404, web.get("/app/a.jsp").getResponseCode());
      assertFalse(compiled.exists());
    } finally {
      web.stop();
    }
  }
}
