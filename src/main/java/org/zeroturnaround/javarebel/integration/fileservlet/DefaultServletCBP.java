/*
 * Rewrites a servlet container's default-servlet class with Javassist so that it can hand its
 * requests to a FileServlet delegate. A private delegate field is added to the class. Code
 * appended to init creates the delegate only when the servlet integration reports replaced
 * resources for the servlet context. Code placed before destroy, service, doGet and doPost then
 * forwards to the delegate whenever the field is non-null. That null check is the shared switch:
 * if init finds nothing replaced, or its injected code fails, every hook falls through to the
 * original body. Each method is looked up only among the class's own declared methods, and a name
 * the class does not declare is silently skipped, so a class may end up only partly patched.
 */
package org.zeroturnaround.javarebel.integration.fileservlet;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtField;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.RebelServletConextFacade;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

/**
 * RebelDefaultServlet integration CBP.
 */
public class DefaultServletCBP extends JavassistClassBytecodeProcessor {
  /**
   * Every generated snippet refers to the delegate by this name, so the field declaration and all
   * the hooks stay consistent only because they share this constant.
   */
  private static final String REBEL_FIELD_NAME = "__rebel_default_servlet";
  private static final String REBEL_FIELD_TYPE = FileServlet.class.getName();

  public void process(ClassPool pool, ClassLoader loader, CtClass ctClass) throws Exception {
    // Lets the generated source use short names such as ServletIntegrationFactory,
    // RebelServletContext and LoggerFactory without package qualifiers.
    pool.importPackage("org.zeroturnaround.javarebel");

    // adding private field holding the FileServlet delegate

    ctClass.addField(CtField.make("private " + REBEL_FIELD_TYPE + " " + REBEL_FIELD_NAME + ";", ctClass));

    // inserting code at the end of "init"

    try {
      // Inherited methods are not found here; NotFoundException skips this hook. If the name is
      // overloaded, only the one method Javassist returns is patched.
      CtMethod m = ctClass.getDeclaredMethod("init");
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("{");
      sbuf.append("  try {");

      sbuf.append("    ServletIntegration integration = ServletIntegrationFactory.getInstance();");

      // A context that is not a RebelServletContext fails this cast; the Throwable catch below
      // absorbs it, leaving the delegate null.
      sbuf.append("    RebelServletContext sc = (RebelServletContext) getServletContext();");

      // A facade wrapper is unwrapped through __getContext so that the replaced-resources check
      // runs against the underlying context.
      sbuf.append("    if (sc instanceof ").append(RebelServletConextFacade.class.getName()).append(")");
      sbuf.append("      sc = ((").append(RebelServletConextFacade.class.getName()).append(") sc).").append("__getContext").append("();");

      sbuf.append("    boolean hasReplacedResources = integration.hasReplacedResources(sc);");

      sbuf.append("    LoggerFactory.getInstance().log($0.getClass().getName() + \"@\" + System.identityHashCode($0) + \": \" +");
      sbuf.append("      \"Servlet Context \" + sc.getClass().getName() + \"@\" + System.identityHashCode(sc) +");
      sbuf.append("      \" has replaced resources: \" + hasReplacedResources);");

      // Without replaced resources the field stays null and the container servlet keeps its own
      // behaviour.
      sbuf.append("    if (hasReplacedResources) {");

      sbuf.append("      ").append(REBEL_FIELD_NAME).append(" = new ").append(REBEL_FIELD_TYPE).append("();");
      // The delegate is initialised with the host servlet's own ServletConfig, so both share one
      // ServletContext.
      sbuf.append("      ").append(REBEL_FIELD_NAME).append(".init(getServletConfig());");

      sbuf.append("    }");
      // Catching Throwable keeps any integration failure from breaking the container servlet's own
      // init.
      sbuf.append("  } catch (Throwable t) {");
      sbuf.append("    LoggerFactory.getInstance().error(t);");
      sbuf.append("  }");
      sbuf.append("}");
      // insertAfter runs this block after the original init body returns normally, so
      // getServletContext and getServletConfig are already available.
      m.insertAfter(sbuf.toString());
    } catch (NotFoundException e) {
      // do nothing
    }

    // inserting code before "destroy"

    try {
      CtMethod m = ctClass.getDeclaredMethod("destroy");
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("{");
      sbuf.append("  try {");
      // The delegate exists only if init created it.
      sbuf.append("    if (" + REBEL_FIELD_NAME + " != null) {");
      sbuf.append("      " + REBEL_FIELD_NAME + ".destroy();");
      sbuf.append("    }");
      sbuf.append("  } catch (Throwable t) {");
      sbuf.append("    LoggerFactory.getInstance().error(t);");
      sbuf.append("  }");
      sbuf.append("}");
      // Placed before the original body, so the delegate is torn down before the container servlet
      // itself.
      m.insertBefore(sbuf.toString());
    } catch (NotFoundException e) {
      // do nothing
    }

    // inserting code before "service"

    try {
      CtMethod m = ctClass.getDeclaredMethod("service");
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("{");
      sbuf.append("  if (" + REBEL_FIELD_NAME + " != null) {");
      // $1 and $2 are the method's first two arguments; the return skips the original body, so the
      // container's own handling runs only when there is no delegate.
      sbuf.append("    " + REBEL_FIELD_NAME + ".service($1, $2);");
      sbuf.append("    return;");
      sbuf.append("  }");
      sbuf.append("}");
      m.insertBefore(sbuf.toString());
    } catch (NotFoundException e) {
      // do nothing
    }

    // inserting code before "doGet"

    try {
      CtMethod m = ctClass.getDeclaredMethod("doGet");
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("{");
      sbuf.append("  if (" + REBEL_FIELD_NAME + " != null) {");
      sbuf.append("    " + REBEL_FIELD_NAME + ".doGet($1, $2);");
      sbuf.append("    return;");
      sbuf.append("  }");
      sbuf.append("}");
      m.insertBefore(sbuf.toString());
    } catch (NotFoundException e) {
      // do nothing
    }

    // inserting code before "doPost"

    try {
      CtMethod m = ctClass.getDeclaredMethod("doPost");
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("{");
      sbuf.append("  if (" + REBEL_FIELD_NAME + " != null) {");
      sbuf.append("    " + REBEL_FIELD_NAME + ".doPost($1, $2);");
      sbuf.append("    return;");
      sbuf.append("  }");
      sbuf.append("}");
      m.insertBefore(sbuf.toString());
    } catch (NotFoundException e) {
      // do nothing
    }
  }
}
