/*
 * Callback that receives the FileEntry the user picked.
 */
package app.dialog2;

import app.filemanager.FileEntry;

public interface ItemCallback {
    void onSelected(FileEntry fileEntry);
}
