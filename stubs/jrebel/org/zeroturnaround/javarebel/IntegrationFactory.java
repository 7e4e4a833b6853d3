// Stand-in for the JRebel SDK (not served by any registry): keeps the class bytecode processors the
// plug-ins register by class name; the host (host.RebelAgent) has them run when a class so named
// loads.
package org.zeroturnaround.javarebel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.LoaderClassPath;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class IntegrationFactory {
  private static final IntegrationFactory instance = new IntegrationFactory();

  /** Class name to the processors for it, each with the loader of the plug-in that registered it. */
  private final Map<String, List<Object[]>> processors = new HashMap<String, List<Object[]>>();

  public static IntegrationFactory getInstance() {
    return instance;
  }

  public void addIntegrationProcessor(ClassLoader cl, String className, JavassistClassBytecodeProcessor cbp) {
    addIntegrationProcessor(cl, new String[] {className}, cbp);
  }

  public synchronized void addIntegrationProcessor(ClassLoader cl, String[] classNames, JavassistClassBytecodeProcessor cbp) {
    for (String name : classNames) {
      if (!processors.containsKey(name)) {
        processors.put(name, new ArrayList<Object[]>());
      }
      processors.get(name).add(new Object[] {cl, cbp});
    }
  }

  /**
   * Runs the processors registered for className on the class's bytes, in the order registered, and
   * answers the changed bytes; null when none is registered or one fails (the class then loads as
   * it is). The class pool sees the defining loader's classes, then each plug-in's.
   */
  public byte[] process(ClassLoader loader, String className, byte[] bytes) {
    List<Object[]> list;
    synchronized (this) {
      list = processors.get(className);
      if (list == null) {
        return null;
      }
      list = new ArrayList<Object[]>(list);
    }
    try {
      ClassPool pool = new ClassPool();
      pool.appendClassPath(new LoaderClassPath(loader != null ? loader : ClassLoader.getSystemClassLoader()));
      CtClass ctClass = pool.makeClass(new ByteArrayInputStream(bytes));
      for (Object[] p : list) {
        if (p[0] != null && p[0] != loader) {
          pool.appendClassPath(new LoaderClassPath((ClassLoader) p[0]));
        }
        ((JavassistClassBytecodeProcessor) p[1]).process(pool, loader, ctClass);
      }
      return ctClass.toBytecode();
    }
    catch (Throwable t) {
      LoggerFactory.getInstance().error(t);
      return null;
    }
  }
}
