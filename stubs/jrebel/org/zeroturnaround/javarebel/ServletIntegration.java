// Stand-in for the JRebel SDK (not served by any registry): the agent's knowledge of web contexts.
// Which contexts have replaced resources (rebel.xml web links, in the real agent) is the setting
// rebel.replaced_resources: a system property listing context paths, comma-separated ("/" for the
// root context).
package org.zeroturnaround.javarebel;

import java.util.Arrays;

public class ServletIntegration {
  public boolean hasReplacedResources(RebelServletContext context) {
    String path = context.getContextPath();
    String setting = System.getProperty("rebel.replaced_resources", "");
    return Arrays.asList(setting.split(",")).contains(path.length() == 0 ? "/" : path);
  }
}
