package org.zeroturnaround.javarebel.integration.struts2;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.struts2.dispatcher.Dispatcher;
import org.zeroturnaround.javarebel.LoggerFactory;

import com.opensymphony.xwork2.config.Configuration;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.config.providers.XmlConfigurationProvider;
import com.opensymphony.xwork2.util.ClassLoaderUtil;

/**
 * The reloader the patched Struts filters call on each request: the dispatcher's configuration is
 * reloaded when a file it was loaded from has changed since the last check.
 */
public class StrutsReloaderListener {
  /** Per dispatcher, the modification times of its configuration files at the last check. */
  private static final Map<Dispatcher, Map<String, Long>> checked = new WeakHashMap<Dispatcher, Map<String, Long>>();

  public static synchronized void executeStrutsPlugin(Dispatcher dispatcher) {
    ConfigurationManager manager = dispatcher.getConfigurationManager();
    Map<String, Long> now = lastModified(manager.getConfiguration());
    Map<String, Long> last = checked.put(dispatcher, now);
    if (last != null && !last.equals(now)) {
      LoggerFactory.getInstance().echo("JavaRebel-Struts2: reloading the Struts configuration");
      manager.reload();
      checked.put(dispatcher, lastModified(manager.getConfiguration()));
    }
  }

  /** The files are found as XmlConfigurationProvider finds them. */
  private static Map<String, Long> lastModified(Configuration configuration) {
    Map<String, Long> result = new HashMap<String, Long>();
    for (String name : configuration.getLoadedFileNames()) {
      try {
        for (Iterator<URL> it = ClassLoaderUtil.getResources(name, XmlConfigurationProvider.class, false); it.hasNext();) {
          URL url = it.next();
          // A file: URL connection would open the file just to answer its time.
          result.put(url.toString(), "file".equals(url.getProtocol()) ? new File(url.toURI()).lastModified() : url.openConnection().getLastModified());
        }
      }
      catch (Exception e) {
        LoggerFactory.getInstance().error(e);
      }
    }
    return result;
  }
}
