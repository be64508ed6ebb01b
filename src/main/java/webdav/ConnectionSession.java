package webdav;

import davmodel.DavEntryInfo;
import davmodel.DavItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A small WebDAV client over OkHttp: PROPFIND listing, GET, COPY and MOVE. Paths are full URLs
 * such as "http://host/dav/docs/a b.txt"; they are percent-encoded here. Also imported as
 * f4.ConnectionSession and app.net.ConnectionSession; WebDavClients.create and ClientFactory.create
 * are WebDavTransfer.buildClient, normalizeUrl/buildUrl are encodeUrl, move is moveResource and
 * httpClient is client.
 */
public final class ConnectionSession {
    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:allprop/></D:propfind>";

    /** The client requests go through; WebDavTransfer.buildClient gives it the credentials. */
    public OkHttpClient client;

    public ConnectionSession(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Percent-encodes what a raw path may hold: "%", "#" and "?" first (so they stay part of the
     * path), then spaces and non-ASCII through HttpUrl. "http://h/d/a b#1" gives
     * "http://h/d/a%20b%231".
     */
    public static String encodeUrl(String url) {
        String escaped = url.replace("%", "%25").replace("#", "%23").replace("?", "%3F");
        return HttpUrl.get(escaped).toString();
    }

    /**
     * The entries of the folder at url, without the folder itself.
     */
    public List<DavItem> list(String url) throws IOException {
        HttpUrl folder = HttpUrl.get(encodeUrl(url));
        Request request = new Request.Builder()
                .url(folder)
                .header("Depth", "1")
                .method("PROPFIND", RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), PROPFIND_BODY))
                .build();
        Document document;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A DTD or external entity that the answer names is read as empty, never fetched.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = builder.parse(body.byteStream());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("无法解析目录列表", e);
        }
        String folderPath = trimSlash(decode(folder.encodedPath()));
        ArrayList<DavItem> items = new ArrayList<>();
        NodeList responses = document.getElementsByTagNameNS(DAV, "response");
        for (int i = 0; i < responses.getLength(); i++) {
            Element entry = (Element) responses.item(i);
            String href = text(entry, "href");
            if (href == null) {
                continue;
            }
            // An absolute href ("http://host/dav/a") is reduced to its path.
            HttpUrl absolute = HttpUrl.parse(href);
            String path = decode(absolute != null ? absolute.encodedPath() : href);
            if (trimSlash(path).equals(folderPath)) {
                continue;
            }
            items.add(new DavItem(path, readProperties(entry)));
        }
        return items;
    }

    /**
     * Opens the file at url for reading. Closing the stream ends the request.
     */
    public InputStream get(String url) throws IOException {
        Request request = new Request.Builder().url(encodeUrl(url)).get().build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException(response.code() + " " + response.message());
        }
        return response.body().byteStream();
    }

    public void copyResource(String source, String destination) throws IOException {
        transfer("COPY", source, destination);
    }

    public void moveResource(String source, String destination) throws IOException {
        transfer("MOVE", source, destination);
    }

    private void transfer(String method, String source, String destination) throws IOException {
        Request request = new Request.Builder()
                .url(encodeUrl(source))
                .header("Destination", encodeUrl(destination))
                .header("Overwrite", "T")
                .method(method, null)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + response.message());
            }
        }
    }

    /**
     * Reads the properties of the propstat answered with 200. A collection always gets
     * "httpd/unix-directory"; a missing date gives the epoch and a missing length -1.
     */
    private static DavEntryInfo readProperties(Element entry) {
        Date modified = new Date(0L);
        String contentType = null;
        Long size = -1L;
        boolean collection = false;
        NodeList propstats = entry.getElementsByTagNameNS(DAV, "propstat");
        for (int i = 0; i < propstats.getLength(); i++) {
            Element propstat = (Element) propstats.item(i);
            String status = text(propstat, "status");
            if (status != null && !status.contains(" 200")) {
                continue;
            }
            String lastModified = text(propstat, "getlastmodified");
            if (lastModified != null) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    modified = format.parse(lastModified.trim());
                } catch (Exception e) {
                }
            }
            String type = text(propstat, "getcontenttype");
            if (type != null) {
                contentType = type.trim();
            }
            String length = text(propstat, "getcontentlength");
            if (length != null) {
                try {
                    size = Long.parseLong(length.trim());
                } catch (NumberFormatException e) {
                }
            }
            NodeList types = propstat.getElementsByTagNameNS(DAV, "resourcetype");
            if (types.getLength() > 0
                    && ((Element) types.item(0)).getElementsByTagNameNS(DAV, "collection").getLength() > 0) {
                collection = true;
            }
        }
        if (collection) {
            contentType = "httpd/unix-directory";
        } else if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return new DavEntryInfo(modified, contentType, size);
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        return node.getTextContent();
    }

    private static String decode(String path) {
        try {
            return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return path;
        }
    }

    private static String trimSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
