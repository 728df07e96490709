/*
 * One-method interface; implementers return the sort type as an int code.
 */
package app.sortsetting;

/**
 * Supplies the current sort type of the file lists.
 */
public interface SortTypeSource {
    int getSortType();
}
