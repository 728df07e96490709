package ui.refresh;

/**
 * The header side of a refresh component: what the layout puts above its content and drags down.
 * It adds nothing to RefreshHeader; RefreshHeaderExtension marks the footer side.
 */
public interface RefreshHeader2 extends RefreshHeader {
}
