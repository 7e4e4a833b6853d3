package org.zeroturnaround.javarebel.integration.struts2;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.Test;
import org.zeroturnaround.javarebel.integration.Web;

public class StrutsTest {
  /**
   * %d becomes the status that the httpheader result sends, so the response code shows which
   * configuration answered.
   */
  static final String XML = "<!DOCTYPE struts PUBLIC \"-//Apache Software Foundation//DTD Struts Configuration 2.3//EN\" "
      + "\"http://struts.apache.org/dtds/struts-2.3.dtd\"><struts><package name='p' extends='struts-default'><action name='hi'>"
      + "<result type='httpheader'><param name='status'>%d</param></result></action></package></struts>";

  @Test
  public void eachPatchedFilterReloadsChangedConfigurationAndHandlesTheRequest() throws Exception {
    String ng = "org.apache.struts2.dispatcher.ng.filter.";
    String[][] chains = {{"org.apache.struts2.dispatcher.FilterDispatcher"},
        {ng + "StrutsPrepareAndExecuteFilter"}, {ng + "StrutsPrepareFilter", ng + "StrutsExecuteFilter"}};
    for (String[] chain : chains) {
      Web web = new Web();
      Context ctx = web.context("/s", "docs");
      Tomcat.addServlet(ctx, "default", "org.apache.catalina.servlets.DefaultServlet");
      ctx.addServletMappingDecoded("/", "default");
      for (String filter : chain) {
        FilterDef def = new FilterDef();
        def.setFilterName(filter);
        def.setFilterClass(filter);
        ctx.addFilterDef(def);
        FilterMap map = new FilterMap();
        map.setFilterName(filter);
        map.addURLPattern("/*");
        ctx.addFilterMap(map);
      }
      File xml = web.write("docs/WEB-INF/classes/struts.xml", String.format(XML, 201));
      web.tomcat.start();
      try {
        assertEquals(chain[0], 201, web.get("/s/hi.action").getResponseCode());
        long modified = xml.lastModified();
        web.write("docs/WEB-INF/classes/struts.xml", String.format(XML, 202));
        // The time is pushed 2 s ahead because StrutsReloaderListener reloads only when a recorded
        // modification time differs; a rewrite within the same timestamp tick would leave both
        // times at the same value T and skip the reload.
        xml.setLastModified(modified + 2000);
        assertEquals(chain[0], 202, web.get("/s/hi.action").getResponseCode());
      } finally {
        web.stop();
      }
    }
  }
}
