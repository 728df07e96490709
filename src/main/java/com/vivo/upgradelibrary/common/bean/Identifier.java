/*
 * Abstract base the app extends; beyond the IIdentifierInter contract it must implement getVaid.
 */
package com.vivo.upgradelibrary.common.bean;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

/**
 * The device identifiers that the app hands to UpgrageModleHelper.initialize; the app reads each
 * one lazily, when the library asks for it.
 */
public abstract class Identifier implements IIdentifierInter {
    public abstract String getVaid();
}
