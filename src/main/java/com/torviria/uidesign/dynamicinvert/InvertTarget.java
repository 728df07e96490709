/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.torviria.uidesign.dynamicinvert;

public interface InvertTarget {
}
