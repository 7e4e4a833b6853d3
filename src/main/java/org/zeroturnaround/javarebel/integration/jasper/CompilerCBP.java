/*
 * Rewrites Jasper's Compiler at load time so that isOutDated(boolean) first checks whether the JSP
 * resource still exists. When the lookup returns null, the injected code counts the removal and
 * deletes the generated files. It then removes the servlet wrapper, reaching the runtime context
 * through the method that JspCompilationContextCBP adds, and throws JspRemovedException, which
 * JspServletCBP catches to serve the request again.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

/**
 * Makes sure that if a JSP has been removed, its generated files and wrapper are dropped immediately.
 */
public class CompilerCBP extends JavassistClassBytecodeProcessor {
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws CannotCompileException {
    try {
      // These imports let the injected source name URL, LoggerFactory and
      // JspCompilationContextExtra without package prefixes.
      cp.importPackage("java.net");
      cp.importPackage("org.zeroturnaround.javarebel");
      cp.importPackage("org.zeroturnaround.javarebel.integration.jasper");
      // If Compiler has no isOutDated overload taking a single boolean, the empty
      // NotFoundException catch leaves the class unchanged.
      CtMethod isOutDated = ctClass.getDeclaredMethod("isOutDated", cp.get(new String[] { "boolean" }));
      StringBuffer code = new StringBuffer();
      code.append("{")
          .append("  String jsp = null;")
          .append("  boolean jspRemoved = false;")
          .append("  try {")
          .append("    jsp = ctxt.getJspFile();")
          .append("    URL jspUrl = ctxt.getResource(jsp);")
          .append("    if (jspUrl == null) {")
          .append("      ctxt.incrementRemoved();")
          .append("      removeGeneratedFiles();")
          .append("      JspCompilationContextExtra extra = (JspCompilationContextExtra) ctxt;")
          .append("      org.apache.jasper.compiler.JspRuntimeContext rctxt = extra.__getRuntimeContext();")
          .append("      if (rctxt != null)")
          .append("        ((org.apache.jasper.compiler.JspRuntimeContext) rctxt).removeWrapper(jsp);")
          .append("      jspRemoved = true;")
          .append("    }")
          .append("  } catch (Throwable t) {")
          .append("    LoggerFactory.getInstance().error(t);")
          .append("  }")
          .append("  if (jspRemoved) {")
          .append("    throw new ").append(JspRemovedException.class.getName()).append("(jsp);")
          .append("  }")
          .append("}");
      // insertBefore runs the block ahead of the original body. Failures during the check are only
      // logged, and the exception is thrown outside the try so that the catch-all cannot swallow
      // it.
      isOutDated.insertBefore(code.toString());
    }
    catch (NotFoundException e) {
    }
  }
}
