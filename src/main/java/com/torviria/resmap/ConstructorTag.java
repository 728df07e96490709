/*
 * An abstract class with no members, usable only as a type or a base class.
 */
package com.torviria.resmap;

public abstract class ConstructorTag {
}
