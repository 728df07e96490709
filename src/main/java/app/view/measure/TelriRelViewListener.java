/*
 * Extends MaterialClearCallback with one no-argument notification, onTelriRelViewListChanged.
 */
package app.view.measure;

import app.zalrinix.MaterialClearCallback;

public interface TelriRelViewListener extends MaterialClearCallback {
    void onTelriRelViewListChanged();
}
