package pfly.android.utilities;

public class PFConstants {
    /**
     * Folder under the external storage root that holds downloaded PDFs and images to attach.
     */
    public static final String CACHE_PATH = "pfly";
    public static final int VALIDATION_TYPE_EMAIL = 1;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
}
