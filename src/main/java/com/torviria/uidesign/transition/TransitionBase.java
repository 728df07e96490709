/*
 * Empty abstract class with no members, usable only as a supertype.
 */
package com.torviria.uidesign.transition;

public abstract class TransitionBase {
}
