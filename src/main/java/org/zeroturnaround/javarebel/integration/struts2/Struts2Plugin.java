/*
 * Registers class processors for Struts 2's filter classes, but only when the Struts 2 Dispatcher
 * class resource is present. getId gives the plugin's identifier, and the other descriptive
 * getters return null. StrutsReloaderListener is the reloader that the filters patched this way
 * call on each request.
 */
package org.zeroturnaround.javarebel.integration.struts2;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.javarebel.integration.struts2.cbp.FilterDispatcherCBP;
import org.zeroturnaround.javarebel.integration.struts2.cbp.StrutsPrepareAndExecuteFilterCBP;
import org.zeroturnaround.javarebel.integration.struts2.cbp.StrutsPrepareFilterCBP;

public class Struts2Plugin implements Plugin {
  public String getId() {
    return "struts2_plugin";
  }

  public String getName() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public String getAuthor() {
    return null;
  }

  public String getWebsite() {
    return null;
  }

  /**
   * The plugin is enabled only when the Struts 2 Dispatcher class resource can be found.
   */
  public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
    return crs.getClassResource("org.apache.struts2.dispatcher.Dispatcher") != null;
  }

  public void preinit() {
    // ctx is the loader that loaded this plugin, and it is passed with each class name.
    ClassLoader ctx = getClass().getClassLoader();
    IntegrationFactory ifa = IntegrationFactory.getInstance();
    ifa.addIntegrationProcessor(ctx, "org.apache.struts2.dispatcher.FilterDispatcher", new FilterDispatcherCBP());
    ifa.addIntegrationProcessor(ctx, "org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter", new StrutsPrepareAndExecuteFilterCBP());
    // Only these three class names get a processor; StrutsExecuteFilter gets none, and in the
    // prepare/execute pair the reload is covered by StrutsPrepareFilter alone.
    ifa.addIntegrationProcessor(ctx, "org.apache.struts2.dispatcher.ng.filter.StrutsPrepareFilter", new StrutsPrepareFilterCBP());
  }
}
