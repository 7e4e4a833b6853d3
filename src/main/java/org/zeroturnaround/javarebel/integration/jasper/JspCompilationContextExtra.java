/*
 * Exposes a compilation context's runtime context as a plain Object.
 */
package org.zeroturnaround.javarebel.integration.jasper;

public interface JspCompilationContextExtra {
  Object __getRuntimeContext();
}
