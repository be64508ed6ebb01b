/*
 * IOException that carries either a given message or one looked up from an NT status code.
 */
package app.net;

import jcifs.smb.DosError;

import jcifs.smb.NtStatus;

import jcifs.util.Hexdump;

import java.io.IOException;

public final class ErrorCodeException extends IOException implements NtStatus, DosError {
    public ErrorCodeException(String str) {
        super(str);
    }

    public ErrorCodeException(int i) {
        super(messageFor(i));
    }

    // Binary search over the known status codes; unknown codes are shown as hex.
    private static String messageFor(int code) {
        int low = 0;
        // The bounds cover only the first ten table entries, which must be in ascending order for
        // the search to find a match.
        int high = 9;
        while (high >= low) {
            int middle = (low + high) / 2;
            int value = NtStatus.NT_STATUS_CODES[middle];
            // The comparison is signed, so codes with the high bit set are negative and sort
            // before positive ones.
            if (code > value) {
                low = middle + 1;
            } else if (code >= value) {
                return NtStatus.NT_STATUS_MESSAGES[middle];
            } else {
                high = middle - 1;
            }
        }
        return "0x".concat(Hexdump.toHexString(code, 8));
    }
}
