package app.smb;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends a batch file operation (paste, delete) that failed for some entries: detail holds one
 * entry per failure, which the copy-error dialog lists.
 */
public final class FileOperationException extends Exception {
    public final List detail;

    public FileOperationException(String message, List detail) {
        super(message);
        this.detail = detail != null ? detail : new ArrayList();
    }
}
