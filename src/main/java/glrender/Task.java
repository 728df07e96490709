/*
 * Abstract unit of work whose only member is a no-argument run method.
 */
package glrender;

public abstract class Task {
    public abstract void run();
}
