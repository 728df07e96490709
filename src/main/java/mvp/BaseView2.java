package mvp;

/**
 * The view side of a presenter; the screens' view contracts extend it.
 */
public interface BaseView2 {
}
