/*
 * A key press with its held modifiers: set the key, then add modifier names to the list that
 * getModifiers returns, which is the live field and not a copy.
 */
package com.vivo.remotecontrol.entiy;

import java.util.ArrayList;
import java.util.List;

/**
 * A key sent to the computer by name, with the names of the modifier keys held with it
 * (for example "command" with "D").
 */
public class PCKeyEvent {
    private String key;
    /**
     * Final and never replaced, so callers change it in place.
     */
    private final List<String> modifiers = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getModifiers() {
        return modifiers;
    }

    @Override
    public String toString() {
        return "PCKeyEvent{" +
                "key=" + key +
                ", modifiers=" + modifiers +
                '}';
    }
}
