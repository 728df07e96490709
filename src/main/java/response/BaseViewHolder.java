package response;

/**
 * The holder of a responsive base view's child views; a split view's holder is one.
 */
public interface BaseViewHolder {
}
