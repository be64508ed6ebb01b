package app.fileshare;

import android.text.Html;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.event.ShareEvent;
import app.util.AppUtils;
import fi.iki.elonen.NanoHTTPD;
import org.greenrobot.eventbus.EventBus;

/**
 * The app's own LAN web server (port UtilHolder.instance.port; peers use 9898). Routes:
 * GET /url.html and POST /url (form shareUrl: a link for 网盘直下, bus ShareEvent type 1);
 * GET /cmd.html and POST /cmd (form shareUrl: a button index then a command, ShareEvent type 3);
 * GET /list?path=DIR and POST /dir (form path) (the folder list as JSON {parent, del, files[]{name, path, time, dir}});
 * GET /file?path=FILE (a download); GET / (the upload page, listing one folder) and
 * POST /upload?path=DIR (multipart files, each saved file becomes ShareEvent type 2);
 * GET /name (this device's name, which peers that find this server list it under).
 * Posts answer with a body containing "OK".
 */
public final class FileShareServer extends NanoHTTPD {
    public static final String HTML = "text/html; charset=utf-8";

    public FileShareServer(int port) {
        super(port);
    }

    /**
     * The internal storage root, where an empty path points and uploads go by default.
     */
    public static String rootPath() {
        return AppUtils.helper.getSdCardPath();
    }

    public static String escape(String text) {
        return Html.escapeHtml(text);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (Method.POST.equals(session.getMethod())) {
                // Browsers and peers send file names and text as UTF-8 without naming a charset,
                // where NanoHTTPD would read them as ASCII.
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.toLowerCase(Locale.ROOT).contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                if (uri.equals("/url")) {
                    return postEvent(1, session.getParms().get("shareUrl"));
                } else if (uri.equals("/cmd")) {
                    return postEvent(3, session.getParms().get("shareUrl"));
                } else if (uri.equals("/upload")) {
                    return upload(session, files);
                } else if (uri.equals("/dir")) {
                    // A peer's WifiDirDialog lists this device's folders (form path; "" is the root).
                    return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", listJson(pathOf(session)));
                }
            } else if (uri.equals("/url.html")) {
                return newFixedLengthResponse(Response.Status.OK, HTML, formPage("网盘直下：发送链接到电视", "/url", "输入网盘分享链接或下载地址", ""));
            } else if (uri.equals("/cmd.html")) {
                String choice = "<select name=\"kind\"><option value=\"0\">Linux命令</option><option value=\"1\">adb命令</option></select>";
                return newFixedLengthResponse(Response.Status.OK, HTML, formPage("执行命令：发送命令到电视", "/cmd", "输入要执行的命令", choice));
            } else if (uri.equals("/name")) {
                return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", android.os.Build.MODEL);
            } else if (uri.equals("/list")) {
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", listJson(pathOf(session)));
            } else if (uri.equals("/file")) {
                File file = new File(pathOf(session));
                if (file.isFile()) {
                    Response response = newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(file), file.length());
                    response.addHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
                    return response;
                }
            } else if (uri.equals("/") || uri.equals("/index.html")) {
                return newFixedLengthResponse(Response.Status.OK, HTML, sharePage(pathOf(session)));
            }
        } catch (Exception e) {
            Log.e("FileShareServer", uri + " " + e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "ERROR " + e.getMessage());
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
    }

    public static String pathOf(IHTTPSession session) {
        String path = session.getParms().get("path");
        // A relative path (a peer's 传送 of one file names "Download") lies under the storage root.
        return path == null || path.isEmpty() ? rootPath() : path.startsWith("/") ? path : rootPath() + "/" + path;
    }

    /**
     * Hands a posted value to the screens on the bus; the /cmd page sends its choice and command
     * as separate fields, which are joined the way peers send them (index first).
     */
    public static Response postEvent(int type, String value) {
        if (value == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no shareUrl");
        }
        EventBus.getDefault().post(new ShareEvent(type, value));
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "OK");
    }

    /**
     * Moves each uploaded temp file into the target folder under its own name.
     */
    public static Response upload(IHTTPSession session, Map<String, String> files) throws IOException {
        File dir = new File(pathOf(session));
        dir.mkdirs();
        // NanoHTTPD keeps the n-th file of a field under "field", "field2", "field3"... and its
        // original names, in the same order, as the field's parameter values.
        for (Map.Entry<String, List<String>> field : session.getParameters().entrySet()) {
            List<String> names = field.getValue();
            for (int i = 0; i < names.size(); i++) {
                String temp = files.get(i == 0 ? field.getKey() : field.getKey() + (i + 1));
                if (temp == null) {
                    continue;
                }
                File target = new File(dir, new File(names.get(i)).getName());
                copy(new File(temp), target);
                EventBus.getDefault().post(new ShareEvent(2, target.getPath()));
            }
        }
        return newFixedLengthResponse(Response.Status.OK, HTML, "OK<script>history.back()</script>");
    }

    public static void copy(File from, File to) throws IOException {
        try (FileInputStream in = new FileInputStream(from); java.io.FileOutputStream out = new java.io.FileOutputStream(to)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static File[] sortedChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return new File[0];
        }
        // Folders first, then by name.
        Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        return children;
    }

    /**
     * {parent, del, files[]{name, path, time, dir: 1|0}}; parent is "" at the storage root, and
     * del tells the page that entries can be removed through the file manager.
     */
    public static String listJson(String path) {
        File dir = new File(path);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        JsonObject root = new JsonObject();
        String parent = dir.getParent();
        root.addProperty("parent", path.equals(rootPath()) || parent == null ? "" : parent);
        root.addProperty("del", dir.canWrite() ? 1 : 0);
        JsonArray list = new JsonArray();
        for (File file : sortedChildren(dir)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", file.getName());
            item.addProperty("path", file.getPath());
            item.addProperty("time", format.format(new Date(file.lastModified())));
            item.addProperty("dir", file.isDirectory() ? 1 : 0);
            list.add(item);
        }
        root.add("files", list);
        return root.toString();
    }

    public static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;margin:16px}input,select,button{font-size:18px;margin:6px 0}"
                + "input[type=text]{width:100%;box-sizing:border-box}li{margin:6px 0}</style></head><body><h3>" + title + "</h3>";
    }

    /**
     * A one-field form posting shareUrl; with a choice list the page joins the choice in front of
     * the text before sending.
     */
    public static String formPage(String title, String action, String hint, String choice) {
        String join = choice.isEmpty() ? "" : " onsubmit=\"this.shareUrl.value=this.kind.value+this.text.value\"";
        String field = choice.isEmpty() ? "<input type=\"text\" name=\"shareUrl\" placeholder=\"" + hint + "\">"
                : choice + "<input type=\"hidden\" name=\"shareUrl\"><input type=\"text\" name=\"text\" placeholder=\"" + hint + "\">";
        return head(title) + "<form method=\"post\" action=\"" + action + "\"" + join + ">" + field
                + "<br><button type=\"submit\">发送</button></form></body></html>";
    }

    /**
     * The phone's page for 文件互传: upload into the shown folder, open subfolders, download files.
     */
    public static String sharePage(String path) {
        File dir = new File(path);
        StringBuilder page = new StringBuilder(head("文件互传"));
        page.append("<p>当前目录：").append(escape(path)).append("</p>");
        page.append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"/upload?path=")
                .append(android.net.Uri.encode(path)).append("\"><input type=\"file\" name=\"file\" multiple>")
                .append("<button type=\"submit\">上传到电视</button></form><ul>");
        String parent = dir.getParent();
        if (!path.equals(rootPath()) && parent != null) {
            page.append("<li><a href=\"/?path=").append(android.net.Uri.encode(parent)).append("\">返回上级目录</a></li>");
        }
        for (File file : sortedChildren(dir)) {
            String link = android.net.Uri.encode(file.getPath());
            if (file.isDirectory()) {
                page.append("<li>[目录] <a href=\"/?path=").append(link).append("\">").append(escape(file.getName())).append("</a></li>");
            } else {
                page.append("<li><a href=\"/file?path=").append(link).append("\">").append(escape(file.getName()))
                        .append("</a> (").append(AppUtils.formatSize(file.length())).append(")</li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }
}
