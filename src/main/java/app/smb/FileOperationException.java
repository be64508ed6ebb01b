package app.smb;

import java.util.List;

/**
 * SmbException under the name ClipboardCallback casts to; see there.
 */
public final class FileOperationException extends SmbException {
    public FileOperationException(String message, List detail) {
        super(message, detail);
    }
}
