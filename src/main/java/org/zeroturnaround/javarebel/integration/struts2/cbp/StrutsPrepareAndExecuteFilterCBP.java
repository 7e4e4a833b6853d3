/*
 * Replaces the doFilter body of the processed filter class with source that runs the normal
 * prepare steps, then pulls the private dispatcher field out of PrepareOperations by reflection.
 * It hands that dispatcher to StrutsReloaderListener.executeStrutsPlugin before mapping and
 * executing the request. The imported packages let the injected source use short names such as
 * Field, Dispatcher, HttpServletRequest and ActionMapping.
 */
package org.zeroturnaround.javarebel.integration.struts2.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class StrutsPrepareAndExecuteFilterCBP extends JavassistClassBytecodeProcessor {

  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    LoggerFactory.getInstance().echo("JavaRebel-Struts2: Integration to Struts 2.1 --- processing StrutsPrepareAndExecuteFilter");
    // The imports must be registered before setBody, because the source string is compiled at that
    // call.
    cp.importPackage("java.lang.reflect");
    cp.importPackage("org.apache.struts2.dispatcher");
    cp.importPackage("javax.servlet.http");
    cp.importPackage("org.apache.struts2.dispatcher.mapper");

    try {
      CtMethod method = ctClass.getDeclaredMethod("doFilter");
      // The action context and thread dispatcher are set up before the dispatcher is read through
      // reflection on the prepare instance. A null mapping means no action matched: the request is
      // then offered as a static resource, and it goes down the chain ($3) only if that call did
      // not handle it. The finally block runs cleanupRequest even when mapping or execution
      // throws.
      method.setBody(
        " {" +
        "        HttpServletRequest request = (HttpServletRequest) $1;" +
        "       HttpServletResponse response = (HttpServletResponse) $2;" +
        "       try {" +
        "           prepare.createActionContext(request, response);" +
        "            prepare.assignDispatcherToThread();" +
        "            prepare.setEncodingAndLocale(request, response);" +
        "            Class clazz = org.apache.struts2.dispatcher.ng.PrepareOperations.class;" +
        "           Field dispatcherField = clazz.getDeclaredField(\"dispatcher\");" +
        "            dispatcherField.setAccessible(true);" +
        "           Dispatcher dispatcher = (Dispatcher) dispatcherField.get(prepare);" +
        "           org.zeroturnaround.javarebel.integration.struts2.StrutsReloaderListener.executeStrutsPlugin(dispatcher);" +
        "           request = prepare.wrapRequest(request);" +
        "            ActionMapping mapping = prepare.findActionMapping(request, response);" +
        "            if (mapping == null) {" +
        "                boolean handled = execute.executeStaticResourceRequest(request, response);" +
        "                if (!handled) {" +
        "                    $3.doFilter(request, response);" +
        "                }" +
        "            } else {" +
        "                execute.executeAction(request, response, mapping);" +
        "            }" +
        "        } finally {" +
        "           prepare.cleanupRequest(request);" +
        "       } }"
      );
    } catch (NotFoundException e) {
      // Wrapping both Javassist failures in RuntimeException makes a missing doFilter or
      // uncompilable source abort processing instead of leaving the original body in place.
      throw new RuntimeException("Struts 2.1 Integration", e);
    } catch (CannotCompileException cce) {
      throw new RuntimeException("Struts 2.1 Integration", cce);
    }
  }

}
