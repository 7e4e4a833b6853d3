/*
 * Signals that a JSP's source was removed; it is an IOException and carries the JSP path as its
 * message.
 */
package org.zeroturnaround.javarebel.integration.jasper;

import java.io.FileNotFoundException;

public class JspRemovedException extends FileNotFoundException {
  private static final long serialVersionUID = 1L;

  public JspRemovedException() {
    super();
  }

  public JspRemovedException(String s) {
    super(s);
  }
}
