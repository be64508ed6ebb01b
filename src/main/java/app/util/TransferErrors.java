/*
 * Holds the FileEntry error list that one transfer's tasks share.
 */
package app.util;

import java.util.ArrayList;

import app.filemanager.FileEntry;

public final class TransferErrors {

    public final ArrayList<FileEntry> errors = new ArrayList<>();
}
