// Stand-in for the JRebel SDK (not served by any registry): hands out the servlet integration.
package org.zeroturnaround.javarebel;

public class ServletIntegrationFactory {
  private static final ServletIntegration instance = new ServletIntegration();

  public static ServletIntegration getInstance() {
    return instance;
  }
}
