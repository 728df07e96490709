/*
 * Stand-in for com.bun.miitmdid.supplier.IdSupplier of the outside device-identifier SDK (MSA):
 * the identifiers it hands over. Only the members the tree calls.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
