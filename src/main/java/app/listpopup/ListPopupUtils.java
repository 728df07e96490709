/*
 * Keeps one lazily created ListPopupUtils that inherits every lookup from ListPopupBaseUtils.
 */
package app.listpopup;

public class ListPopupUtils extends ListPopupBaseUtils {
    public static volatile ListPopupUtils instance;

    /**
     * The instance is created inside the class lock, so concurrent first calls share one object.
     */
    public static ListPopupUtils getInstance() {
        synchronized (ListPopupUtils.class) {
            if (instance == null) {
                synchronized (ListPopupUtils.class) {
                    instance = new ListPopupUtils();
                }
            }
        }
        return instance;
    }
}
