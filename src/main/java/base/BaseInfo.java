package base;

import java.io.Serializable;

/**
 * Base of the app's plain data holders, such as the description of a storage volume; holders are
 * serializable so they can travel in intents and bundles.
 */
public abstract class BaseInfo implements Serializable {
}
