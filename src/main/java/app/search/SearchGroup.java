package app.search;

/**
 * One group of the upload search's results, stored in the result map under its group key.
 */
public class SearchGroup {
}
