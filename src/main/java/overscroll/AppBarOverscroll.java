package overscroll;

/**
 * Takes the distance the content is pulled down past its top, so the app bar can follow it.
 */
public interface AppBarOverscroll {
    void onOverScroll(int offset);
}
