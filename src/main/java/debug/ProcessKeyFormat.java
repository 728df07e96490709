/*
 * Builds a process key: package name, a colon, then the pid.
 */
package debug;

public abstract class ProcessKeyFormat {
  public static String formatKey(String packageName, int pid) {
    return packageName + ":" + pid;
  }

}
