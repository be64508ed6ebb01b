package app.smb;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch file operation that failed for some entries: detail lists them (each FileEntry with its
 * reason in mimeType) for the copy-error dialog.
 */
public class SmbException extends Exception {
    public final List detail;

    public SmbException(String message, List detail) {
        super(message);
        this.detail = detail != null ? detail : new ArrayList();
    }
}
