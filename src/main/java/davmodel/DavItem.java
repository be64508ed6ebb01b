package davmodel;

/**
 * One entry of a WebDAV folder listing (ConnectionSession.list); e4.FileEntry in WebDavTransfer,
 * whose properties (c_2 date, b content type, d length) are info here.
 */
public final class DavItem {
    /** The decoded href path, e.g. "/dav/docs/a b.txt" or "/dav/docs/sub/". */
    public final String href;
    public final DavEntryInfo info;

    public DavItem(String href, DavEntryInfo info) {
        this.href = href;
        this.info = info;
    }

    /**
     * The last segment of the href, without a trailing slash: "/dav/docs/sub/" gives "sub".
     */
    public String getName() {
        String path = href;
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
