/*
 * Describes one file-manager row, built from whichever source is at hand: a path string, a
 * java.io.File, a document row read through DocumentColumns, a FileRecord, or bare name and path
 * values. Every constructor fills name, path and directory, and all but the no-argument one fill
 * parentPath. The richer constructors also fill size, dateText and linkTarget, and some fill
 * lastModified. size stays -1 for directories and for entries whose size was never read.
 * parentPath is "" rather than null when the path has no parent.
 */
package app.filemanager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.activity.result.c;

import app.filedb.FileRecord;
import app.util.AppUtils;
import app.util.DocumentColumns;
import text.PathJoiner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileEntry {
    public String name;
    public String path;
    public String parentPath = "";
    /**
     * -1 marks a directory or a size that was not read; constructors that see a directory reset
     * any length they read back to -1.
     */
    public long size = -1;
    public long lastModified = 0;
    /**
     * Formatted as yyyy/MM/dd HH:mm:ss in the default time zone, or left "" when no date was read
     * or formatting failed.
     */
    public String dateText = "";
    public boolean directory;
    /**
     * Set only by the constructor that takes a depth, from its boolean argument.
     */
    public boolean checked = false;
    public String linkTarget = "";
    public String mimeType = "";
    public int depth = 0;
    /**
     * Assigned only by the document-row constructor; every other constructor leaves it null.
     */
    public c launcher = null;

    public FileEntry() {
        this.name = "";
        this.path = "";
        // An entry with no name or path counts as a directory.
        this.directory = true;
    }
    public FileEntry(String path) {
        this(new File(path));
    }
    public FileEntry(String name, String path) {
        this.name = name;
        this.path = path;
        this.directory = true;
        // File.getParent returns null for a path with no separator, such as "a.txt", so parentPath
        // falls back to "".
        this.parentPath = new File(path).getParent();
        if (this.parentPath == null) {
            this.parentPath = "";
        }
        try {
            File file = new File(path);
            long modified = 0;
            try {
                // File.lastModified gives 0 for a missing file, so the date then shows the epoch
                // in local time, e.g. 1970/01/01 00:00:00 in UTC.
                modified = file.lastModified();
            } catch (Exception e) {
            }
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(modified);
            this.dateText = format.format(calendar.getTime());
        } catch (Exception e2) {
            this.dateText = "";
        }
    }
    /**
     * Builds an entry from a document row. Every column is read through DocumentColumns with
     * value.c_2 and value.d.
     */
    public FileEntry(c value, String parentPath_) {
        this.launcher = value;
        this.name = DocumentColumns.queryStringColumn((Context) value.c_2, (Uri) value.d, OpenableColumns.DISPLAY_NAME);
        // The full path is built from parentPath_, File.separator and the display name just read.
        this.path = PathJoiner.join(parentPath_, File.separator).append(name).toString();
        this.parentPath = parentPath_;
        long lastModified = 0;

        // 0 is the fallback given to queryLongColumn, and a size of 0 later counts toward treating
        // the row as a folder.
        this.size = DocumentColumns.queryLongColumn((Context) value.c_2, (Uri) value.d, OpenableColumns.SIZE, 0);

        Calendar calendar = Calendar.getInstance();
        try {
            // If the lookup throws, lastModified stays 0 and dateText shows the epoch.
            lastModified = DocumentColumns.queryLongColumn((Context) value.c_2, (Uri) value.d, DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
        } catch (Exception ignore) {
            // Ignore the exception and use the default value
        }
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        calendar.setTimeInMillis(lastModified);
        this.dateText = format.format(calendar.getTime());
        String mimeType=  DocumentColumns.queryStringColumn((Context) value.c_2, (Uri) value.d, DocumentsContract.Document.COLUMN_MIME_TYPE);
        // A folder MIME type, or none at all, makes the row a candidate directory: value.p()
        // decides first, and otherwise a size of 0 marks a folder. For example, no MIME type, p()
        // false and size 2048 give a file of 2048 bytes, while size 0 gives a directory with size
        // -1.
        if ((DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType) || TextUtils.isEmpty(mimeType))) {
            if (value.p()) {
                this.size = -1;
                this.directory = value.p();
            } else {
                if (this.size == 0) {
                    this.size = -1;
                    this.directory = true;
                } else {
                    this.directory = false;
                }
            }
        } else {
            this.directory = false;
        }

    }
    public FileEntry(String name, int depth, String path, boolean dir) {
        this.name = name;
        this.path = path;
        this.directory = true;
        // checked takes the dir argument, while directory is true for every entry built here.
        this.checked = dir;
        this.depth = depth;
        this.parentPath = new File(path).getParent();
        if (this.parentPath == null) {
            this.parentPath = "";
        }
    }
    public FileEntry(File file) {
        this.name = file.getName();
        this.path = file.getPath();
        this.parentPath = new File(this.path).getParent();
        if (this.parentPath == null) {
            this.parentPath = "";
        }
        try {
            // length and lastModified return 0 for a missing file, so such an entry gets size 0
            // and the epoch date rather than an exception.
            this.size = file.length();
            this.lastModified = file.lastModified();
        } catch (Exception ignore) {

        }
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastModified);
        this.dateText = format.format(calendar.getTime());
        // checking if the file is either a file, directory.
        // if file, link target is not set.
        if (file.isFile()) {
            directory = false;
        } else if (file.isDirectory()) {
            // A directory's length is replaced by -1, so size holds only file byte counts.
            size = -1;
            directory = true;
        } else {
            // resolve the symlink
            try {
                // Reached when the path is neither a regular file nor a directory, such as a
                // broken link or a missing path; directory keeps its false default. From API 26,
                // java.nio reads the link target directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean isLink = Files.isSymbolicLink(file.toPath());
                    if (isLink) {
                        Path linkPath = Files.readSymbolicLink(file.toPath());
                        linkTarget = linkPath.toFile().getPath();
                        if (linkPath.toFile().isFile()) {
                            directory = false;
                        }
                    }
                } else {
                    // Before API 26, a canonical path that differs from the absolute one is taken
                    // as the link target; any exception leaves linkTarget empty.
                    File canonicalFile = file.getCanonicalFile();
                    if (!canonicalFile.equals(file.getAbsoluteFile())) {
                        linkTarget = canonicalFile.getPath();
                        if (canonicalFile.isFile()) {
                            directory = false;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
    public FileEntry(String name, String path, String mimeType) {
        this.name = name;
        this.path = path;
        this.directory = false;
        // An entry given a MIME type is always a file.
        this.mimeType = mimeType;
        this.parentPath = new File(path).getParent();
        if (this.parentPath == null) {
            this.parentPath = "";
        }
    }

    public FileEntry(String name, String path, boolean isDirectory) {
        this.name = name;
        this.path = path;
        this.directory = isDirectory;
        this.parentPath = new File(path).getParent();
        if (this.parentPath == null) {
            this.parentPath = "";
        }
    }
    public FileEntry(FileRecord fileRecord) {
        this.name = fileRecord.name;
        this.path = fileRecord.path;
        this.parentPath = fileRecord.parent;
        this.directory = fileRecord.isDir;
        this.lastModified = fileRecord.lastModified;
        // dateText comes from AppUtils.formatDate here, not from the SimpleDateFormat pattern the
        // other constructors use.
        this.dateText = AppUtils.formatDate(this.lastModified);
        this.linkTarget = fileRecord.link;

        // Directories keep the default size of -1 instead of the record's size.
        if (!directory) {
            this.size = fileRecord.size;
        }
    }
}
