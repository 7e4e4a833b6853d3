/*
 * Registers DefaultServletCBP for a fixed list of container default-servlet class names. preinit
 * registers the processor for all of those names under the plugin's class loader.
 * checkDependencies reports the plugin as applicable when any one of those classes can be found.
 * Of the metadata getters, only getId returns a value.
 */
package org.zeroturnaround.javarebel.integration.fileservlet;

import java.util.ArrayList;
import java.util.List;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;

public class FileServletPlugin implements Plugin {
  /**
   * Filled once in the static block; both preinit and checkDependencies read this same array.
   */
  private static final String[] classNames;
  static {
    List list = new ArrayList();

    list.add("org.mortbay.jetty.servlet.Default");
    list.add("org.mortbay.jetty.servlet.DefaultServlet");
    list.add("org.apache.catalina.servlets.DefaultServlet");
    list.add("com.caucho.servlets.FileServlet");
    list.add("com.sap.engine.services.servlets_jsp.server.servlet.DefaultServlet");

    classNames = (String[]) list.toArray(new String[list.size()]);
  }

  public void preinit() {
    IntegrationFactory.getInstance().addIntegrationProcessor(this.getClass().getClassLoader(), classNames, new DefaultServletCBP());
  }

  public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
    for (int i = 0; i < classNames.length; i++) {
      String s = classNames[i];
      // Returns on the first name found; false only when none of the listed classes can be
      // located.
      if (crs.getClassResource(s) != null) {
        return true;
      }
    }
    return false;
  }

  public String getAuthor() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public String getId() {
    return "fileservlet_plugin";
  }

  public String getName() {
    return null;
  }

  public String getWebsite() {
    return null;
  }
}
