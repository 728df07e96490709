/*
 * Stand-in for com.google.android.material.navigation.VNavigationBarItemViewInternal, a type that
 * the phone maker's build of the material library adds (absent from the served material
 * artifact). The tree's navigation items implement it and call none of its members.
 */
package com.google.android.material.navigation;

public interface VNavigationBarItemViewInternal {
}
