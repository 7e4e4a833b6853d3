// Stand-in for the JRebel SDK (not served by any registry): what a plug-in offers its host.
package org.zeroturnaround.javarebel;

public interface Plugin {
  /** Called by the host once checkDependencies answered true; registers the plug-in's processors. */
  void preinit();

  boolean checkDependencies(ClassLoader cl, ClassResourceSource crs);

  String getId();

  String getName();

  String getDescription();

  String getAuthor();

  String getWebsite();
}
