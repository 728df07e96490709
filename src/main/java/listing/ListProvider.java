/*
 * Supplies a raw List of items through a single method.
 */
package listing;

import java.util.List;

public interface ListProvider {
    List items();
}
