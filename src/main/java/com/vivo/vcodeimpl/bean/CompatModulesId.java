/*
 * Holds three id lists set through the setters and answers getLayer by membership tests. A list
 * that was never set counts as empty.
 */
package com.vivo.vcodeimpl.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module ids of the framework (layer 3), native (layer 2) and kernel (layer 1) modules.
 */
public class CompatModulesId {
    private List<String> fCompat;
    private List<String> nCompat;
    private List<String> kCompat;

    public List<String> getfCompat() {
        return fCompat;
    }

    public void setFCompat(List<String> fCompat) {
        this.fCompat = fCompat;
    }

    public List<String> getnCompat() {
        return nCompat;
    }

    public void setNCompat(List<String> nCompat) {
        this.nCompat = nCompat;
    }

    public List<String> getkCompat() {
        return kCompat;
    }

    public void setKCompat(List<String> kCompat) {
        this.kCompat = kCompat;
    }

    /**
     * The layer of the module: 3 framework, 2 native, 1 kernel, 0 none of them.
     */
    public int getLayer(String moduleId) {
        if (moduleId == null) {
            return 0;
        }
        // Framework is tested first, so an id in both fCompat and kCompat gets 3.
        if (fCompat != null && fCompat.contains(moduleId)) {
            return 3;
        }
        if (nCompat != null && nCompat.contains(moduleId)) {
            return 2;
        }
        if (kCompat != null && kCompat.contains(moduleId)) {
            return 1;
        }
        return 0;
    }

}
