/*
 * Serializable type with no fields; its constructor creates two maps and a list without keeping
 * them.
 */
package com.evmerel.account.base.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JumpToStoreParams implements Serializable {
    public JumpToStoreParams() {
        new HashMap<>();
        new HashMap<>();
        new ArrayList<>();
    }
}
