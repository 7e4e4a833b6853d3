/*
 * Plugin entry point that enables the Jasper integration only when the JspServlet class resource
 * can be found. In preinit it registers bytecode processors for Jasper's compiler, servlet and
 * compilation context classes.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;

public class JasperPlugin implements Plugin {
  public String getId() {
    return "jasper_plugin";
  }

  public String getName() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public String getAuthor() {
    return null;
  }

  public String getWebsite() {
    return null;
  }

  public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
    return crs.getClassResource("org.apache.jasper.servlet.JspServlet") != null;
  }

  public void preinit() {
    ClassLoader ctx = getClass().getClassLoader();
    IntegrationFactory ifa = IntegrationFactory.getInstance();
    // Processors are registered by class name, so they are applied when Compiler, JspServlet and
    // JspCompilationContext are loaded.
    ifa.addIntegrationProcessor(ctx, "org.apache.jasper.compiler.Compiler", new CompilerCBP());
    ifa.addIntegrationProcessor(ctx, "org.apache.jasper.servlet.JspServlet", new JspServletCBP());
    // Without this processor, the cast to JspCompilationContextExtra in CompilerCBP's injected
    // code fails, and the failure is only logged.
    ifa.addIntegrationProcessor(ctx, "org.apache.jasper.JspCompilationContext", new JspCompilationContextCBP());
  }
}
