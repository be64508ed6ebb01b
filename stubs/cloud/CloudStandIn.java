package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the cloud services the app calls, as its callers (app/api/PanUtils,
 * app/drive/task/*, app/share/ShareTask, app/filebrowser/DownloadFragment, app/core/ModeHandler's
 * update check) use them, over one folder of files:
 * - 蓝奏云's account API (pc.woozooo.com): POST /mlogin.php (checks the user and password),
 *   GET /mydisk.php (uid and vei for a logged-in cookie), POST /doupload.php tasks 47/5 (list
 *   folders / 15 files a page), 2 (new folder), 20 (move), 46 (rename file), 4 (rename folder and
 *   its description), 11/12 (file description), 18/22 (folder / file share info), 6/3 (delete);
 *   POST /html5up.php (multipart upload_file into folder_id_bb_n).
 * - 蓝奏云's share pages for the folder's files: /b<id> (a folder, also /s/<path>), /i<id> (a
 *   file), the /fn?<id> frame, POST /filemoreajax.php (50 a page; zt 3 for a wrong password), POST
 *   /ajaxm.php ({zt, dom, url}), GET /file/?file=<id> (the bytes). A share password lives in
 *   ".pwd" inside a folder, or ".<name>.pwd" beside a file; a folder's description (the update
 *   page's "v<name>_<code>\n<text>") in its ".description".
 * - 123网盘's web API under /b/api/: user/sign_in, user/info, file/list/new, upload_request,
 *   s3_upload_object/auth (then PUT /s3/<key>), upload_complete/v2, download_info,
 *   batch_download_info (then GET /dl/<id>, whose redirect_url is /raw/<id>), rename, mod_pid,
 *   restful/goapi/v1/file/copy/async, trash, share/create (key k<id>), share/get, share/download/info
 *   (a shared file's address as download_info gives it; the token needed from 102,400,000 bytes); the share page
 *   /s/k<id>.html (its listing in window.g_initialProps, or the code prompt when it has a
 *   password).
 * - ilanzou's API: POST /unproved/recommend/list (shareId = shareId(folder id)) and
 *   /unproved/share/list (folderId).
 * Ids are given to files and folders as they are first seen; the root folder is -1 (蓝奏云) and
 * 0 (123网盘). The user and password come from DIR/.cloud (user=, password=), default demo/demo123.
 * Run: java -cp CLASSPATH cloud.CloudStandIn DIR PORT
 */
public class CloudStandIn {
    public final File root;
    public final String user;
    public final String password;
    public final HttpServer server;
    final Map<Integer, File> files = new HashMap<>();
    final Map<String, Integer> ids = new HashMap<>();
    final Map<String, Object[]> uploads = new HashMap<>();
    final String cookie = "phpdisk_info=" + Long.toHexString(System.nanoTime());
    final String token = "tk" + Long.toHexString(System.nanoTime());
    int nextId = 1000;

    public CloudStandIn(File root, int port) throws IOException {
        this.root = root;
        Properties p = new Properties();
        File conf = new File(root, ".cloud");
        if (conf.exists()) {
            try (InputStream in = new FileInputStream(conf)) {
                p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        user = p.getProperty("user", "demo");
        password = p.getProperty("password", "demo123");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CloudStandIn s = new CloudStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("Cloud stand-in on http://127.0.0.1:" + s.port() + " over " + s.root);
    }

    // ---- ids and files ----

    public synchronized int id(File f) {
        if (f.equals(root)) {
            return -1;
        }
        Integer id = ids.get(f.getPath());
        if (id == null) {
            id = nextId++;
            ids.put(f.getPath(), id);
            files.put(id, f);
        }
        return id;
    }

    synchronized File file(String id) {
        int n = Integer.parseInt(id.trim());
        return n <= 0 ? root : files.get(n);
    }

    synchronized void moved(File from, File to) {
        Integer id = ids.remove(from.getPath());
        for (Map.Entry<Integer, File> e : new ArrayList<>(files.entrySet())) {
            String p = e.getValue().getPath();
            if (id != null && e.getKey().equals(id) || p.startsWith(from.getPath() + File.separator)) {
                File now = new File(to.getPath() + p.substring(from.getPath().length()));
                ids.remove(p);
                ids.put(now.getPath(), e.getKey());
                files.put(e.getKey(), now);
            }
        }
    }

    List<File> children(File dir, boolean folders) {
        List<File> out = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (!f.getName().startsWith(".") && f.isDirectory() == folders) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    static String read(File f) {
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static File side(File f, String kind) {
        return f.isDirectory() ? new File(f, "." + kind) : new File(f.getParentFile(), "." + f.getName() + "." + kind);
    }

    static String size(long n) {
        return n < 1024 ? n + " B" : n < 1048576 ? String.format("%.1f K", n / 1024.0) : String.format("%.1f M", n / 1048576.0);
    }

    static String time(File f) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
    }

    static boolean delete(File f) {
        File[] all = f.listFiles();
        if (all != null) {
            for (File c : all) {
                delete(c);
            }
        }
        return f.delete();
    }

    static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File c : from.listFiles()) {
                copy(c, new File(to, c.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    static String md5(File f) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            try (InputStream in = new java.security.DigestInputStream(new FileInputStream(f), md)) {
                in.transferTo(java.io.OutputStream.nullOutputStream());
            }
            byte[] d = md.digest();
            StringBuilder s = new StringBuilder();
            for (byte b : d) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- HTTP ----

    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null) {
            return m;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    m.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    m.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        return m;
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static void html(HttpExchange x, String text) throws IOException {
        send(x, 200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void json(HttpExchange x, Object o) throws IOException {
        send(x, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    static void sendFile(HttpExchange x, File f) throws IOException {
        if (f == null || !f.isFile()) {
            send(x, 404, "text/plain", "not found".getBytes());
            return;
        }
        x.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + URLEncoder.encode(f.getName(), "UTF-8"));
        x.getResponseHeaders().set("Content-Type", f.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        x.sendResponseHeaders(200, f.length());
        try (OutputStream out = x.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    String origin(HttpExchange x) {
        return "http://" + x.getRequestHeaders().getFirst("Host");
    }

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            String query = x.getRequestURI().getRawQuery();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            x.getRequestBody().transferTo(buf);
            String body = buf.toString("UTF-8");
            if (path.startsWith("/b/api/") || path.startsWith("/s3/") || path.startsWith("/dl/") || path.startsWith("/raw/")) {
                pan123(x, path, query, body, buf.toByteArray());
            } else if (path.startsWith("/unproved/")) {
                ilanzou(x, path, query);
            } else if (path.equals("/mlogin.php")) {
                Map<String, String> f = form(body);
                if (user.equals(f.get("uid")) && password.equals(f.get("pwd"))) {
                    x.getResponseHeaders().add("Set-Cookie", "ylogin=1234567; path=/");
                    x.getResponseHeaders().add("Set-Cookie", cookie + "; path=/; HttpOnly");
                    json(x, obj("zt", 1, "info", "成功登录", "id", 1234567));
                } else {
                    json(x, obj("zt", 0, "info", "密码不正确"));
                }
            } else if (path.equals("/html5up.php")) {
                json(x, loggedIn(x) ? upload(multipart(x, buf.toByteArray())) : obj("zt", 0, "info", "请登录"));
            } else if (path.equals("/mydisk.php")) {
                html(x, loggedIn(x) ? "<script>var data = {'vei':'V" + cookie.hashCode() + "'}; url : '/doupload.php?uid=1234567',</script>"
                        : "<html><body><form action=\"/mlogin.php\">登录</form></body></html>");
            } else if (path.equals("/doupload.php")) {
                json(x, loggedIn(x) ? disk(x, form(body)) : obj("zt", 9, "info", "请登录"));
            } else if (path.equals("/filemoreajax.php")) {
                json(x, folderAjax(form(body)));
            } else if (path.equals("/ajaxm.php")) {
                json(x, fileAjax(x, form(body)));
            } else if (path.equals("/fn")) {
                html(x, "<html><body><script type=\"text/javascript\">\nvar wsk_sign = 'S" + query + "';\n"
                        + "$.ajax({ type : 'post', url : '/ajaxm.php', data : { 'action':'downprocess','sign':wsk_sign,'ves':1 }, dataType : 'json' });\n</script></body></html>");
            } else if (path.startsWith("/file/")) {
                sendFile(x, query != null && query.startsWith("file=") ? file(query.substring(5)) : null);
            } else if (path.matches("/i\\d+")) {
                html(x, filePage(file(path.substring(2))));
            } else if (path.matches("/b\\d+")) {
                html(x, folderPage(file(path.substring(2))));
            } else if (path.matches("/s/k\\d+(\\.html)?")) {
                html(x, sharePage123(file(path.replaceAll("\\D", ""))));
            } else if (path.startsWith("/s/") && new File(root, URLDecoder.decode(path.substring(3), "UTF-8")).isDirectory()) {
                html(x, folderPage(new File(root, URLDecoder.decode(path.substring(3), "UTF-8"))));
            } else {
                html(x, "<html><body><div>文件取消分享</div></body></html>");
            }
        } catch (Exception e) {
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    boolean loggedIn(HttpExchange x) {
        String c = x.getRequestHeaders().getFirst("Cookie");
        return c != null && c.contains(cookie);
    }

    // ---- 蓝奏云 account API ----

    JsonObject disk(HttpExchange x, Map<String, String> f) throws IOException {
        int task = Integer.parseInt(f.get("task"));
        File dir = f.containsKey("folder_id") ? file(f.get("folder_id")) : null;
        File item = f.containsKey("file_id") ? file(f.get("file_id")) : null;
        switch (task) {
            case 47: {
                JsonArray a = new JsonArray();
                for (File c : children(dir, true)) {
                    a.add(obj("name", c.getName(), "fol_id", String.valueOf(id(c)), "folder_des", read(side(c, "description"))));
                }
                return obj("zt", 1, "info", "success", "text", a);
            }
            case 5: {
                List<File> all = children(dir, false);
                int pg = Integer.parseInt(f.getOrDefault("pg", "1"));
                JsonArray a = new JsonArray();
                for (int i = (pg - 1) * 15; i < Math.min(all.size(), pg * 15); i++) {
                    File c = all.get(i);
                    a.add(obj("name_all", c.getName(), "id", String.valueOf(id(c)), "size", size(c.length()), "time", time(c)));
                }
                return obj("zt", 1, "info", 1, "text", a);
            }
            case 2: {
                File made = new File(file(f.get("parent_id")), f.get("folder_name"));
                if (!made.mkdir()) {
                    return obj("zt", 0, "info", "创建失败");
                }
                return obj("zt", 1, "info", "创建成功", "text", String.valueOf(id(made)));
            }
            case 20: {
                File to = new File(dir, item.getName());
                if (!item.renameTo(to)) {
                    return obj("zt", 0, "info", "移动失败");
                }
                moved(item, to);
                return obj("zt", 1, "info", "移动成功");
            }
            case 46:
            case 4: {
                File it = task == 46 ? item : dir;
                File to = new File(it.getParentFile(), task == 46 ? f.get("file_name") : f.get("folder_name"));
                if (!it.equals(to) && !it.renameTo(to)) {
                    return obj("zt", 0, "info", "修改失败");
                }
                moved(it, to);
                if (task == 4) {
                    write(side(to, "description"), f.getOrDefault("folder_description", ""));
                }
                return obj("zt", 1, "info", "修改成功", "text", "修改成功");
            }
            case 11:
                write(side(item, "description"), f.getOrDefault("desc", ""));
                return obj("zt", 1, "info", "设置成功");
            case 12:
                return obj("zt", 1, "info", read(side(item, "description")));
            case 18:
                return obj("zt", 1, "info", obj("des", read(side(dir, "description")), "new_url", origin(x) + "/b" + id(dir), "pwd", read(side(dir, "pwd"))));
            case 22:
                return obj("zt", 1, "info", obj("is_newd", origin(x), "f_id", "i" + id(item), "pwd", read(side(item, "pwd"))));
            case 6:
            case 3: {
                File it = task == 6 ? item : dir;
                return delete(it) ? obj("zt", 1, "info", "已删除") : obj("zt", 0, "info", "删除失败");
            }
            default:
                return obj("zt", 0, "info", "未知操作");
        }
    }

    // The parts of a multipart/form-data body by name; a file part's value is its bytes as
    // ISO-8859-1 text, and its file name is kept under "<name>.filename".
    static Map<String, String> multipart(HttpExchange x, byte[] raw) {
        Map<String, String> m = new HashMap<>();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String value = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                m.put(name + ".filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                m.put(name, value);
            } else {
                m.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // 蓝奏云's upload: the file part upload_file stored in the folder folder_id_bb_n.
    JsonObject upload(Map<String, String> f) throws IOException {
        File dir = file(f.getOrDefault("folder_id_bb_n", "-1"));
        if (dir == null || !dir.isDirectory() || !f.containsKey("upload_file")) {
            return obj("zt", 0, "info", "上传失败");
        }
        File made = new File(dir, f.getOrDefault("upload_file.filename", f.get("name")));
        Files.write(made.toPath(), f.get("upload_file").getBytes(StandardCharsets.ISO_8859_1));
        return obj("zt", 1, "info", "上传成功");
    }

    // ---- 蓝奏云 share pages ----

    static String sign(int id) {
        return "s" + Integer.toHexString(id * 7919);
    }

    String folderPage(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return "<html><body><div>文件取消分享</div></body></html>";
        }
        int id = id(dir);
        boolean locked = !read(side(dir, "pwd")).isEmpty();
        StringBuilder s = new StringBuilder("<html><head><title>" + dir.getName() + "</title></head><body>\n");
        s.append("<span id=\"filename\">").append(read(side(dir, "description"))).append("</span>\n");
        if (locked) {
            s.append("<input type=\"text\" name=\"pwd\" id=\"pwd\">\n");
        }
        for (File c : children(dir, true)) {
            s.append("<div class=\"mbx mbxfolder\"><a href=\"/b").append(id(c)).append("\" class=\"mlink\">").append(c.getName())
                    .append("<div class=\"filesize\"></div></a></div>\n");
        }
        s.append("<div id=\"infomores\"><span id=\"filemore\">显示更多文件</span></div>\n");
        s.append("<script type=\"text/javascript\">\nvar pgs = 1;\nvar ib" + id + " = '" + sign(id) + "';\n");
        s.append("function file(){\n $.ajax({ type : 'post', url : '/filemoreajax.php', data : { 'lx':2, 'fid':" + id
                + ", 'uid':'1234567', 'pg':pgs, 'rep':'0', 't':ib" + id + ", 'k':ib" + id + ", 'up':1, 'pwd':pwd },\n dataType : 'json' });\n}\n");
        if (locked) {
            s.append("var pwd = document.getElementById('pwd').value;\n");
        }
        return s.append("</script></body></html>").toString();
    }

    JsonObject folderAjax(Map<String, String> f) {
        File dir = file(f.getOrDefault("fid", "x"));
        if (dir == null || !sign(id(dir)).equals(f.get("t"))) {
            return obj("zt", 0, "info", "sign error");
        }
        String pwd = read(side(dir, "pwd"));
        if (!pwd.isEmpty() && !pwd.equals(f.get("pwd"))) {
            return obj("zt", 3, "info", "密码不正确");
        }
        List<File> all = children(dir, false);
        int pg = Integer.parseInt(f.getOrDefault("pg", "1"));
        JsonArray a = new JsonArray();
        for (int i = (pg - 1) * 50; i < Math.min(all.size(), pg * 50); i++) {
            File c = all.get(i);
            String n = c.getName();
            a.add(obj("icon", n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "", "id", "i" + id(c), "name_all", n,
                    "size", size(c.length()), "time", time(c)));
        }
        return a.size() == 0 ? obj("zt", 2, "info", "没有了", "text", new JsonArray()) : obj("zt", 1, "info", "sucess", "text", a);
    }

    String filePage(File f) {
        if (f == null || !f.isFile()) {
            return "<html><body><div>文件取消分享</div></body></html>";
        }
        int id = id(f);
        String s = "<html><head><meta name=\"description\" content=\"文件大小：" + size(f.length()) + "|\" /></head><body>\n"
                + "<div class=\"n_box_3fn\" id=\"filenajax\">" + f.getName() + "</div>\n"
                + "<div class=\"n_filesize\">大小：" + size(f.length()) + "</div>\n";
        if (read(side(f, "pwd")).isEmpty()) {
            return s + "<iframe class=\"n_downlink\" name=\"" + id + "\" src=\"/fn?" + id + "\" frameborder=\"0\" scrolling=\"no\"></iframe>\n</body></html>";
        }
        return s + "<input type=\"text\" name=\"pwd\" id=\"pwd\">\n<script type=\"text/javascript\">\nvar skdklds = 'S" + id + "';\n"
                + "function down_p(){\n var pwd = document.getElementById('pwd').value;\n $.ajax({ type : 'post', url : '/ajaxm.php', data : { 'action':'downprocess','sign':skdklds,'p':pwd },\n dataType : 'json' });\n}\n</script></body></html>";
    }

    JsonObject fileAjax(HttpExchange x, Map<String, String> f) {
        String sign = f.getOrDefault("sign", "");
        File file = sign.matches("S\\d+") ? file(sign.substring(1)) : null;
        if (file == null || !file.isFile()) {
            return obj("zt", 0, "inf", "文件取消分享了");
        }
        String pwd = read(side(file, "pwd"));
        if (!pwd.isEmpty() && !pwd.equals(f.get("p"))) {
            return obj("zt", 0, "inf", "密码不正确");
        }
        return obj("zt", 1, "dom", origin(x), "url", "?file=" + id(file), "inf", file.getName());
    }

    // ---- 123网盘 ----

    JsonObject info123(File f) {
        return obj("FileId", id(f), "FileName", f.getName(), "Type", f.isDirectory() ? 1 : 0, "Size", f.isDirectory() ? 0 : f.length(),
                "ContentType", "0", "S3KeyFlag", "k" + id(f), "CreateAt", time(f), "UpdateAt", time(f), "Etag", f.isDirectory() ? "" : md5(f),
                "DownloadUrl", "", "Status", 0, "ParentFileId", f.getParentFile().equals(root) ? 0 : id(f.getParentFile()), "Category", 0,
                "PunishFlag", 0, "StorageNode", "m0", "PreviewType", 0);
    }

    JsonObject list123(File dir) {
        JsonArray a = new JsonArray();
        if (dir.isFile()) {
            a.add(info123(dir));
            return obj("InfoList", a, "Len", 1, "Next", "-1");
        }
        for (File c : children(dir, true)) {
            a.add(info123(c));
        }
        for (File c : children(dir, false)) {
            a.add(info123(c));
        }
        return obj("InfoList", a, "Len", a.size(), "Next", "-1");
    }

    // A 123网盘 share page for the folder (or file): its listing in window.g_initialProps, or the code
    // prompt when the share has a password.
    String sharePage123(File dir) {
        if (dir == null || !dir.exists()) {
            return "<html><body>{\"message\":\"分享页面不存在\"}</body></html>";
        }
        String head = "<html><head><title>" + dir.getName() + " - 123云盘</title></head><body>";
        if (!read(side(dir, "pwd")).isEmpty()) {
            return head + "<span>滑块验证</span></body></html>";
        }
        return head + "<script>window.g_initialProps = " + obj("reslist", obj("code", 0, "data", list123(dir))) + ";</script></body></html>";
    }

    JsonObject ok(JsonElement data) {
        return obj("code", 0, "message", "ok", "data", data);
    }

    void pan123(HttpExchange x, String path, String query, String body, byte[] raw) throws IOException {
        Map<String, String> q = form(query);
        if (path.startsWith("/raw/")) {
            sendFile(x, file(path.substring(5)));
            return;
        }
        if (path.startsWith("/dl/")) {
            json(x, ok(obj("redirect_url", origin(x) + "/raw/" + path.substring(4))));
            return;
        }
        if (path.startsWith("/s3/")) {
            Object[] up = uploads.get(path.substring(4));
            Files.write(((File) up[0]).toPath(), raw);
            send(x, 200, "text/plain", new byte[0]);
            return;
        }
        if (path.equals("/b/api/user/sign_in")) {
            JsonObject j = JsonParser.parseString(body).getAsJsonObject();
            String who = j.has("passport") ? j.get("passport").getAsString() : j.has("mail") ? j.get("mail").getAsString() : "";
            json(x, user.equals(who) && password.equals(j.get("password").getAsString())
                    ? obj("code", 200, "message", "success", "data", obj("token", token)) : obj("code", 5113, "message", "用户名或密码错误"));
            return;
        }
        if (path.equals("/b/api/share/get")) {
            File shared = file(q.getOrDefault("shareKey", "k0").substring(1));
            String pwd = read(side(shared, "pwd"));
            if (!pwd.isEmpty() && !pwd.equals(q.get("SharePwd"))) {
                json(x, obj("code", 5103, "message", "提取码错误"));
                return;
            }
            String parent = q.getOrDefault("ParentFileId", "");
            json(x, ok(list123(parent.isEmpty() || parent.equals("0") ? shared : file(parent))));
            return;
        }
        if (path.equals("/b/api/share/download/info")) {
            // A shared file (one inside the share ShareKey names) by its FileID; from 102,400,000
            // bytes on only with a logged-in token.
            JsonObject j = JsonParser.parseString(body).getAsJsonObject();
            File shared = file(j.get("ShareKey").getAsString().substring(1));
            File it = file(j.get("FileID").getAsString());
            if (shared == null || it == null || !it.isFile() || !(it.getPath() + File.separator).startsWith(shared.getPath() + File.separator)) {
                json(x, obj("code", 5103, "message", "分享文件不存在"));
            } else if (it.length() >= 102_400_000L && !("Bearer " + token).equals(x.getRequestHeaders().getFirst("Authorization"))) {
                json(x, obj("code", 5113, "message", "文件大于100M，请登录后下载"));
            } else {
                json(x, ok(obj("DownloadURL", origin(x) + "/dl?params=" + Base64.getEncoder().encodeToString(
                        (origin(x) + "/dl/" + id(it)).getBytes(StandardCharsets.UTF_8)))));
            }
            return;
        }
        if (!("Bearer " + token).equals(x.getRequestHeaders().getFirst("Authorization"))) {
            json(x, obj("code", 2, "message", "token is expired"));
            return;
        }
        JsonObject j = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "/b/api/user/info":
                json(x, ok(obj("UID", 1234567, "Nickname", user)));
                return;
            case "/b/api/file/list/new": {
                File dir = file(q.get("parentFileId"));
                List<File> all = children(dir, true);
                all.addAll(children(dir, false));
                int page = Integer.parseInt(q.getOrDefault("Page", "1"));
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * 100; i < Math.min(all.size(), page * 100); i++) {
                    a.add(info123(all.get(i)));
                }
                json(x, ok(obj("InfoList", a, "Len", a.size(), "Total", all.size(), "Next", page * 100 < all.size() ? "1" : "-1")));
                return;
            }
            case "/b/api/file/upload_request": {
                File dir = file(j.get("parentFileId").getAsString());
                File made = new File(dir, j.get("fileName").getAsString());
                if (j.get("type").getAsInt() == 1) {
                    made.mkdir();
                    json(x, ok(obj("Info", info123(made))));
                    return;
                }
                made.createNewFile();
                String key = "up" + id(made);
                uploads.put(key, new Object[]{made});
                json(x, ok(obj("Key", key, "Bucket", "bucket", "StorageNode", "m0", "UploadId", "u" + id(made), "FileId", id(made), "Info", info123(made))));
                return;
            }
            case "/b/api/file/s3_upload_object/auth":
                json(x, ok(obj("presignedUrls", obj("1", URLEncoder.encode(origin(x) + "/s3/" + j.get("key").getAsString(), "UTF-8")))));
                return;
            case "/b/api/file/upload_complete/v2":
                json(x, ok(obj("file_info", info123((File) uploads.remove(j.get("key").getAsString())[0]))));
                return;
            case "/b/api/file/download_info":
                json(x, ok(obj("DownloadUrl", origin(x) + "/dl?params=" + Base64.getEncoder().encodeToString(
                        (origin(x) + "/dl/" + j.get("fileId").getAsString()).getBytes(StandardCharsets.UTF_8)))));
                return;
            case "/b/api/file/batch_download_info": {
                File dir = file(j.get("fileIdList").getAsJsonArray().get(0).getAsJsonObject().get("fileId").getAsString());
                File zip = new File(root, "." + dir.getName() + ".zip");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                    for (File c : children(dir, false)) {
                        out.putNextEntry(new ZipEntry(c.getName()));
                        Files.copy(c.toPath(), out);
                    }
                }
                json(x, ok(obj("DownloadUrl", origin(x) + "/dl?params=" + Base64.getEncoder().encodeToString(
                        (origin(x) + "/dl/" + id(zip)).getBytes(StandardCharsets.UTF_8)))));
                return;
            }
            case "/b/api/file/rename": {
                File it = file(j.get("fileId").getAsString());
                File to = new File(it.getParentFile(), j.get("fileName").getAsString());
                boolean done = it.renameTo(to);
                moved(it, to);
                json(x, done ? ok(obj("Info", info123(to))) : obj("code", 1, "message", "重命名失败"));
                return;
            }
            case "/b/api/file/mod_pid": {
                File dir = file(j.get("parentFileId").getAsString());
                for (JsonElement e : j.get("fileIdList").getAsJsonArray()) {
                    File it = file(e.getAsJsonObject().get("fileId").getAsString());
                    File to = new File(dir, it.getName());
                    it.renameTo(to);
                    moved(it, to);
                }
                json(x, ok(new JsonObject()));
                return;
            }
            case "/b/api/restful/goapi/v1/file/copy/async": {
                File dir = file(j.get("targetFileId").getAsString());
                for (JsonElement e : j.get("fileList").getAsJsonArray()) {
                    File it = file(e.getAsJsonObject().get("fileId").getAsString());
                    copy(it, new File(dir, it.getName()));
                }
                json(x, ok(new JsonObject()));
                return;
            }
            case "/b/api/file/trash":
                for (JsonElement e : j.get("fileTrashInfoList").getAsJsonArray()) {
                    delete(file(e.getAsJsonObject().get("FileId").getAsString()));
                }
                json(x, ok(new JsonObject()));
                return;
            case "/b/api/share/create":
                json(x, ok(obj("ShareKey", "k" + j.get("fileIdList").getAsString())));
                return;
            default:
                json(x, obj("code", 404, "message", "未知接口 " + path));
        }
    }

    // ---- ilanzou ----

    // The digits of an ilanzou share id: three letters, the folder id in base 62 over this
    // alphabet (lowest digit last), and one letter more.
    static final String DIGITS = "Yy0ZzNnMI6mWw1XxLlK7kiUu2VvJj8GgFSs3TtHhfEeDQq4Rr9daCcBOo5PpbA";

    public static String shareId(int id) {
        StringBuilder s = new StringBuilder();
        for (int n = id; n > 0; n /= 62) {
            s.insert(0, DIGITS.charAt(n % 62));
        }
        return "ilz" + s + "a";
    }

    static int shareNumber(String shareId) {
        int n = 0;
        for (int i = 3; i < shareId.length() - 1; i++) {
            n = n * 62 + DIGITS.indexOf(shareId.charAt(i));
        }
        return n;
    }

    void ilanzou(HttpExchange x, String path, String query) throws IOException {
        Map<String, String> q = form(query);
        File dir = file(path.endsWith("/share/list") ? q.getOrDefault("folderId", "0") : String.valueOf(shareNumber(q.getOrDefault("shareId", ""))));
        if (dir == null) {
            json(x, obj("code", 404, "msg", "分享不存在"));
            return;
        }
        JsonArray list = new JsonArray();
        for (File c : children(dir, true)) {
            list.add(obj("fileType", 2, "updTime", time(c), "folderId", id(c), "folderName", c.getName()));
        }
        for (File c : children(dir, false)) {
            list.add(obj("fileType", 1, "updTime", time(c), "fileId", id(c), "fileName", c.getName(), "fileSize", (int) (c.length() / 1024)));
        }
        JsonArray shares = new JsonArray();
        shares.add(obj("shareId", id(dir), "shareUrl", origin(x) + "/s/" + shareId(id(dir)), "userId", "1234567", "fileList", list));
        json(x, obj("code", 200, "totalPage", 1, "list", path.endsWith("/share/list") ? list : shares));
    }
}
