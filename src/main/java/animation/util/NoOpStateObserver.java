/*
 * Empty observer implementation, used as the registry's default state observer.
 */
package animation.util;

import animation.state.StateObserver;

public final class NoOpStateObserver implements StateObserver {

}
