/*
 * Column-name arrays used as projections for media queries. They come as bucket rows, plain image
 * or video rows, variants that add live_photo, and sectioned variants that append isHeader,
 * sectionFirstPosition and bucket_total_size.
 */
package app.transfer;

public abstract class MediaProjections {
    /**
     * Same columns as BUCKET_PROJECTION with live_photo appended last.
     */
    public static final String[] BUCKET_LIVE_PROJECTION = {"_id", "_data", "_size", "bucket_id", "date_modified", "_display_name", "title", "bucket_display_name", "mime_type", "live_photo"};
    public static final String[] BUCKET_NAME_PROJECTION = {"bucket_id", "bucket_display_name"};
    public static final String[] BUCKET_PROJECTION = {"_id", "_data", "_size", "bucket_id", "date_modified", "_display_name", "title", "bucket_display_name", "mime_type"};
    public static final String[] IMAGE_PROJECTION = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "bucket_id", "date_added"};
    /**
     * Same first nine columns as IMAGE_PROJECTION in the same order, then bucket_display_name and
     * the three section columns.
     */
    public static final String[] IMAGE_PROJECTION_HEADERS = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "bucket_id", "date_added", "bucket_display_name", "isHeader", "sectionFirstPosition", "bucket_total_size"};
    public static final String[] IMAGE_PROJECTION_LIVE = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "bucket_id", "live_photo", "date_added"};
    public static final String[] IMAGE_PROJECTION_LIVE_HEADERS = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "bucket_id", "live_photo", "date_added", "bucket_display_name", "isHeader", "sectionFirstPosition", "bucket_total_size"};
    /**
     * Only id, file path and bucket.
     */
    public static final String[] MINIMAL_PROJECTION = {"_id", "_data", "bucket_id"};
    /**
     * Unlike the IMAGE_ variants, the sectioned projections put _display_name second and have no
     * date_added.
     */
    public static final String[] SECTIONED_LIVE_PROJECTION = {"_id", "_display_name", "_data", "_size", "title", "date_modified", "bucket_id", "bucket_display_name", "mime_type", "live_photo", "isHeader", "sectionFirstPosition", "bucket_total_size"};
    public static final String[] SECTIONED_PROJECTION = {"_id", "_display_name", "_data", "_size", "title", "date_modified", "bucket_id", "bucket_display_name", "mime_type", "isHeader", "sectionFirstPosition", "bucket_total_size"};
    public static final String[] VIDEO_PROJECTION = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "duration"};
    /**
     * Same columns in the same order as VIDEO_PROJECTION.
     */
    public static final String[] VIDEO_PROJECTION_ALT = {"_id", "_data", "_size", "_display_name", "title", "date_modified", "mime_type", "duration"};
}
