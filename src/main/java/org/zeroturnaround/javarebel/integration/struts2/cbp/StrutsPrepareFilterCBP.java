/*
 * Rewrites the processed filter's doFilter with Javassist so that it prepares the request as usual
 * and reads the dispatcher from PrepareOperations by reflection. It runs
 * StrutsReloaderListener.executeStrutsPlugin on that dispatcher on each request. Unlike the
 * execute variant, the new body never runs an action itself; it always forwards down the filter
 * chain.
 */
package org.zeroturnaround.javarebel.integration.struts2.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class StrutsPrepareFilterCBP extends JavassistClassBytecodeProcessor {

  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    LoggerFactory.getInstance().echo("JavaRebel-Struts2: Integration to Struts 2.1 --- processing StrutsPrepareFilter");
    // These imports resolve the short type names inside the source string and must precede
    // setBody, which compiles it.
    cp.importPackage("java.lang.reflect");
    cp.importPackage("org.apache.struts2.dispatcher");
    cp.importPackage("javax.servlet.http");
    cp.importPackage("org.apache.struts2.dispatcher.mapper");

    try {
      CtMethod method = ctClass.getDeclaredMethod("doFilter");
      // findActionMapping is called only for its side effects; its result is discarded. The
      // wrapped request is always passed to the chain ($3), whether or not a mapping exists, and
      // cleanupRequest in finally runs on both normal and exceptional exit.
      method.setBody(
        " {" +
        "     HttpServletRequest request = (HttpServletRequest) $1;" +
        "    HttpServletResponse response = (HttpServletResponse) $2;" +
        "    try {" +
        "        prepare.createActionContext(request, response);" +
        "        prepare.assignDispatcherToThread();" +
        "        prepare.setEncodingAndLocale(request, response);" +
        "        Class clazz = org.apache.struts2.dispatcher.ng.PrepareOperations.class;" +
        "        Field dispatcherField = clazz.getDeclaredField(\"dispatcher\"); " +
        "        dispatcherField.setAccessible(true);" +
        "        Dispatcher dispatcher = (Dispatcher) dispatcherField.get(prepare);" +
        "        org.zeroturnaround.javarebel.integration.struts2.StrutsReloaderListener.executeStrutsPlugin(dispatcher);" +
        "        request = prepare.wrapRequest(request);" +
        "        prepare.findActionMapping(request, response);" +
        "        $3.doFilter(request, response);" +
        "    } finally {" +
        "        prepare.cleanupRequest(request);" +
        "    } }"
      );
    } catch (NotFoundException e) {
      // A missing doFilter or a compile error in the injected source is rethrown unchecked, so the
      // class is not loaded half-processed.
      throw new RuntimeException("Struts 2.1 Integration", e);
    } catch (CannotCompileException cce) {
      throw new RuntimeException("Struts 2.1 Integration", cce);
    }
  }
}
