package app.share;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.w_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.weltatro.appmanage.base.App;
import com.weltatro.appmanage.db.MyDb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import adapter.ViewHolder;

import adb.AdbStream;
import adb.AdbTransport;
import adb.SocketMessage;

import app.api.PanUtils;

import app.filedb.CacheHelper;

import dialog.ContextRunnable;
import dialog.DialogRunner;

import app.drive.task.FileEntry;
import app.drive.task.FolderEntry;
import app.drive.task.FileEntry2;

import app.archive.extract.ExtractEntry;
import app.archive.extract.MessageHandler;

import app.filebrowser.DownloadFragment;
import app.filebrowser.NameItemsHolder;
import app.filebrowser.StringPair;

import app.filemanager.ListItemWrapper;

import z3.e_2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.net2.GetRequest;
import app.net2.PostRequest;

import app.room.DbHelper;

import sqliteimpl.DbStatement;

import text.PathJoiner;

import app.util.AppUtils;
import app.util.FileOperationManager;
import app.util.ProxyConfig;

public final class ShareTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * The argument order is target, kind, arg, which differs from the field order.
     */
    public ShareTask(Object obj, int i4, Object obj2) {
        this.kind = i4;
        this.target = obj;
        this.arg = obj2;
    }

    private static void closeResponse(Response response) {
        if (response != null && response.body() != null) {
            response.close();
        }
    }

    private void resolveShare() {
        int i4 = 0;
        Response responseA = null;
        String string = "";
        DownloadFragment downloadFragment;
        Handler handler;
        String str;
        // Each pass is one attempt, at most three. Any text body ends the loop because the
        // response stays non-null. A failed status, a missing body or an exception clears the
        // response and retries. On a fourth pass the loop breaks with no response, which leads to
        // the error text.
        do {
            ++i4;
            downloadFragment = (DownloadFragment) this.target;
            handler = downloadFragment.handler;
            str = (String) this.arg;
            // the first two attempts set an alternative route, the third clears it
            if (i4 < 3) {
                // The route written here lives in shared settings and is not restored on return.
                // Whatever the last attempt set stays in place after this method ends.
                ProxyConfig.settings.proxyUrl = HttpUrl.get(ProxyConfig.proxyAddress(i4));
            } else if (i4 == 3) {
                ProxyConfig.settings.proxyUrl = null;
            } else {
                break;
            }
            try {
                e_2 getRequest = new GetRequest(str);
                getRequest.headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                getRequest.headers.put("Referer", str);
                responseA = getRequest.execute();
                if (!responseA.isSuccessful()) {
                    closeResponse(responseA);
                    responseA = null;
                    continue;
                }
                ResponseBody body = responseA.body();
                if (body == null) {
                    responseA = null;
                    continue;
                }
                // A body with no content type throws here. The catch below then counts it as a
                // failed attempt and the next route is tried.
                String mediaType = body.contentType().toString();
                String type = body.contentType().type();
                Log.e("文件类型", mediaType + " fileType：" + type);
                if (type.equals("text")) {
                    string = body.string();
                    continue;
                }
                String strSubstring = "";
                List<String> values = responseA.headers().values("Content-Disposition");
                if (values != null) {
                    Iterator<String> it = values.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (next.contains("filename=")) {
                            // The name is the text after "filename=" up to the next ';', without
                            // quotes, URL-decoded. For example, "attachment; filename=a%20b.apk"
                            // gives "a b.apk".
                            strSubstring = next.substring(next.indexOf("filename=") + 9);
                            if (strSubstring.indexOf(';') != -1) {
                                strSubstring = strSubstring.substring(0, strSubstring.indexOf(';'));
                            }
                            strSubstring = strSubstring.trim().replace("\"", "");
                            if (strSubstring != null && !strSubstring.isEmpty()) {
                                strSubstring = URLDecoder.decode(strSubstring.trim(), "UTF-8");
                            }
                            break;
                        }
                    }
                }
                if (strSubstring.isEmpty()) {
                    // The first fallback is the last segment of the requested URL. It is kept only
                    // if it has no '?' or '&' and contains a dot. For example, ".../dl/app.apk"
                    // gives "app.apk" and ".../get?id=1" gives nothing.
                    String[] strArrSplit = str.split("/");
                    if (strArrSplit.length > 0) {
                        strSubstring = strArrSplit[strArrSplit.length - 1];
                        if (strSubstring.contains("?") || strSubstring.contains("&")) {
                            strSubstring = "";
                        }
                        if (!strSubstring.contains(".")) {
                            strSubstring = "";
                        }
                    }
                }
                if (strSubstring.isEmpty()) {
                    // The second fallback uses the URL of the request that produced this response,
                    // so a redirect target counts. The segment is cut at the first '?' and then at
                    // the first '&', and no dot is required. For example, "file.zip?sign=x" gives
                    // "file.zip".
                    String[] strArrSplit2 = responseA.request().url().toString().split("/");
                    if (strArrSplit2.length > 0) {
                        strSubstring = strArrSplit2[strArrSplit2.length - 1];
                        if (strSubstring.contains("?")) {
                            strSubstring = strSubstring.substring(0, strSubstring.indexOf("?"));
                        }
                        if (strSubstring.contains("&")) {
                            strSubstring = strSubstring.substring(0, strSubstring.indexOf("&"));
                        }
                    }
                }
                if (strSubstring.isEmpty()) {
                    // name the file by time, with an extension taken from the content type
                    try {
                        // The extension is everything after the '/' in the full media type,
                        // parameters included. For example,
                        // "application/vnd.android.package-archive" becomes "<millis>.apk". If
                        // this throws, the name stays empty.
                        String strSubstring2 = mediaType.substring(mediaType.indexOf("/") + 1);
                        if (!strSubstring2.isEmpty()) {
                            if (strSubstring2.contains("vnd.android.package-archive")) {
                                strSubstring2 = "apk";
                            } else if (strSubstring2.equals("*")) {
                                if (type.equals("image")) {
                                    strSubstring2 = "png";
                                }
                            } else if (strSubstring2.equals("octet-stream")) {
                                strSubstring2 = "bin";
                            }
                            strSubstring = System.currentTimeMillis() + "." + strSubstring2;
                        }
                    } catch (Exception unused) {
                    }
                }
                Log.e("文件名", strSubstring);
                if (!type.equals("image") && type.equals("application")) {
                    strSubstring.endsWith("apk");
                }
                // Message 333 means the link is a file, not a listing. It carries the chosen name
                // and the original URL, and no list message is sent in this case.
                Message messageObtain = Message.obtain();
                messageObtain.what = 333;
                messageObtain.obj = new StringPair(strSubstring, str);
                closeResponse(responseA);
                handler.sendMessage(messageObtain);
                return;
            } catch (Exception ex) {
                closeResponse(responseA);
                responseA = null;
            }
        } while (responseA == null);
        String str2;
        ArrayList arrayList = new ArrayList<>();
        // This point is reached after all attempts failed or after a text page was read. An empty
        // page is treated like a failed request.
        if (responseA == null || string.isEmpty()) {
            str2 = "出错：无法打开分享地址";
        } else if (string.contains("123云盘</title>") || string.contains("\"data\":{\"UserNickName\":\"")) {
            ArrayList arrayList2 = downloadFragment.pendingFiles;
            arrayList2.clear();
            arrayList2.add(new FileEntry2(str, "", "     返回上级目录", 0, 1, 0, 1));
            arrayList.clear();
            // Text after '#' is the share code. For example, ".../s/abc.html#xyz" gives key "abc"
            // and code "xyz". With no code the page is scraped below; with a code the listing goes
            // through PanUtils.list123Pan.
            int iIndexOf = str.indexOf("#");
            String strSubstring3;
            if (iIndexOf != -1) {
                strSubstring3 = str.substring(iIndexOf + 1);
                str = str.substring(0, iIndexOf);
            } else {
                strSubstring3 = "";
            }
            int iIndexOf2 = str.indexOf("/s/");
            if (iIndexOf2 != -1) {
                int i9 = iIndexOf2 + 3;
                int iIndexOfHtml = str.indexOf(".html", i9);
                String strSubstring4 = iIndexOfHtml != -1 ? str.substring(i9, iIndexOfHtml) : str.substring(i9);
                if (strSubstring4.isEmpty()) {
                    str2 = "地址错误";
                } else if (strSubstring3.isEmpty()) {
                    Response responseA2 = null;
                    String string3 = "";
                    int i10 = 0;
                    // Attempt 1 uses alternative route 1 and attempt 2 goes direct. Attempt 3
                    // swaps the host between its two domain forms and keeps the direct route.
                    // Other hosts use route 2 on attempt 3. Any successful response with a body
                    // ends the loop, even an empty one, which then reports 无法打开分享页面.
                    do {
                        i10++;
                        if (i10 == 1) {
                            ProxyConfig.settings.proxyUrl = HttpUrl.get(ProxyConfig.proxyAddress(i10));
                        } else if (i10 == 2) {
                            ProxyConfig.settings.proxyUrl = null;
                        } else if (i10 == 3) {
                            if (str.contains("123pan.com")) {
                                str = str.replace("123pan.com", "123pan.cn");
                            } else if (str.contains("123pan.cn")) {
                                str = str.replace("123pan.cn", "123pan.com");
                            } else {
                                ProxyConfig.settings.proxyUrl = HttpUrl.get(ProxyConfig.proxyAddress(2));
                            }
                        } else {
                            break;
                        }
                        try {
                            e_2 getRequest2 = new GetRequest(str);
                            getRequest2.headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                            getRequest2.headers.put("Referer", str);
                            responseA2 = getRequest2.execute();
                            if (responseA2.isSuccessful()) {
                                ResponseBody body2 = responseA2.body();
                                if (body2 != null) {
                                    string3 = body2.string();
                                    continue;
                                }
                            }
                        } catch (Exception ex2) {
                        }
                        closeResponse(responseA2);
                        responseA2 = null;
                    } while (responseA2 == null);
                    if (responseA2 != null && !string3.isEmpty()) {
                        try {
                            int iIndexOf3 = string3.indexOf("window.g_initialProps = ");
                            if (iIndexOf3 == -1) {
                                if (string3.contains("分享页面不存在")) {
                                    str2 = "分享页面不存在";
                                } else if (string3.contains("<span>滑块验证</span>")) {
                                    str2 = "需要分享码";
                                } else {
                                    // The throw exists only to reach the catch below, so unknown
                                    // pages report 获取失败.
                                    throw new Exception("请求失败");
                                }
                            } else {
                                // 24 is the length of the marker "window.g_initialProps = ". The
                                // JSON is taken from there up to the first ';'. Any parse or
                                // missing-key failure ends in the catch and reports 获取失败.
                                iIndexOf3 += 24;
                                int iIndexOf4 = string3.indexOf(";", iIndexOf3);
                                if (iIndexOf4 == -1) {
                                    throw new Exception("请求失败");
                                }
                                JsonArray jsonArrayC = JsonParser.parseString(string3.substring(iIndexOf3, iIndexOf4)).getAsJsonObject().get("reslist").getAsJsonObject().get("data").getAsJsonObject().get("InfoList").getAsJsonArray();
                                for (int i11 = 0; i11 < jsonArrayC.size(); i11++) {
                                    arrayList.add(new ListItemWrapper(new FileEntry2(strSubstring4, "", jsonArrayC.get(i11).getAsJsonObject())));
                                }
                                str2 = "成功";
                            }
                        } catch (Exception ex3) {
                            str2 = "获取失败";
                        }
                    } else {
                        str2 = "无法打开分享页面";
                    }
                } else {
                    str2 = PanUtils.parsePanShare(new FileEntry2(strSubstring4, strSubstring3.trim(), "", 0, 1, 0, 1), arrayList);
                }
            } else {
                str2 = "地址错误";
            }
        } else if (!str.contains("www.ilanzou.com") && !string.contains("www.ilanzou.com/s/")) {
            if (string.contains("<div class=\"fileinfoleft\">文件大小：</div>") || string.contains("\">的分享文件</span>") || string.contains("woozooo.com") || string.contains(">显示更多文件</span>") || string.contains("text(\"获取失败，请重试") || string.contains("class=\"n_filesize\">")) {
                ArrayList arrayList3 = new ArrayList();
                str2 = PanUtils.parseShareLink(str, arrayList3);
                if (str2.equals("成功")) {
                    ArrayList arrayList4 = downloadFragment.pendingTasks;
                    arrayList4.clear();
                    arrayList4.add(str);
                    for (int i12 = 0; i12 < arrayList3.size(); i12++) {
                        arrayList.add(new ListItemWrapper((FileEntry) arrayList3.get(i12)));
                    }
                }
            } else if (string.contains("\"message\":\"分享页面不存在\"") || string.contains("系统升级维护中")) {
                str2 = "分享页面不存在";
            } else {
                str2 = "分享地址不存在 或 不支持的网盘";
            }
        } else {
            // The back entry placed first in selectedItems keeps the share URL. fileType 0 makes
            // case 9 answer it with message 7.
            str2 = PanUtils.parseNewShareLink(str, arrayList);
            FolderEntry folderEntry = new FolderEntry();
            folderEntry.shareUrl = str;
            folderEntry.folderName = "     返回上级目录";
            folderEntry.fileType = 0;
            ArrayList arrayList5 = downloadFragment.selectedItems;
            arrayList5.clear();
            arrayList5.add(folderEntry);
        }
        // Message 0 always carries the status text. The list is empty on every path that did not
        // fill it.
        Message messageObtain2 = Message.obtain();
        messageObtain2.what = 0;
        messageObtain2.obj = new NameItemsHolder(str2, arrayList);
        handler.sendMessage(messageObtain2);
    }

    /**
     * This lists one folder for the fragment. A non-empty folderUrl uses PanUtils.listLanzou;
     * otherwise the entry's own POST request is used. The result always reaches the fragment's
     * handler.
     */
    private void loadFolder() {
        DownloadFragment downloadFragment = (DownloadFragment) this.target;
        ArrayList arrayList = new ArrayList<>();
        FileEntry fileEntry = (FileEntry) this.arg;
        Handler handler = downloadFragment.handler;
        if (!fileEntry.folderUrl.isEmpty()) {
            ArrayList arrayList2 = new ArrayList();
            String strY = PanUtils.parseShareLink(fileEntry.folderUrl, arrayList2);
            Log.e("打开目录", fileEntry.folderUrl + "   " + strY);
            ArrayList arrayList3 = new ArrayList();
            if (strY.equals("成功")) {
                for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                    arrayList3.add(new ListItemWrapper((FileEntry) arrayList2.get(i4)));
                }
            }
            Message messageObtain = Message.obtain();
            // Entries whose name contains this marker are back entries and get message 5. Every
            // other folder is pushed onto pendingTasks before message 6, so the stack grows by one
            // per opened folder.
            if (fileEntry.name.contains("       返回上级目录")) {
                messageObtain.what = 5;
            } else {
                ArrayList arrayList4 = downloadFragment.pendingTasks;
                arrayList4.add(fileEntry.folderUrl);
                messageObtain.what = 6;
            }
            messageObtain.obj = new NameItemsHolder(strY, arrayList3);
            handler.sendMessage(messageObtain);
            return;
        }
        String str = "获取列表出错";
        arrayList.clear();
        String strW = PanUtils.extractOrigin(fileEntry.host);
        String strY2;
        try {
            // postData keeps "pg=1", and the current page is substituted on each request. For
            // example, page 3 sends "pg=3". If the request throws, the body is empty and the
            // default error text is kept.
            strY2 = PanUtils.postForm(fileEntry.requestUrl, fileEntry.host, fileEntry.postData.replace("pg=1", "pg=" + fileEntry.page));
        } catch (Exception ex) {
            strY2 = "";
        }
        // A reply without "zt" keeps 获取列表出错. zt 3 means 密码错误 and zt 4 gives the retry notice. Any
        // other code except 1 and 2 uses the server's "info" text when it has one.
        if (strY2.contains("\"zt\"")) {
            JsonObject jsonObjectD2 = JsonParser.parseString(strY2).getAsJsonObject();
            int iB = jsonObjectD2.get("zt").getAsInt();
            if (iB == 1) {
                JsonArray jsonArrayC = jsonObjectD2.get("text").getAsJsonArray();
                int size = jsonArrayC.size();
                for (int i5 = 0; i5 < size; i5++) {
                    FileEntry fileEntry2 = new FileEntry();
                    fileEntry2.name = jsonArrayC.get(i5).getAsJsonObject().get("name_all").getAsString();
                    fileEntry2.time = jsonArrayC.get(i5).getAsJsonObject().get("time").getAsString();
                    fileEntry2.size = jsonArrayC.get(i5).getAsJsonObject().get("size").getAsString();
                    // The download URL is the host's base URL plus "/" plus the item id.
                    fileEntry2.url = PathJoiner.join(strW, "/").append(jsonArrayC.get(i5).getAsJsonObject().get("id").getAsString()).toString();
                    arrayList.add(fileEntry2);
                }
                // a full page means there may be more: the entry itself becomes the next-page item
                if (size == 50) {
                    // This changes the entry passed in, and that same object is appended as the
                    // last item. Running it again fetches the following page. 50 is taken as the
                    // full page size.
                    fileEntry.page++;
                    arrayList.add(fileEntry);
                }
                str = "成功";
            } else if (iB != 2) {
                if (iB == 3) {
                    str = "密码错误";
                } else if (iB != 4) {
                    try {
                        str = jsonObjectD2.get("info").getAsString();
                    } catch (Exception unused2) {
                    }
                } else {
                    str = "刷太快，请重试！或者打开链接太久了，页面失效了，请重新打开连接！";
                }
            } else if (arrayList.isEmpty()) {
                str = "没有文件";
            } else {
                str = "成功";
            }
        }
        // Items are wrapped only on success. A failure sends the message with an empty list.
        ArrayList arrayList5 = new ArrayList();
        if (str.equals("成功")) {
            for (int i6 = 0; i6 < arrayList.size(); i6++) {
                arrayList5.add(new ListItemWrapper((FileEntry) arrayList.get(i6)));
            }
        }
        Message messageObtain2 = Message.obtain();
        messageObtain2.what = 2;
        messageObtain2.obj = new NameItemsHolder(str, arrayList5);
        handler.sendMessage(messageObtain2);
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrieved((Typeface) this.arg);
                break;
            case 1: {
                w_2 extractor = (w_2) this.target;
                app.filemanager.FileEntry fileEntry = (app.filemanager.FileEntry) this.arg;
                // Entries are extracted beside the archive, into the folder that holds it, with
                // the separator appended.
                String strDstPath = new File(fileEntry.path).getParent() + File.separator;
                String str;
                try {
                    FileInputStream fileInputStream = new FileInputStream(fileEntry.path);
                    ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
                    str = "";
                    while (true) {
                        ZipEntry nextEntry;
                        try {
                            nextEntry = zipInputStream.getNextEntry();
                        } catch (Exception e) {
                            zipInputStream.close();
                            throw e;
                        }
                        if (nextEntry == null) {
                            break;
                        }
                        try {
                            byte[] bArr = new byte[1048576];
                            String name = nextEntry.getName();
                            Log.e("unZip: ", name);
                            // With a document tree, writes go through DocumentsContract. Without
                            // one, plain java.io files are used. Both paths reject escaping entry
                            // names first.
                            if (fileEntry.launcher != null) {
                                // reject entries that would land outside the target folder
                                if (!new File(strDstPath + name).getCanonicalPath().startsWith(new File(strDstPath).getCanonicalPath() + File.separator)) {
                                    throw new Exception("解压失败");
                                }
                                // walk the entry path through the document tree, creating folders as needed
                                String[] strArrSplit = name.split(File.separator);
                                androidx.activity.result.c folder = fileEntry.launcher;
                                String targetPath = strDstPath;
                                for (int i4 = 0; i4 < strArrSplit.length; i4++) {
                                    // The tree position is mirrored as a plain path. File.exists
                                    // decides between looking up an existing folder and creating
                                    // one, which only matches the tree when its root is the
                                    // archive's folder.
                                    targetPath = targetPath + (targetPath.endsWith("/") ? "" : "/") + strArrSplit[i4];
                                    Log.e("当前", targetPath);
                                    if (i4 == strArrSplit.length - 1) {
                                        if (nextEntry.isDirectory()) {
                                            if (new File(targetPath).exists()) {
                                                folder = w_2.B(folder, strArrSplit[i4], true);
                                                if (folder == null) {
                                                    throw new Exception("找不到目录：" + strArrSplit[i4]);
                                                }
                                            } else {
                                                String partName = strArrSplit[i4];
                                                Uri parentUri = (Uri) folder.d;
                                                Context context = (Context) folder.c_2;
                                                Uri uri = null;
                                                try {
                                                    uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "vnd.android.document/directory", partName);
                                                } catch (Exception unused) {
                                                }
                                                androidx.activity.result.c created = null;
                                                if (uri != null) {
                                                    created = new androidx.activity.result.c(folder, context, uri, 12);
                                                }
                                                if (created == null) {
                                                    throw new Exception("创建目录失败：" + strArrSplit[i4]);
                                                }
                                                folder = created;
                                            }
                                        } else {
                                            // An old document of the same name is deleted when
                                            // the plain path reports it present, so the new
                                            // document replaces it.
                                            if (new File(targetPath).exists()) {
                                                androidx.activity.result.c existing = w_2.B(folder, strArrSplit[i4], false);
                                                if (existing != null) {
                                                    try {
                                                        DocumentsContract.deleteDocument(((Context) existing.c_2).getContentResolver(), (Uri) existing.d);
                                                    } catch (Exception unused) {
                                                    }
                                                }
                                            }
                                            String partName = strArrSplit[i4];
                                            Uri parentUri = (Uri) folder.d;
                                            Context context = (Context) folder.c_2;
                                            Uri uri = null;
                                            try {
                                                uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "*/*", partName);
                                            } catch (Exception unused) {
                                            }
                                            androidx.activity.result.c created = uri != null ? new androidx.activity.result.c(folder, context, uri, 12) : null;
                                            OutputStream outputStreamOpenOutputStream = App.instance.getContentResolver().openOutputStream((Uri) created.d, "rw");
                                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStreamOpenOutputStream, 1048576);
                                            try {
                                                while (true) {
                                                    int i9 = zipInputStream.read(bArr, 0, 1048576);
                                                    if (i9 == -1) {
                                                        break;
                                                    }
                                                    bufferedOutputStream.write(bArr, 0, i9);
                                                    // Each 1 MiB chunk is flushed as soon as it is
                                                    // written.
                                                    bufferedOutputStream.flush();
                                                }
                                            } catch (Exception e) {
                                                outputStreamOpenOutputStream.close();
                                                throw e;
                                            }
                                            bufferedOutputStream.close();
                                            try {
                                                outputStreamOpenOutputStream.flush();
                                                outputStreamOpenOutputStream.close();
                                            } catch (Exception unused) {
                                            }
                                        }
                                    } else if (new File(targetPath).exists()) {
                                        folder = w_2.B(folder, strArrSplit[i4], true);
                                        if (folder == null) {
                                            throw new Exception("找不到目录：" + strArrSplit[i4]);
                                        }
                                    } else {
                                        Log.e("为什么创建失败", ((Uri) folder.d).toString() + "   " + strArrSplit[i4]);
                                        String partName = strArrSplit[i4];
                                        Uri parentUri = (Uri) folder.d;
                                        Context context = (Context) folder.c_2;
                                        Uri uri = null;
                                        try {
                                            uri = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "vnd.android.document/directory", partName);
                                        } catch (Exception unused) {
                                        }
                                        androidx.activity.result.c created = null;
                                        if (uri != null) {
                                            created = new androidx.activity.result.c(folder, context, uri, 12);
                                        }
                                        if (created == null) {
                                            throw new Exception("创建目录失败：" + strArrSplit[i4]);
                                        }
                                        folder = created;
                                    }
                                }
                            } else {
                                File file = new File(strDstPath + name);
                                // reject entries that would land outside the target folder
                                if (!file.getCanonicalPath().startsWith(new File(strDstPath).getCanonicalPath() + File.separator)) {
                                    throw new Exception("解压失败");
                                }
                                if (nextEntry.isDirectory()) {
                                    file.mkdirs();
                                } else {
                                    // Parent folders are created here because a file entry may
                                    // come before, or without, its directory entries.
                                    file.getParentFile().mkdirs();
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    BufferedOutputStream bufferedOutputStream2 = new BufferedOutputStream(fileOutputStream, 1048576);
                                    try {
                                        while (true) {
                                            int i10 = zipInputStream.read(bArr, 0, 1048576);
                                            if (i10 == -1) {
                                                break;
                                            }
                                            bufferedOutputStream2.write(bArr, 0, i10);
                                            bufferedOutputStream2.flush();
                                        }
                                    } catch (Exception e) {
                                        fileOutputStream.close();
                                        throw e;
                                    }
                                    bufferedOutputStream2.close();
                                    try {
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (Exception unused2) {
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // The first failing entry stops extraction. Its message becomes the
                            // result, and an empty message becomes 解压失败. An empty result means
                            // every entry succeeded.
                            String message = ex.getMessage();
                            str = message.isEmpty() ? "解压失败" : message;
                            break;
                        }
                    }
                    zipInputStream.close();
                    try {
                        fileInputStream.close();
                    } catch (Exception unused3) {
                    }
                } catch (Exception ex2) {
                    str = ex2.getMessage();
                    if (str.isEmpty()) {
                        str = "解压失败";
                    }
                }
                Log.e("解压结果", str);
                Message messageObtain = Message.obtain();
                messageObtain.what = 0;
                // The reported folder is the archive path minus its extension. For example,
                // "/x/a.zip" gives "/x/a".
                messageObtain.obj = new ExtractEntry(str, fileEntry.path.substring(0, fileEntry.path.lastIndexOf(".")));
                ((MessageHandler) extractor.I).sendMessage(messageObtain);
                break;
            }
            case 2: {
                Runnable runnable2 = (Runnable) this.arg;
                DialogRunner dialogRunner = (DialogRunner) this.target;
                // runNext sits in finally, so the queue moves on even when the task throws.
                try {
                    runnable2.run();
                } finally {
                    dialogRunner.runNext();
                }
                break;
            }
            case 3: {
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) gives 0 to 999, so the delay is 5000 to 5999 ms.
                int iNextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextRunnable((Context) this.arg, 1), iNextInt + 5000);
                break;
            }
            case 4:
                ((ViewHolder) this.target).iconPackGetter.loadIcon((AppEntry) this.arg);
                break;
            case 5: {
                AdbTransport adbTransport = (AdbTransport) this.target;
                AdbTransport adbTransport2 = (AdbTransport) this.arg;
                // Messages are read into the incoming queue until a stop is requested, the read
                // thread is interrupted, or any read fails.
                while (!adbTransport.stopRequested && !adbTransport.readThread.isInterrupted()) {
                    try {
                        SocketMessage socketMessageA = SocketMessage.read(adbTransport.inputStream);
                        ((LinkedBlockingQueue) adbTransport.channels.incoming).add(socketMessageA);
                    } catch (Exception unused4) {
                        break;
                    }
                }
                // The stop flag is cleared once the read loop has ended.
                adbTransport.stopRequested = false;
                // All open streams are closed, with errors ignored, and the map is emptied under
                // the lock on arg. Waiters woken by notifyAll can only resume after the lock is
                // released, so they always see running set to false.
                synchronized (adbTransport2) {
                    HashMap map = (HashMap) adbTransport.channels.streams;
                    Iterator it = map.values().iterator();
                    while (it.hasNext()) {
                        try {
                            ((AdbStream) it.next()).close();
                        } catch (Exception unused5) {
                        }
                    }
                    map.clear();
                    adbTransport2.notifyAll();
                    adbTransport2.running = false;
                }
                break;
            }
            case 6:
                ((MyDb) this.target).insertFileInfo((String) this.arg);
                break;
            case 7: {
                CacheHelper cacheHelperCreateFileDao = MyDb.instance.createFileDao();
                File file2 = (File) this.target;
                String path = file2.getPath();
                String parent2 = file2.getParent();
                String str2 = (String) this.arg;
                // The new path is the old parent plus the new name. For example, "/a/b.txt"
                // renamed to "c.txt" binds ("c.txt", "/a/c.txt", "/a/b.txt"). A file with no
                // parent gives "null/c.txt".
                String str3 = parent2 + "/" + str2;
                MyDb myDb = cacheHelperCreateFileDao.db;
                myDb.checkNotSuspended();
                DbHelper dbHelper = cacheHelperCreateFileDao.renameStatement;
                DbStatement dbStatementA = dbHelper.acquire();
                if (str2 == null) {
                    dbStatementA.bindNull(1);
                } else {
                    dbStatementA.bindString(1, str2);
                }
                if (str3 == null) {
                    dbStatementA.bindNull(2);
                } else {
                    dbStatementA.bindString(2, str3);
                }
                if (path == null) {
                    dbStatementA.bindNull(3);
                } else {
                    dbStatementA.bindString(3, path);
                }
                try {
                    myDb.toggleTransaction();
                    // setTransactionSuccessful is reached only when the update does not throw.
                    // endTransaction and the statement release run in every case.
                    try {
                        dbStatementA.executeUpdateDelete();
                        myDb.setTransactionSuccessful();
                    } finally {
                        myDb.endTransaction();
                    }
                } finally {
                    dbHelper.release(dbStatementA);
                }
                break;
            }
            case 8:
                resolveShare();
                break;
            case 9: {
                DownloadFragment downloadFragment = (DownloadFragment) this.target;
                String strA;
                ArrayList arrayList = new ArrayList<>();
                FolderEntry folderEntry = (FolderEntry) this.arg;
                // An entry with neither a folder id nor a file id re-lists the share root from its
                // URL.
                if (folderEntry.folderId == 0 && folderEntry.fileId == 0) {
                    strA = PanUtils.parseNewShareLink(folderEntry.shareUrl, arrayList);
                } else {
                    // Offset is the page number and the limit is 60. The timestamp field is a hash
                    // of the current time in ms, in upper case. The same query is sent both in the
                    // URL and as the body.
                    String sbA = "devType=6&devModel=Chrome&uuid=" + folderEntry.uuid + "&extra=2&timestamp=" + AppUtils.hash("" + System.currentTimeMillis()).toUpperCase() + "&shareId=" + folderEntry.shareId + "&folderId=" + folderEntry.folderId + "&offset=" + folderEntry.page + "&limit=60";
                    Log.e("str_post", sbA);
                    try {
                        PostRequest postRequest = new PostRequest("https://api.ilanzou.com/unproved/share/list?" + sbA);
                        postRequest.headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                        postRequest.headers.put("Referer", "https://www.ilanzou.com/");
                        MediaType mediaTypeParse = MediaType.parse("application/json;charset=UTF-8");
                        postRequest.content = sbA;
                        postRequest.mediaType = mediaTypeParse;
                        Response responseA = postRequest.execute();
                        if (!responseA.isSuccessful()) {
                            closeResponse(responseA);
                            throw new Exception("请求失败");
                        }
                        ResponseBody body = responseA.body();
                        if (body == null) {
                            throw new Exception("请求失败");
                        }
                        String string = body.string();
                        Log.e("得到结果", string);
                        // A reply without "totalPage" is reported as 不存在文件. Parse or request
                        // failures become 获取失败.
                        if (string.indexOf("totalPage") != -1) {
                            JsonObject jsonObjectD = JsonParser.parseString(string).getAsJsonObject();
                            int iB2 = jsonObjectD.get("totalPage").getAsInt();
                            JsonArray jsonArrayC2 = jsonObjectD.get("list").getAsJsonArray();
                            for (int i11 = 0; i11 < jsonArrayC2.size(); i11++) {
                                FolderEntry folderEntry2 = new FolderEntry();
                                folderEntry2.fileType = jsonArrayC2.get(i11).getAsJsonObject().get("fileType").getAsInt();
                                folderEntry2.updateTime = jsonArrayC2.get(i11).getAsJsonObject().get("updTime").getAsString();
                                // Items without "fileId" are folders. Every item inherits the
                                // share id, URL and uuid so it can be opened later.
                                if (jsonArrayC2.get(i11).getAsJsonObject().get("fileId") == null) {
                                    folderEntry2.folderId = jsonArrayC2.get(i11).getAsJsonObject().get("folderId").getAsInt();
                                    folderEntry2.folderName = jsonArrayC2.get(i11).getAsJsonObject().get("folderName").getAsString();
                                } else {
                                    folderEntry2.fileId = jsonArrayC2.get(i11).getAsJsonObject().get("fileId").getAsInt();
                                    folderEntry2.fileName = jsonArrayC2.get(i11).getAsJsonObject().get("fileName").getAsString();
                                    folderEntry2.fileSize = jsonArrayC2.get(i11).getAsJsonObject().get("fileSize").getAsInt();
                                }
                                folderEntry2.shareId = folderEntry.shareId;
                                folderEntry2.shareUrl = folderEntry.shareUrl;
                                folderEntry2.uuid = folderEntry.uuid;
                                arrayList.add(new ListItemWrapper(folderEntry2));
                            }
                            int i12 = folderEntry.page;
                            // While pages remain, a "加载更多" item with fileType 3 is added. It
                            // copies the folder id and holds the next page number.
                            if (i12 < iB2) {
                                FolderEntry folderEntry3 = new FolderEntry();
                                folderEntry3.uuid = folderEntry.uuid;
                                folderEntry3.shareId = folderEntry.shareId;
                                folderEntry3.shareUrl = folderEntry.shareUrl;
                                folderEntry3.folderId = folderEntry.folderId;
                                folderEntry3.page = i12 + 1;
                                folderEntry3.folderName = "         加载更多";
                                folderEntry3.fileType = 3;
                                arrayList.add(new ListItemWrapper(folderEntry3));
                            }
                            strA = "成功";
                        } else {
                            strA = "不存在文件";
                        }
                    } catch (Exception e2) {
                        strA = "获取失败";
                    }
                }
                Message messageObtain2 = Message.obtain();
                int i13 = folderEntry.fileType;
                // The reply kind follows the requesting entry's type. 3 appends a page as message
                // 2, and 0 is message 7. 2 opens a folder: it is pushed onto selectedItems as type
                // 0 and sent as message 8. Any other type leaves the message at 0.
                if (i13 == 3) {
                    messageObtain2.what = 2;
                } else if (i13 == 0) {
                    messageObtain2.what = 7;
                } else if (i13 == 2) {
                    folderEntry.fileType = 0;
                    ArrayList arrayList5 = downloadFragment.selectedItems;
                    arrayList5.add(folderEntry);
                    Log.e("打开目录", "记忆级数：" + arrayList5.size());
                    messageObtain2.what = 8;
                }
                messageObtain2.obj = new NameItemsHolder(strA, arrayList);
                downloadFragment.handler.sendMessage(messageObtain2);
                break;
            }
            case 10: {
                DownloadFragment downloadFragment2 = (DownloadFragment) this.target;
                ArrayList arrayList6 = new ArrayList<>();
                FileEntry2 fileEntry2 = (FileEntry2) this.arg;
                String strU = PanUtils.parsePanShare(fileEntry2, arrayList6);
                Message messageObtain3 = Message.obtain();
                int i14 = fileEntry2.fileType;
                // Type 3 gives message 2 and type 2 gives message 3. Type 1 is pushed onto
                // pendingFiles and sent as message 4. Any other type leaves the message at 0.
                if (i14 == 3) {
                    messageObtain3.what = 2;
                } else if (i14 == 2) {
                    messageObtain3.what = 3;
                } else if (i14 == 1) {
                    downloadFragment2.pendingFiles.add(fileEntry2);
                    messageObtain3.what = 4;
                }
                messageObtain3.obj = new NameItemsHolder(strU, arrayList6);
                downloadFragment2.handler.sendMessage(messageObtain3);
                break;
            }
            case 11:
                loadFolder();
                break;
            default: {
                FileOperationManager fileOperationManager = (FileOperationManager) this.target;
                // The file is processed before message 100 is sent to the manager's handler.
                FileOperationManager.processFile((File) this.arg);
                fileOperationManager.handler.sendEmptyMessage(100);
                break;
            }
        }
    }
}
