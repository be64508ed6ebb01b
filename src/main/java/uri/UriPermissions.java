package uri;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

/**
 * Keeps a document-tree grant across restarts.
 */
public final class UriPermissions {
    private UriPermissions() {
    }

    /** Persists read and write access to uri (a tree URI the user granted). */
    public static void takePermission(ContentResolver resolver, Uri uri) {
        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
