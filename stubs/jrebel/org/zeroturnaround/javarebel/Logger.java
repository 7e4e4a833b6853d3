// Stand-in for the JRebel SDK (not served by any registry): the agent's log.
package org.zeroturnaround.javarebel;

public interface Logger {
  /** Written only when isEnabled(). */
  void log(String message);

  /** Always written, to the console. */
  void echo(String message);

  void error(Throwable t);

  boolean isEnabled();
}
