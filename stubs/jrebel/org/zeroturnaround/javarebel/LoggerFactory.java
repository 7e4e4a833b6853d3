// Stand-in for the JRebel SDK (not served by any registry): hands out the agent's log. The setting
// rebel.log=true (a system property) enables log(); echo() and error() are always written.
package org.zeroturnaround.javarebel;

public class LoggerFactory {
  private static final Logger instance = new Logger() {
    public void log(String message) {
      if (isEnabled()) {
        System.err.println("JRebel: " + message);
      }
    }

    public void echo(String message) {
      System.out.println("JRebel: " + message);
    }

    public void error(Throwable t) {
      System.err.print("JRebel: ");
      t.printStackTrace();
    }

    public boolean isEnabled() {
      return Boolean.getBoolean("rebel.log");
    }
  };

  public static Logger getInstance() {
    return instance;
  }
}
