package com.vivo.upgradelibrary.common.interfaces;

/**
 * The device identifiers the app hands to the library for its queries.
 */
public interface IIdentifierInter {
}
