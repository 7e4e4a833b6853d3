/*
 * Rewrites the processed class's prepareDispatcherAndWrapRequest method with Javassist so that the
 * filter reuses a Dispatcher already registered globally, or registers and prepares its own if
 * none exists. Either way, StrutsReloaderListener.executeStrutsPlugin runs on that dispatcher
 * before the request is wrapped. The logging statement spliced into the new catch block is chosen
 * by which logger field the class declares.
 */
package org.zeroturnaround.javarebel.integration.struts2.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class FilterDispatcherCBP extends JavassistClassBytecodeProcessor {
  private static final Logger logger = LoggerFactory.getInstance();
  
  /**
   * getDeclaredMethod throws NotFoundException when the class has no such method, and process lets
   * it propagate.
   */
  public void process(ClassPool pool, ClassLoader cl, CtClass clazz) throws Exception {
    CtMethod prepareDispatcherAndWrapRequestMethod = clazz.getDeclaredMethod("prepareDispatcherAndWrapRequest");

    // Pick the error logging call matching the logger field the class declares
    String logErrorCode = null;
    try {
      clazz.getDeclaredField("LOG");
      logErrorCode = "LOG.error(message, e);";
    } catch (NotFoundException e) {
    }
    // This check runs after the LOG check, so if the class declares both LOG and log, the
    // three-argument log.error call wins.
    try {
      clazz.getDeclaredField("log");
      logErrorCode = "log.error(message, e, null);";
    } catch (NotFoundException e) {
    }

    // In Javassist source, $1 and $2 are the method's first two parameters. Assigning dispatcher =
    // du overwrites the field, so later uses in the class see the shared instance. The plugin hook
    // runs on every call, before wrapRequest.
    prepareDispatcherAndWrapRequestMethod.setBody(
      "{" +
      "       org.apache.struts2.dispatcher.Dispatcher du = org.apache.struts2.dispatcher.Dispatcher.getInstance();" +
      "        if (du == null) {" +
      "            org.apache.struts2.dispatcher.Dispatcher.setInstance(dispatcher);" +
      "            dispatcher.prepare($1, $2);" +
      "        } else {" +
      "            dispatcher = du;" +
      "        }" +
      "        org.zeroturnaround.javarebel.integration.struts2.StrutsReloaderListener.executeStrutsPlugin(dispatcher);" +
      "        try {" +
      "            $1 = dispatcher.wrapRequest($1, getServletContext());" +
      "        } catch (java.io.IOException e) {" +
      "            String message = \"Could not wrap servlet request with MultipartRequestWrapper!\";" +
      "            " + logErrorCode +
      "            throw new javax.servlet.ServletException(message, e);" +
      "        }" +
      "        return $1;" +
      "}"
    );
  }
}
