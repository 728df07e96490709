package app.list;

import java.util.List;

import marker.Marker;

/**
 * Combines List and Marker; it declares no members of its own.
 */
public interface ItemList extends List, Marker {

}
