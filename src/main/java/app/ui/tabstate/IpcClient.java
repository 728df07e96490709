/*
 * Mutable holder for a navigation item's id and title, filled through its two setters.
 */
package app.ui.tabstate;

/**
 * A tapped navigation item as the bar reports it to its listener: the item's id and title.
 */
public class IpcClient {
	private int itemId;
	private CharSequence title;

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}
}
