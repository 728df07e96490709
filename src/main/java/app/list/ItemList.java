package app.list;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Combines List and KMappedMarker; it declares no members of its own.
 */
public interface ItemList extends List, KMappedMarker {

}
