/*
 * Memberless marker annotation placed on public SDK types and builders.
 */
package com.vivo.httpdns;

public @interface Keep {
}
