/*
 * Four public path strings that start null; nothing here checks or fills them.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * The files of one patch step: the installed package, the patch, the package to build and a
 * scratch file.
 */
public class PatchBean {
    public String oldPath;
    public String patchPath;
    public String newPath;
    public String tempPath;
}
