/*
 * Holds a module's identity. Everything except the module id is fixed at construction, and
 * setModuleId can replace the id later. toString prints every field for logs.
 */
package com.vivo.vcode.bean;

/**
 * A module that reports through the tracker: its id, version and package. Type 1 is a module
 * inside an app, 2 an app of its own.
 */
public class ModuleInfo {
    private String moduleId;
    /**
     * The version code is kept as a string, exactly as passed.
     */
    private final String versionCode;
    private final String versionName;
    private final String pkgName;
    /**
     * Not range-checked: any int is stored as passed, not only 1 or 2.
     */
    private final int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String pkgName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.pkgName = pkgName;
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ModuleInfo{moduleId='" + moduleId + "', versionCode='" + versionCode + "', versionName='"
                + versionName + "', pkgName='" + pkgName + "', type=" + type + '}';
    }
}
