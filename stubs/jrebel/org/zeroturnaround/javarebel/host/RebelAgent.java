// Stand-in for the JRebel agent, the plug-ins' host (not served by any registry). A java agent:
//   java -javaagent:jrebel-integration-1.0-agent.jar=<plug-in class>,<plug-in class>... ...
// loads each plug-in named, calls checkDependencies and then preinit, and runs the processors
// registered with IntegrationFactory when a class of a registered name loads. Like the agent's own
// container support, it makes Tomcat's servlet context and its facade RebelServletContexts, which
// the plug-ins' injected code casts to.
package org.zeroturnaround.javarebel.host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtNewMethod;
import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.javarebel.RebelServletConextFacade;
import org.zeroturnaround.javarebel.RebelServletContext;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class RebelAgent {
  public static void premain(String args, Instrumentation inst) throws Exception {
    IntegrationFactory.getInstance().addIntegrationProcessor(RebelAgent.class.getClassLoader(),
        new String[] {"org.apache.catalina.core.ApplicationContext", "org.apache.catalina.core.ApplicationContextFacade"},
        new TomcatContextCBP());
    inst.addTransformer(new ClassFileTransformer() {
      public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        return name == null || redefined != null ? null : IntegrationFactory.getInstance().process(loader, name.replace('/', '.'), bytes);
      }
    });
    ClassLoader cl = ClassLoader.getSystemClassLoader();
    for (String name : args == null || args.trim().isEmpty() ? new String[0] : args.split(",")) {
      load((Plugin) cl.loadClass(name.trim()).getDeclaredConstructor().newInstance(), cl);
    }
  }

  /** Calls the plug-in's preinit if its dependencies are found through cl; answers whether it did. */
  public static boolean load(Plugin plugin, final ClassLoader cl) {
    boolean found = plugin.checkDependencies(cl, new ClassResourceSource() {
      public URL getClassResource(String className) {
        return cl.getResource(className.replace('.', '/') + ".class");
      }
    });
    if (found) {
      plugin.preinit();
    }
    LoggerFactory.getInstance().log("plug-in " + plugin.getId() + (found ? " loaded" : " not needed"));
    return found;
  }

  static class TomcatContextCBP extends JavassistClassBytecodeProcessor {
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
      String context = RebelServletContext.class.getName();
      if (ctClass.getName().endsWith("Facade")) {
        ctClass.addInterface(cp.get(RebelServletConextFacade.class.getName()));
        ctClass.addMethod(CtNewMethod.make("public " + context + " __getContext() { return (" + context + ") context; }", ctClass));
      }
      else {
        ctClass.addInterface(cp.get(context));
      }
    }
  }
}
