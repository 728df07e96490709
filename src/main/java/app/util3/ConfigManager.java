package app.util3;

public class ConfigManager {
    public boolean bVersion;
    public static volatile ConfigManager instance;

    public ConfigManager() {
        // The property is read once, at construction. Later changes are not seen by this instance.
        String sysProperties = ReflectionUtils2.getSystemProperty("ro.vivo.product.overseas", "no");
        // Only "yes" in any letter case counts. A missing property reads as "no", so the result is
        // false.
        bVersion = "yes".equalsIgnoreCase(sysProperties);
        LogUtil2.logDebug("ProductOverseasUtil", "is overseas produce = " + bVersion);
    }

    public static String getRegion() {
        String region = "unknown";
        String country = ReflectionUtils2.getSystemProperty("ro.product.country.region", "unknown");
        // The second property is read only when the first is "unknown" or absent.
        if (!region.equals(country)) {
            region = country;
        } else {
            region = ReflectionUtils2.getSystemProperty("ro.product.customize.bbk", "unknown");
        }
        return region;
    }

    public static ConfigManager getInstance() {
        // This is double-checked locking. The volatile field makes a fully built instance visible
        // to other threads.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isOverseas() {
        return bVersion;
    }

    /** Whether this is the overseas product; the file helpers ask it under this name. */
    public boolean isEnabled() {
        return bVersion;
    }

    /** Makes sure the product configuration has been read. */
    public static void init() {
        getInstance();
    }

    /** The country or region code the backend requests carry. */
    public static String getCountryCode() {
        return getRegion();
    }
}
