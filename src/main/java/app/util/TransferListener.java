/*
 * Receives per-file source and target progress, then the final TransferErrors.
 */
package app.util;

public interface TransferListener {

    void onProgress(String source, String target);

    void onTransferFinished(TransferErrors err);
}
