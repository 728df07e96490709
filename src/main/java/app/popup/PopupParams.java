package app.popup;

/**
 * The parameters a popup host hands out through PopupHost.getPopupParams. The tree reads none of
 * them yet, so the type carries no members.
 */
public class PopupParams {
}
