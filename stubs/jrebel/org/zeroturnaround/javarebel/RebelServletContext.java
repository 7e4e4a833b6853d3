// Stand-in for the JRebel SDK (not served by any registry): a container's servlet context as the
// agent sees it. The host makes the container's context class implement it (host.RebelAgent).
package org.zeroturnaround.javarebel;

import javax.servlet.ServletContext;

public interface RebelServletContext extends ServletContext {
}
