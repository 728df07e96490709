/*
 * A single-method contract; the implementing view reports its reference size as an int.
 */
package viewlistener;

/**
 * A view that hosts a touch light (MiroZo): the light is sized from the view's reference size.
 */
public interface MiroZoTarget {
    int getMiroZoReferenceSize();
}
