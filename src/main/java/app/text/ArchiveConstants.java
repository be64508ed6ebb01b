package app.text;

/**
 * Constants of the archive code.
 */
public final class ArchiveConstants {
    /** What a search that finds nothing gives. */
    public static final int INDEX_NOT_FOUND = -1;

    private ArchiveConstants() {
    }
}
