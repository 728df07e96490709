/*
 * Keeps one process-wide MenuManager, reached through getInstance via a nested holder, that stores
 * the current MenuView.
 */
package app.menu;

public class MenuManager {

    public MenuView menuView;

    public MenuManager() {}

    public static MenuManager getInstance() {
        return Holder.get();
    }

    public abstract static class Holder {
        public static final MenuManager INSTANCE = new MenuManager();

        public static MenuManager get() {
            return INSTANCE;
        }
    }

    public void setMenuView(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Later readers of menuView see null until setMenuView is called again.
     */
    public void clear() {
        menuView = null;
    }
}
