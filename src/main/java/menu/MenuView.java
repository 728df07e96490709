/*
 * A mutable holder for an icon, title and sort order, with public fields and matching getters.
 */
package menu;

import android.graphics.drawable.Drawable;

public class MenuView {

    public Drawable icon;

    public String title;

    public int order;

    public MenuView(Drawable icon, String title, int order) {
        this.icon = icon;
        this.title = title;
        this.order = order;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses getClass, so subclasses never equal a plain MenuView. Icon and title are compared with
     * their own equals, and order numerically.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MenuView menuView = (MenuView) o;
        return order == menuView.order && icon.equals(menuView.icon) && title.equals(menuView.title);
    }

    @Override
    public String toString() {
        return "MenuView{" +
                "icon=" + icon +
                ", title='" + title + '\'' +
                ", order=" + order +
                '}';
    }
}
