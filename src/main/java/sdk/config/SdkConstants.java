package sdk.config;

import java.util.Random;

/**
 * SDK常量类
 */
public abstract class SdkConstants {
    /**
     * random offset in [17, 27]
     */
    public static final int randomOffset = new Random().nextInt(11) + 17;
    public static final String versionTag = String.valueOf(1);
    /**
     * Hours between config refreshes while no config of the module is cached, as a rule's own
     * configInterval defaults to.
     */
    public static final long ruleInterval = 24;
}
