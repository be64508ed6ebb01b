/*
 * Pairs a FileEntry with an int position, with no logic of its own.
 */
package app.dialog2;

import app.filemanager.FileEntry;

public final class SelectionEntry {
    public FileEntry item;
    public int position;
}
