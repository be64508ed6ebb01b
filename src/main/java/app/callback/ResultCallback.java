package app.callback;

import app.archive.extract.ExtractEntry;

/**
 * Receives the progress of packing an archive, one call per entry handed to 7-Zip.
 */
public interface ResultCallback {
    void onEntry(ExtractEntry entry);
}
