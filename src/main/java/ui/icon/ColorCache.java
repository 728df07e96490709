/*
 * Exposes one process-wide concurrent map through a static field.
 */
package ui.icon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColorCache implements IpcClient {

    public static final Map colorCache = new ConcurrentHashMap<>();
}
