/*
 * Wraps JspServlet.serviceJspFile by copying its original body into _serviceJspFile and rewriting
 * the original to call that copy. It calls the copy a second time when the first call fails with
 * JspRemovedException, either thrown directly or as the root cause of a JasperException. The
 * second call runs after CompilerCBP has already dropped the removed JSP's generated files and
 * wrapper.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.CtNewMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class JspServletCBP extends JavassistClassBytecodeProcessor {
  public void process(ClassPool cp, ClassLoader classLoader, CtClass ctClass) throws Exception {
    try {
      // If JspServlet declares no serviceJspFile, the empty NotFoundException catch leaves the
      // class unchanged.
      CtMethod serviceJspFile = ctClass.getDeclaredMethod("serviceJspFile");
      // The copy has to be made before setBody replaces the original body.
      ctClass.addMethod(CtNewMethod.copy(serviceJspFile, "_serviceJspFile", ctClass, null));
      StringBuffer code = new StringBuffer();
      code.append("{")
          .append("  try {")
          .append("    _serviceJspFile($$);")
          .append("  } catch (").append(JspRemovedException.class.getName()).append(" e) {")
          .append("    _serviceJspFile($$);")
          .append("  } catch (org.apache.jasper.JasperException e) {")
          .append("    Throwable t = e.getRootCause();")
          .append("    if (t instanceof ").append(JspRemovedException.class.getName()).append(") {")
          .append("      _serviceJspFile($$);")
          .append("    } else {")
          // Preserve old stack trace
          .append("      throw e;")
          .append("    }")
          .append("  }")
          .append("}");
      // $$ forwards all the original arguments. An exception from the second call propagates to
      // the caller.
      serviceJspFile.setBody(code.toString());
    }
    catch (NotFoundException e) {
    }
  }
}
