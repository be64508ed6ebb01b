package app.http2;

import java.io.File;
import java.io.Serializable;

import okhttp3.MediaType;

public final class FileWrapper implements Serializable {
    public final long fileSize;
    public final File file;
    public final String fileName;
    /**
     * Transient, so this is null after deserialization.
     */
    public final transient MediaType contentType;

    public FileWrapper(File file, String fileName, MediaType contentType) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        // The size is read once here, so later changes to the file are not seen. A missing file
        // gives 0.
        this.fileSize = file.length();
    }

    public String toString() {
        return "FileWrapper{file=" + this.file + ", fileName=" + this.fileName + ", contentType=" + this.contentType + ", fileSize=" + this.fileSize + '}';
    }
}
