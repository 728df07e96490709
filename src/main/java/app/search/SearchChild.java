package app.search;

/**
 * One result row inside a SearchGroup of the upload search.
 */
public class SearchChild {
}
