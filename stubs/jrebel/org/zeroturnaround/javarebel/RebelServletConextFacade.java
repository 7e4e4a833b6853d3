// Stand-in for the JRebel SDK (not served by any registry): a container's facade over its servlet
// context (the SDK spells the name so); it hands out the context behind it.
package org.zeroturnaround.javarebel;

public interface RebelServletConextFacade extends RebelServletContext {
  RebelServletContext __getContext();
}
