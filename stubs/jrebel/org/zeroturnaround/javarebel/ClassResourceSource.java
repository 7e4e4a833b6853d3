// Stand-in for the JRebel SDK (not served by any registry): where a plug-in looks for classes.
package org.zeroturnaround.javarebel;

import java.net.URL;

public interface ClassResourceSource {
  /** The class file of the named class, or null when the class is not there. */
  URL getClassResource(String className);
}
