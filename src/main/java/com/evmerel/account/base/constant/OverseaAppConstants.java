/*
 * Holds one fixed set of package names, empty here.
 */
package com.evmerel.account.base.constant;

import java.util.Collections;
import java.util.Set;

/**
 * Packages that read the account before the user unlocks a file-based-encryption device. The SDK
 * names none of its own: for any other app AccountHelper.needsFbeUnlock stays false.
 */
public class OverseaAppConstants {
    /**
     * Collections.emptySet is immutable: adding a name at run time throws
     * UnsupportedOperationException.
     */
    public static final Set<String> packageNames = Collections.emptySet();
}
