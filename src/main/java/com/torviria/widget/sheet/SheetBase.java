/*
 * Empty abstract base type with no members.
 */
package com.torviria.widget.sheet;

public abstract class SheetBase {
}
