// Stand-in for the JRebel SDK (not served by any registry): a class bytecode processor working on
// the class as a javassist CtClass. IntegrationFactory.process hands it the class being loaded.
package org.zeroturnaround.javarebel.integration.support;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;

public abstract class JavassistClassBytecodeProcessor {
  /** Changes ctClass in place; cl is the loader defining it, cp sees that loader's classes. */
  public abstract void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception;
}
