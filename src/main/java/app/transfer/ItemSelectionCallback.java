package app.transfer;

/**
 * The photo list's host, which the photo adapters keep to reach for selection changes.
 */
public interface ItemSelectionCallback {
}
