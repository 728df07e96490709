/*
 * Five constants in a fixed order; ordinal() follows this order, so reordering them changes those
 * values.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * How the upgrade dialogs follow the night mode: not at all, always day, always night, reversed
 * automatically by the system, or themed by the library itself.
 */
public enum NightMode {
    NOT_SUPPORT_NIGHT_MODE,
    DAY_MODE,
    NIGHT_MODE,
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    CUSTOM_NIGHT_MODE
}
