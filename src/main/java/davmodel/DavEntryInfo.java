package davmodel;

import java.util.Date;

/**
 * The PROPFIND properties of one WebDAV resource that the listings read.
 */
public final class DavEntryInfo {
    /** getlastmodified; the epoch (time 0) when the server sent none. */
    public final Date modified;
    /** getcontenttype; "httpd/unix-directory" for a collection. */
    public final String contentType;
    /** getcontentlength; -1 when the server sent none. */
    public final Long size;

    public DavEntryInfo(Date modified, String contentType, Long size) {
        this.modified = modified;
        this.contentType = contentType;
        this.size = size;
    }
}
