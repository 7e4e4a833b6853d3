/*
 * Makes Jasper's JspCompilationContext implement JspCompilationContextExtra by adding a method
 * that returns its rctxt field, so that injected Compiler code can reach the runtime context.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtNewMethod;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class JspCompilationContextCBP extends JavassistClassBytecodeProcessor {
  public void process(ClassPool cp, ClassLoader classLoader, CtClass ctClass) throws Exception {
    ctClass.addInterface(cp.get(JspCompilationContextExtra.class.getName()));
    // The method returns Object to match the interface, which mentions no Jasper type.
    ctClass.addMethod(CtNewMethod.make("public Object __getRuntimeContext() { return rctxt; }", ctClass));
  }
}
