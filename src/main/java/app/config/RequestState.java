/*
 * Holds the mutable state of one file request: a mode, source account and target item, their
 * result entries, a selected position and flag, text, hint and a count.
 */
package app.config;

import app.filemanager.FileItem;
import app.filemanager.RemoteAccount;
import app.filemanager.FileEntry;

public final class RequestState {
    public int mode;
    public RemoteAccount source;
    public FileItem target;
    public FileEntry sourceResult;
    public FileItem targetResult;
    public FileEntry targetResultAlt;
    public int position;
    public boolean selected;
    public String text;
    public String hint;
    public int count;

    /**
     * position -1 marks no selection; mode keeps the int default 0 because nothing here sets it.
     */
    public RequestState() {
        this.source = null;
        this.target = null;
        this.sourceResult = null;
        this.targetResult = null;
        this.targetResultAlt = null;
        this.position = -1;
        this.selected = false;
        this.text = "";
        this.hint = "";
        this.count = 0;
    }
}
