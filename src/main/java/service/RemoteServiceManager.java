/*
 * Gives the remote-control service's manager a nested listener type and nothing else; neither has
 * members.
 */
package service;

/**
 * The remote-control service's manager. The remote-control screen declares a field of its listener
 * type; nothing in the tree calls a member of either.
 */
public class RemoteServiceManager {

    public interface Listener {
    }
}
