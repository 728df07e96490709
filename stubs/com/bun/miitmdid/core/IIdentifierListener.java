/*
 * Stand-in for com.bun.miitmdid.core.IIdentifierListener of the outside device-identifier SDK
 * (MSA): how the SDK hands over the identifiers.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
