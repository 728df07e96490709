/*
 * Holds one global enabled flag, false until code sets the public field.
 */
package theme;

public abstract class ThemeFlags
{
    public static boolean enabled = false;
    public static boolean isEnabled()
    {
        return enabled;
    }
}
