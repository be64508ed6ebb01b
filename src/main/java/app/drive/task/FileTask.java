/*
 * Runs one remote-storage operation as an RxJava source. subscribe picks a branch by the action
 * code fixed at construction and reports through the emitter, usually one list of FileItem
 * followed by onComplete, or onError carrying a display message. The branches cover paged listings
 * from two HTTP APIs, share-link creation, form posts to one upload endpoint, a lookup delegated
 * to PanUtils, FTP listings over two pre-opened clients, and SMB listings via SMBJ or jcifs; any
 * other code falls through to a WebDAV listing. All work blocks on the subscribing thread. State
 * is shared with the caller through entry and config: paged branches advance entry.level and set
 * entry.flagged, SMB root listings may rewrite entry.value, and an empty config.ip is replaced
 * with a default base address.
 */
package app.drive.task;

import app.filemanager.RemoteAccount;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.util.Log;

import davmodel.DavEntryInfo;

import app.api.PanUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import jcifs.smb.SmbFile;

import app.smb.SmbFileTransfer;
import app.smb.WebDavTransfer;

import davmodel.DavItem;

import app.filemanager.FileItem;

import app.ftp.FtpFileUtils;

import z3.e_2;

import app.net2.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.apache.commons.net.ftp.FTPClient;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import sorting.EntryComparator;


import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.UtilHolder;
import app.util.ProxyConfig;

import webdav.ConnectionSession;

public final class FileTask implements ObservableOnSubscribe {
   /**
    * The folder or item the task acts on. Several branches write back into it (level, flagged,
    * value), so the caller reads the next-page cursor or the resolved share from this same object
    * after the task ends.
    */
   public final FileItem entry;
   /**
    * Account settings and any open FTP clients. Branches that find ip empty store a default base
    * address here, and that change stays in the account for later tasks.
    */
   public final RemoteAccount config;
   /**
    * Selects the branch in subscribe. Codes 0 to 9 each have their own branch; every other value
    * runs the WebDAV listing in the final else.
    */
   public final int action;

   /**
    * Uses action 0, the paged listing that puts folders first on page 1 and then adds files.
    */
   public FileTask(RemoteAccount config, FileItem entry) {
      this.action = 0;
      this.entry = entry;
      this.config = config;
   }

   @Override
   public final void subscribe(ObservableEmitter callback) throws Exception {
      // Each branch below ends in one of three ways: onNext then onComplete, onComplete alone, or
      // onError. Some parse steps sit outside any try, so malformed replies can also throw out of
      // subscribe itself.
      if (this.action == 9) {
         this.listSmbDirectory(callback);
         return;
      } else if (this.action == 7) {
         this.listPrimaryDisk(callback);
         return;
      } else if (this.action == 8) {
         this.listSecondaryDisk(callback);
         return;
      } else if (this.action == 5) {
         // The default is written into config, not into a local, so every later request on this
         // account uses it too.
         if (this.config.ip.isEmpty()) {
            this.config.ip = "https://www.123pan.com";
         }
         // The parent id comes from entry.value and the page number from entry.level. operateType
         // is "1" only at the root id "0" and "4" everywhere else. Example: value "0" and level 1
         // give parentFileId=0, Page=1 and operateType=1.
         String url =(this.config.ip + "/b/api/file/list/new?" + PanUtils.buildSignedQuery("/b/api/file/list/new")) + "&driveId=0&limit=100&next=0&orderBy=file_id&orderDirection=desc&parentFileId=" + this.entry.value + "&trashed=false&SearchData=&Page=" + this.entry.level + "&OnlyLookAbnormalFile=0&event=homeListFile&operateType=" + ((this.entry.value.equals("0")) ? "1" : "4") + "&inDirectSpace=false";
         // Sent as the Referer header and points at the folder being listed.
         String url_replace = this.config.ip+"/?homeFilePath="+this.entry.value;

         // Stays empty unless some attempt returns a successful response with a body. An empty
         // value leads to the generic failure below.
         String string = "";
         int retryCount = 0;

         // The loop makes at most two attempts. The first goes direct, with the shared proxy
         // cleared. The second goes through the proxy from ProxyConfig.proxyUrl(2), and the
         // third pass breaks out. Only a successful response with a body ends the loop early.
         // Exceptions and non-success codes fall through to the next attempt.
         while (true) {
            ++retryCount;
            if (retryCount == 1) {
               // ProxyConfig.current is shared, so clearing it here makes the first attempt go
               // direct for every request that reads it.
               ProxyConfig.current.proxyUrl = null; 
            } else if (retryCount == 2) {
               // HttpUrl.get throws on a malformed address, and this line sits outside the try, so
               // a bad proxy address ends subscribe with that exception. Nothing resets the proxy
               // after the loop, so it stays set once the second attempt has run.
               HttpUrl proxyUrl = HttpUrl.get(ProxyConfig.proxyUrl(retryCount));
               ProxyConfig.current.proxyUrl = proxyUrl;
            } else {
               break; // 两次都失败，跳出循环
            }
            try {
               
               // A fresh request is built on each pass, so headers from the previous attempt are
               // not carried over.
               e_2 request = new GetRequest(url);
               request.headers.addHeader("Referer", url_replace);
               request.headers.addHeader("App-Version", "3");
               request.headers.addHeader("Platform", "web");
               request.headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
               request.headers.addHeader("sec-fetch-dest", "empty");
               request.headers.addHeader("sec-fetch-mode", "cors");
               request.headers.addHeader("sec-fetch-site", "same-origin");
               request.headers.addHeader("X-Requested-With", "com.quark.browser");
               // Identity comes from the account's uuid and token. An expired token does not fail
               // here; it shows up later as a non-zero code with an expiry message.
               request.headers.addHeader("loginuuid", this.config.uuid);
               request.headers.addHeader("User-Agent", UtilHolder.instance.userAgent);
               request.headers.addHeader("Authorization", "Bearer "+this.config.token);

               Response response = request.execute();
               // A success with a null body, like a non-success code, falls through to close and
               // moves on to the next attempt.
               if (response.isSuccessful()) {
                  ResponseBody body = response.body();
                  if (body != null) {
                     string = body.string();
                     // The loop exits before close is reached. OkHttp's ResponseBody.string()
                     // reads the whole body and closes it.
                     break;
                  }
               }
               response.close();
            } catch (Exception ignored) {}
         }
         JsonObject root = null;
         // Only non-empty text is parsed. A parse failure, or text that is not a JSON object,
         // leaves root null, and that is reported as a request failure.
         if (!string.isEmpty()) {
            Log.e("读取目录", string);

            try {
               root = JsonParser.parseString(string).getAsJsonObject();
            } catch (Exception ignored) {
            }
         }
         if (root == null) {
            string = "请求失败";
            callback.onError(new Throwable(string));
            return;
         } else if (root.get("code").getAsInt() != 0) {
            string = root.get("message").getAsString();
            if (string == null || string.isEmpty()) {
               string = "出错";
            }
            if (string.contains("token is expired")) {
               string = "登录失效，请重新选中网盘";
            }

            callback.onError(new Throwable(string));
            return;
         } else {
            ArrayList aList = new ArrayList();
            // Each element of data.InfoList becomes one FileItem. The raw object is kept in
            // listener so later actions can read fields not copied here.
            JsonArray jArr = root.get("data").getAsJsonObject().get("InfoList").getAsJsonArray();

            for (int i = 0; i < jArr.size(); ++i) {
               FileItem config = new FileItem();
               config.listener = jArr.get(i).getAsJsonObject();
               config.key = config.listener.get("FileName").getAsString();
               // FileId is read as a long and stored as text, which is the form the next listing
               // needs for parentFileId.
               config.value = "" + config.listener.get("FileId").getAsLong();
               // Type 1 marks a folder. Only files get a byte size in timeout and a formatted size
               // in hint.
               config.visible = (config.listener.get("Type").getAsInt() == 1);
               if (!config.visible) {
                  config.timeout = config.listener.get("Size").getAsLong();
                  config.hint = AppUtils.formatSize(config.timeout);
               }

               // 把 T 换成空格并去掉 + 之后的时区
               config.label=config.listener.get("CreateAt").getAsString();
               // A value shaped like yyyy-MM-ddTHH:mm:ss+zone becomes yyyy-MM-dd HH:mm:ss. Every T
               // is replaced, which is harmless in this fixed layout.
               config.label=config.label.replace("T"," ");
               // Only a "+" offset is cut off. A value ending in "Z" or a "-" offset keeps its
               // suffix.
               int plusIndex = config.label.indexOf("+");
               if (plusIndex != -1) {
                  config.label=config.label.substring(0, plusIndex);
               }


               aList.add(config);
            }
            // A full page of 100 updates flagged and level; a shorter page clears flagged and
            // leaves level as it was. Example: Total 250 at level 2 gives 250 > 200, so
            // flagged is true and level becomes 3.
            if (root.get("data").getAsJsonObject().get("Len").getAsInt() == 100) {
               //总数
               int total = root.get("data").getAsJsonObject().get("Total").getAsInt();
               //当前页数
               int page = this.entry.level;
               if (total > page*100) {
                  this.entry.flagged = true;
               }else{
                  this.entry.flagged = false;
               }
               this.entry.level = page+1;
            } else {
               this.entry.flagged = false;
            }
            // One page produces one emission. The caller checks entry.flagged to decide whether to
            // run another task for the next level.
            callback.onNext(aList);
            callback.onComplete();
         }
      } else if (this.action == 4) {

         // The fallback message is used when the reply cannot be read or holds no usable info.
         String msg4 = "读取目录出错";
         String info = "";
         JsonObject root;
         int code;
         ArrayList aList = new ArrayList();

         // Same folder-page request that action 0 sends for its first page. If root is null, the
         // get below throws, the outer catch swallows it, and the default message is emitted.
         root = PanUtils.fetchFolderPage(this.config, this.entry, true);
         try {
            code = root.get("zt").getAsInt();
            // Both 1 and 2 count as success here, while the file request in action 0 accepts only
            // 1.
            if (code == 1 || code == 2) {
               //成功
               JsonArray array2 = root.get("text").getAsJsonArray();
               int i = 0;
               while (i < array2.size()) {
                  FileItem folder = new FileItem();
                  folder.listener = array2.get(i).getAsJsonObject();
                  folder.key = folder.listener.get("name").getAsString();
                  folder.value = folder.listener.get("fol_id").getAsString();
                  folder.label = folder.listener.get("folder_des").getAsString();
                  folder.visible = true;
                  aList.add(folder);
                  ++i;
               }
               callback.onNext(aList);
               callback.onComplete();
               return;
            }
            // The message is taken from info first, then from text, then left at the default. The
            // literal string "null" is rejected as well as an empty value.
            try {
               info = root.get("info").getAsString();
            } catch (Exception e) {
               try {
                  info = root.get("text").getAsString();
               } catch (Exception ignored) {
               }
            }
            if (info != null && !info.isEmpty() && !info.equals("null")) {
               msg4 = info;
            }
         } catch (Exception ignored) {
         }

         callback.onError(new Throwable(msg4));
         return;
      } else if (this.action == 6) {

         // Holds the resulting link. Empty means no link was produced.
         String msg6 = "";

         if (this.config.ip.isEmpty()) {
            this.config.ip = "https://www.123pan.com";
         }

         // The query is signed for the share-creation path, in the same way as the listing URL in
         // action 5.
         String url_post = this.config.ip+"/b/api/share/create?"+PanUtils.buildSignedQuery("/b/api/share/create");

         String postData = "";
         try {
            JSONObject jsonObject = new JSONObject();

            // Fixed payload fields. The expiration lies far in the future and sharePwd is empty,
            // so the share has no password.
            jsonObject.put("displayStatus", 1);
            jsonObject.put("driveId", 0);
            jsonObject.put("event", "shareCreate");
            jsonObject.put("expiration", "2099-12-12T08:00:00+08:00");
            // Long.valueOf throws if the id is not numeric. The catch
            // then leaves postData empty, so no request is sent and the task completes without a
            // link.
            jsonObject.put("fileIdList", Long.valueOf(this.entry.value));
            jsonObject.put("fileNum", 1);
            jsonObject.put("isReward", 1);
            jsonObject.put("operatePlace", 2);
            jsonObject.put("renameVisible", false);
            jsonObject.put("shareModality", 4);
            jsonObject.put("shareName", this.entry.key);
            jsonObject.put("sharePwd", "");
            postData = jsonObject.toString();
         } catch (Exception ignored) {}

         if (!postData.isEmpty()) {
            String url_replace = this.config.ip+"/?homeFilePath="+this.entry.value;
            // Returns the response body as text. An empty string means the request produced
            // nothing to parse.
            String string2 =  PanUtils.postJsonWithToken(this.config, url_post, postData, url_replace);


            if (!string2.isEmpty()) {
               try {
                  JsonObject root = JsonParser.parseString(string2).getAsJsonObject();
                  // Both a code of 0 and a non-empty ShareKey are needed. The link is the base
                  // address, then "/s/", then the key; parse errors leave it empty.
                  if (root.get("code").getAsInt() == 0) {
                     String ShareKey = root.get("data").getAsJsonObject().get("ShareKey").getAsString();
                     if (!ShareKey.isEmpty()) {
                        msg6 = this.config.ip+"/s/"+ShareKey;
                     }
                  }
               } catch (Exception ignored) {}
            }

         }


         // The link is passed as the message of the error event, and when no link was made the
         // task completes without emitting anything, so subscribers must read onError to get the
         // result.
         if (msg6.isEmpty()) {
            callback.onComplete();
            return;
         } else {
            callback.onError(new Throwable(msg6));
            return;
         }
      } else if (this.action == 3) {
         // Holds the result text. Empty means there is nothing to report.
         String msg4 = "";

         if (this.config.ip.isEmpty()) {
            this.config.ip = "https://pc.woozooo.com";
         }

         String finalUrl3 = this.config.ip+"/doupload.php";
         // The form body depends on the entry kind: files send file_id and folders send folder_id,
         // each with its own task code.
         String dat3 = "task=22&file_id="+this.entry.value;
         if (this.entry.visible) {
            dat3 = "task=18&folder_id="+this.entry.value;
         }
         String url_replace3 = this.config.ip+"/mydisk.php?item=files&action=index&u="+this.config.lzyUid;
         // Authenticated by the account's stored cookies, with a Referer built from the user id.
         String string = PanUtils.postWithCookie(this.config.lzyCookies, finalUrl3, dat3, url_replace3);

         if (!string.isEmpty()) {
            // Unlike the other branches, this parse has no try, so a non-JSON reply throws out of
            // subscribe.
            JsonObject root = JsonParser.parseString(string).getAsJsonObject();

            // On zt 1, folders take new_url, while files join is_newd and f_id with "/". A
            // non-empty pwd is added on a new line after a label.
            if (root.get("zt").getAsInt() == 1) {
               String pwd = root.get("info").getAsJsonObject().get("pwd").getAsString();

               if (this.entry.visible) {
                  msg4 = root.get("info").getAsJsonObject().get("new_url").getAsString();
               }else{
                  msg4 = root.get("info").getAsJsonObject().get("is_newd").getAsString()+"/"+root.get("info").getAsJsonObject().get("f_id").getAsString();
               }

               if (!pwd.isEmpty()) {
                  msg4 += "\n分享密码："+pwd;
               }

            }
         }

         // As in action 6, the produced text is delivered as the error message and an empty result
         // completes silently.
         if (msg4.isEmpty()) {
            callback.onComplete();
            return;
         } else {
            callback.onError(new Throwable(msg4));
            return;
         }


      } else if (this.action == 1) {
         // Here empty means success, the reverse of actions 3 and 6.
         String msg4 = "";

         if (this.config.ip.isEmpty()) {
            this.config.ip = "https://pc.woozooo.com";
         }

         String finalUrl3 = this.config.ip+"/doupload.php";
         // Chooses the task code and id field by entry kind, as action 3 does, but with different
         // codes.
         String dat3 = "task=6&file_id="+this.entry.value;
         if (this.entry.visible) {
            dat3 = "task=3&folder_id="+this.entry.value;
         }
         String url_replace3 = this.config.ip+"/mydisk.php?item=files&action=index&u="+this.config.lzyUid;
         String string = PanUtils.postWithCookie(
                 this.config.lzyCookies,
                 finalUrl3,
                 dat3,
                 url_replace3
         );


         if (!string.isEmpty()) {
            Log.e("删除文件", string);
            try {
               // zt 1 clears the message. Otherwise info is used, or fixed text if it is empty. A
               // parse failure gives fixed text, and an empty reply gives a separate
               // request-failed text.
               JsonObject root = JsonParser.parseString(string).getAsJsonObject();

               if (root.get("zt").getAsInt() == 1) {
                  msg4 = "";
               } else {
                  msg4 = root.get("info").getAsString();
                  if (msg4 == null || msg4.isEmpty()) {
                     msg4 = "删除出错";
                  }
               }
            } catch (Exception e) {
               msg4 = "删除出错";
            }
         } else {
            msg4 = "请求出错";
         }
         // Any remaining text is an error and an empty message completes. No item is emitted on
         // success.
         if (msg4.isEmpty()) {
            callback.onComplete();
         } else {
            callback.onError(new Throwable(msg4));
         }

         return;
      } else if (this.action == 2) {
         try {
            // The looked-up result is the single item. Exceptions are passed to onError instead of
            // escaping subscribe.
            callback.onNext(PanUtils.fetchShareInfo(this.config, this.entry));
            callback.onComplete();
         } catch (Exception error) {
            callback.onError(error);
         }
      } else if (this.action == 0) {
         ArrayList aList = new ArrayList();
         JsonObject root;

         // Only page 1 prepends folders, so later pages hold files only. Folder errors are
         // swallowed so the file request still runs.
         if (this.entry.level == 1) {
            // 第一页先加入文件夹
            root = PanUtils.fetchFolderPage(this.config, this.entry, true);
            try {
               int code = root.get("zt").getAsInt();
               if (code == 1 || code == 2) {
                  JsonArray folders = root.get("text").getAsJsonArray();
                  for (int i = 0; i < folders.size(); ++i) {
                     FileItem folder = new FileItem();
                     folder.listener = folders.get(i).getAsJsonObject();
                     folder.key = folder.listener.get("name").getAsString();
                     folder.value = folder.listener.get("fol_id").getAsString();
                     folder.label = folder.listener.get("folder_des").getAsString();
                     folder.visible = true;
                     aList.add(folder);
                  }
               }
            } catch (Exception ignored) {}
         }

         // The file page for the current entry.level. A null reply is reported at once as a
         // request failure.
         root = PanUtils.fetchFolderPage(this.config, this.entry, false);
         if (root == null) {
            callback.onError(new Throwable("请求失败"));
            return;
         }

         if (root.get("zt").getAsInt() == 1) {
            JsonArray files = root.get("text").getAsJsonArray();
            for (int i = 0; i < files.size(); ++i) {
               FileItem file = new FileItem();
               file.listener = files.get(i).getAsJsonObject();
               // name_all, id, size and time fill key, value, hint and label. size arrives as
               // display text, so timeout is not set for these files.
               file.key = file.listener.get("name_all").getAsString();
               file.value = file.listener.get("id").getAsString();
               file.visible = false;
               file.hint = file.listener.get("size").getAsString();
               file.label = file.listener.get("time").getAsString();
               aList.add(file);
            }
            // 不足 15 条时没有下一页
            if (files.size() < 15) {
               this.entry.flagged = false;
            } else {
               this.entry.flagged = true;
            }
            // Level advances after every successful page, including the last one. Example: level 1
            // with 15 files gives flagged true and level 2, and with 9 files gives flagged false
            // and level 2.
            this.entry.level++;
            callback.onNext(aList);
            callback.onComplete();
            return;
         }

         String info;
         try {
            info = root.get("info").getAsString();
         } catch (Exception e) {
            try {
               info = root.get("text").getAsString();
            } catch (Exception e1) {
               info = "";
            }
         }
         // Uses the same info-then-text fallback as action 4, with fixed text when neither holds
         // anything usable.
         callback.onError(new Throwable(info != null && !info.isEmpty() && !info.equals("null") ? info : "出错"));
         return;
      } else {
         RemoteAccount config = this.config;
         ArrayList aList;

         try {
            // Builds a new WebDAV client for this call, passing the three timeout values as given.
            ConnectionSession client = WebDavTransfer.buildClient(config, 20L, 20L, 10L);
            Log.e("读取目录", this.entry.value);
            // Lists the path in entry.value. Child paths below are made by appending names, so a
            // folder path is expected to end with "/".
            List items = client.list(this.entry.value);
            ArrayList folders = new ArrayList();
            ArrayList files = new ArrayList();

            for (DavItem item : (List<DavItem>) items) {
               DavEntryInfo resource = item.info;
               Date cmd = (Date) resource.modified;
               long time = cmd.getTime();
               // Entries whose modification time is 0 are skipped entirely, before any name
               // checks.
               if (time == 0L) {
                  continue;
               }
               String baseName = item.getName();
               // The child path is the parent path plus the item name, and a trailing "/" is added
               // below for folders.
               FileItem smbfile = new FileItem(baseName, this.entry.value + item.getName());
               // Empty names are dropped. Names starting with "." are kept only when
               // ConfigStore.config.fileHide is true.
               if (baseName != null && !baseName.isEmpty() && (ConfigStore.config.fileHide || !smbfile.key.startsWith("."))) {
                  // An item counts as a folder only when its content type is exactly
                  // "httpd/unix-directory".
                  smbfile.visible = "httpd/unix-directory".equals((String) item.info.contentType);
                  if (smbfile.visible) {
                     smbfile.value += "/";
                     folders.add(smbfile);
                  } else {
                     // Unboxes the reported size, so a missing size throws and the catch turns it
                     // into an error.
                     smbfile.timeout = (Long) resource.size; // 文件大小
                     smbfile.hint = AppUtils.formatSize(smbfile.timeout);
                     files.add(smbfile);
                  }
                  // Set for folders and files alike, from the same modification date that was
                  // checked above.
                  smbfile.label = UtilHolder.instance.dateFormat.format(cmd); // 时间
               }
            }

            // Folders and files are sorted separately with different comparator modes, then joined
            // with folders first.
            Collections.sort(folders, new EntryComparator(9));
            Collections.sort(files, new EntryComparator(10));
            aList = new ArrayList();
            if (!folders.isEmpty()) {
               aList.addAll(folders);
            }

            if (!files.isEmpty()) {
               aList.addAll(files);
            }
         } catch (Exception e) {// 异常时返回
            // Any failure, from building the client to reading a field, becomes one error carrying
            // the exception text or a fixed fallback.
            String msg4 = e.getMessage() == null ? "" : e.getMessage();
            if (msg4.isEmpty()) {
               msg4 = "读取目录失败";
            }
            callback.onError(new Throwable(msg4));
            return;
         }
         callback.onNext(aList);
         callback.onComplete();
      }
   }

   /**
    * Lists an FTP directory through the account's session client, which must already be connected;
    * this method never reconnects.
    */
   private final void listPrimaryDisk(ObservableEmitter callback) {
      String errorMessage = "";
      RemoteAccount remoteAccount = this.config;
      FileItem folder = this.entry;
      FTPClient primaryClient = remoteAccount.session;

      // A null or disconnected client fails at once with a prompt to reselect the account.
      if (primaryClient == null || !primaryClient.isConnected()) {
         errorMessage = "连接中断,请重新选中网盘";
         callback.onError(new Throwable(errorMessage));
         return;
      }

      ArrayList list;
      try {
         list = FtpFileUtils.listFtpDirectory(remoteAccount, folder);
      } catch (Exception error) {
         errorMessage = error.getMessage() == null ? "" : error.getMessage();
         if (errorMessage.isEmpty()) {
            errorMessage = "读取目录失败";
         }

         // Connection-loss messages are rewritten to the same reselect prompt. The session is also
         // dropped quietly, so later calls hit the early check above.
         if (errorMessage.contains("Connection reset") ||
                 errorMessage.contains("Broken pipe") ||
                 errorMessage.contains("Connection closed")) {
            errorMessage = "连接中断,请重新选中网盘";
            FtpFileUtils.disconnectFtpQuietly(remoteAccount.session);
         }

         callback.onError(new Throwable(errorMessage));
         return;
      }

      // A null result from the helper is treated as a failed read, not as an empty folder.
      if (list == null) {
         errorMessage = "读取目录失败";
         callback.onError(new Throwable(errorMessage));
         return;
      }

      callback.onNext(list);
      callback.onComplete();
   }

   /**
    * Mirrors listPrimaryDisk but uses the callback client and the Alt helpers. Changes to the
    * error mapping should be kept in step between the two.
    */
   private final void listSecondaryDisk(ObservableEmitter callback) {
      String errorMessage = "";
      RemoteAccount remoteAccount = this.config;
      FileItem folder = this.entry;
      FTPClient secondaryClient = remoteAccount.callback;

      if (secondaryClient == null || !secondaryClient.isConnected()) {
         errorMessage = "连接中断,请重新选中网盘";
         callback.onError(new Throwable(errorMessage));
         return;
      }

      ArrayList list;
      try {
         list = FtpFileUtils.listFtpDirectoryAlt(remoteAccount, folder);
      } catch (Exception error) {
         errorMessage = error.getMessage() == null ? "" : error.getMessage();
         if (errorMessage.isEmpty()) {
            errorMessage = "读取目录失败";
         }

         if (errorMessage.contains("Connection reset") ||
                 errorMessage.contains("Broken pipe") ||
                 errorMessage.contains("Connection closed")) {
            errorMessage = "连接中断,请重新选中网盘";
            FtpFileUtils.disconnectFtpQuietlyAlt(remoteAccount.callback);
         }

         callback.onError(new Throwable(errorMessage));
         return;
      }

      if (list == null) {
         errorMessage = "读取目录失败";
         callback.onError(new Throwable(errorMessage));
         return;
      }

      callback.onNext(list);
      callback.onComplete();
   }

   /**
    * Uses a fresh SMBJ connection per call when config.connected is false, and jcifs SmbFile URLs
    * otherwise. An empty entry.value means the share itself has not been chosen yet.
    */
   private final void listSmbDirectory(ObservableEmitter callback) throws Exception {
      String errorMessage = "";

      if (!this.config.connected) {
         AuthenticationContext authContext = new AuthenticationContext(
                 this.config.user,
                 this.config.password.toCharArray(),
                 this.config.domain
         );
         // Negotiates across SMB dialects, with 30-second request and socket timeouts.
         SmbConfig config = SmbConfig.builder()
                 .withMultiProtocolNegotiate(true)
                 .withTimeout(30L, TimeUnit.SECONDS)
                 .withSoTimeout(30L, TimeUnit.SECONDS)
                 .build();
         SMBClient client = new SMBClient(config);
         Connection connection = null;
         Session session = null;
         DiskShare share = null;

         try {
            connection = client.connect(this.config.ip, this.config.port);
            session = connection.authenticate(authContext);

            if (this.entry.value.isEmpty()) {
               // Each semicolon-separated name is probed by connecting and listing its root, and
               // failures are skipped silently. Example: rootShare "a;b" with only b reachable
               // leaves one share, so the listing goes on inside b.
               String[] shareNames = this.config.rootShare.split(";");
               ArrayList<FileItem> availableShares = new ArrayList<>();

               for (String shareName : shareNames) {
                  try {
                     share = (DiskShare) session.connectShare(shareName);
                     share.list("");

                     FileItem shareEntry = new FileItem(shareName, shareName);
                     shareEntry.label = "(共享名)";
                     availableShares.add(shareEntry);
                  } catch (Exception ignored) {
                  } finally {
                     // The probe share is closed and nulled on each pass, so the outer finally
                     // does not close it a second time.
                     if (share != null) {
                        try {
                           share.close();
                        } catch (Exception ignored) {}
                        share = null;
                     }
                  }
               }

               if (availableShares.size() == 0) {
                  // This message matches none of the keywords in the catch below, so it reaches
                  // the caller unchanged.
                  throw new Exception("共享名错误");
               }

               // With two or more reachable shares, the share list itself is emitted for the user
               // to choose from.
               if (availableShares.size() != 1) {
                  callback.onNext(availableShares);
                  callback.onComplete();
                  return;
               }

               // A single share is stored in entry.value, so the caller's entry now points into
               // it.
               this.entry.value = availableShares.get(0).value;
            }

            // 第一个反斜杠之前是共享名，之后是共享内的路径
            String sharePath = this.entry.value;
            String subPath = "";
            // Example: "docs\\a\\b" gives share "docs" and subPath "\\a\\b", while "docs" alone
            // gives an empty subPath for the share root.
            int backslashIndex = sharePath.indexOf("\\");
            if (backslashIndex != -1) {
               subPath = sharePath.substring(backslashIndex);
               sharePath = sharePath.substring(0, backslashIndex);
            }

            share = (DiskShare) session.connectShare(sharePath);
            System.out.println("shared:" + sharePath + "  path：" + subPath + "  完整：" + this.entry.value);
            List<FileIdBothDirectoryInformation> infos = share.list(subPath);

            // An empty listing is reported with the same share-name message used for unreachable
            // shares.
            if (infos.size() == 0) {
               callback.onError(new Throwable("共享名错误"));
               return;
            }

            ArrayList<FileItem> folders = new ArrayList<>();
            ArrayList<FileItem> files = new ArrayList<>();

            for (FileIdBothDirectoryInformation info : infos) {
               FileItem entry = new FileItem(
                       info.getFileName(),
                       this.entry.value + "\\" + info.getFileName()
               );
               // Removing all dots turns names made only of dots, such as "." and "..", into empty
               // strings, and those entries are skipped.
               String trimmedName = info.getFileName().replace(".", "");
               if (trimmedName.isEmpty() || (!ConfigStore.config.fileHide && entry.key.startsWith("."))) {
                  continue;
               }

               Date lastWriteTime = info.getLastWriteTime().toDate();
               entry.label = UtilHolder.instance.dateFormat.format(lastWriteTime);
               // The directory attribute bit decides the folder flag. Files take EndOfFile as
               // their byte size.
               if ((info.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0L) {
                  entry.visible = true;
                  folders.add(entry);
               } else {
                  entry.visible = false;
                  entry.timeout = info.getEndOfFile();
                  entry.hint = AppUtils.formatSize(entry.timeout);
                  files.add(entry);
               }
            }

            // Folders and files are sorted with separate comparator modes, then files are appended
            // so folders come first.
            Collections.sort(folders, new EntryComparator(7));
            Collections.sort(files, new EntryComparator(8));
            folders.addAll(files);
            callback.onNext(folders);
            callback.onComplete();
         } catch (Exception error) {
            // Known SMBJ and NT status texts map to fixed user messages. Other non-empty messages
            // pass through unchanged, and empty ones become a fixed connect-failed text.
            errorMessage = error.getMessage() == null ? "" : error.getMessage();
            if (errorMessage.contains("SMBv1 is not supported by SMBJ")) {
               errorMessage = "协议识别出错";
            } else if (errorMessage.contains("Authentication failed")) {
               errorMessage = "用户名或密码错误";
            } else if (errorMessage.contains("STATUS_BAD_NETWORK_NAME")) {
               errorMessage = "请确保分享目录正确";
            } else if (errorMessage.contains("STATUS_INVALID_PARAMETER")) {
               errorMessage = "无效的参数";
            } else if (errorMessage.contains("STATUS_ACCESS_DENIED")) {
               errorMessage = "无权限";
            }

            if (errorMessage.isEmpty()) {
               errorMessage = "连接失败";
            }

            callback.onError(new Throwable(errorMessage));
         } finally {
            // Closes in order share, session, connection, client, each in its own try so one
            // failure does not skip the rest. This also runs after the early returns above.
            if (share != null) {
               try {
                  share.close();
               } catch (Exception ignored) {}
            }

            if (session != null) {
               try {
                  session.close();
               } catch (Exception ignored) {}
            }

            if (connection != null) {
               try {
                  connection.close();
               } catch (Exception ignored) {}
            }

            try {
               client.close();
            } catch (Exception ignored) {}
         }

         // Keeps the jcifs path below from running after the SMBJ path has already emitted.
         return;
      }

      String shareBaseUrl = "";
      if (this.config.domain.isEmpty()) {
         shareBaseUrl = "smb://" + SmbFileTransfer.encodeUserInfo(this.config.user) + ":" + SmbFileTransfer.encodeUserInfo(this.config.password) + "@" + this.config.ip + ":" + this.config.port;
      } else {
         shareBaseUrl = "smb://" + this.config.domain + "\\" + SmbFileTransfer.encodeUserInfo(this.config.user) + ":" + SmbFileTransfer.encodeUserInfo(this.config.password) + "@" + this.config.ip + ":" + this.config.port;
      }

      shareBaseUrl = shareBaseUrl + "/";

      if (this.entry.value.isEmpty()) {
         ArrayList<FileItem> shareList = new ArrayList<>();
         String[] shareNames = this.config.rootShare.split(";");

         // Splitting an empty string yields one empty name, so the length is 0 only when rootShare
         // is made up entirely of ";" characters.
         if (shareNames.length == 0) {
            callback.onError(new Throwable("请输入共享名"));
            return;
         }

         for (String shareName : shareNames) {
            try {
               SmbFile folder = new SmbFile(shareBaseUrl + shareName + "/");
               folder.listFiles();

               FileItem shareEntry = new FileItem(shareName, shareName);
               shareEntry.label = "(共享名)";
               shareList.add(shareEntry);
            } catch (Exception error) {
               errorMessage = error.getMessage() == null ? "" : error.getMessage();
               // Only a missing network name skips a share. Any other error ends the whole listing
               // with that message.
               if (errorMessage.contains("network name cannot be found")) {
                  continue;
               }

               if (errorMessage.isEmpty()) {
                  errorMessage = "连接失败";
               }

               callback.onError(new Throwable(errorMessage));
               return;
            }
         }

         if (shareList.size() == 0) {
            callback.onError(new Throwable("找不到共享名"));
            return;
         }

         // The same single-versus-many rule as the SMBJ path: many shares are emitted for
         // choosing, and one is stored in entry.value.
         if (shareList.size() != 1) {
            callback.onNext(shareList);
            callback.onComplete();
            return;
         }

         this.entry.value = shareList.get(0).value;
      }

      ArrayList<FileItem> folders = new ArrayList<>();
      ArrayList<FileItem> files = new ArrayList<>();
      SmbFile[] fileList;

      try {
         // Paths here are joined with "/", while the SMBJ path uses backslashes, so entry values
         // from the two paths differ in form.
         SmbFile currentFolder = new SmbFile(shareBaseUrl + this.entry.value + "/");
         fileList = currentFolder.listFiles();
      } catch (Exception error) {
         errorMessage = error.getMessage() == null ? "" : error.getMessage();
         if (errorMessage.contains("system cannot find the file")) {
            errorMessage = "无权限查看此目录";
         }

         if (errorMessage.isEmpty()) {
            errorMessage = "连接失败";
         }

         callback.onError(new Throwable(errorMessage));
         return;
      }

      // A null array is reported as a read failure, separate from an empty folder, which is listed
      // normally.
      if (fileList == null) {
         errorMessage = "读取失败";
         callback.onError(new Throwable(errorMessage));
         return;
      }

      for (SmbFile smbFile : fileList) {
         FileItem entry = new FileItem();
         entry.key = smbFile.getName();

         // Uses the same dot-name rule as the other listings: hidden names are kept only when
         // fileHide is true.
         if (ConfigStore.config.fileHide || !entry.key.startsWith(".")) {
            long lastModified = smbFile.lastModified();
            // DateFormat.format accepts a Number and reads it as epoch milliseconds.
            entry.label = UtilHolder.instance.dateFormat.format(Long.valueOf(lastModified));
            entry.visible = smbFile.isDirectory();

            if (entry.visible) {
               // jcifs returns directory names ending in "/", so the slash is trimmed to keep key
               // a bare name before value joins it with "/".
               if (entry.key.endsWith("/")) {
                  entry.key = entry.key.substring(0, entry.key.length() - 1);
               }
               entry.value = this.entry.value + "/" + entry.key;
               folders.add(entry);
            } else {
               entry.value = this.entry.value + "/" + entry.key;
               entry.timeout = smbFile.length();
               entry.hint = AppUtils.formatSize(entry.timeout);
               files.add(entry);
            }
         }
      }

      // Sorted with comparator modes 5 and 6, then concatenated with folders before files.
      Collections.sort(folders, new EntryComparator(5));
      Collections.sort(files, new EntryComparator(6));
      folders.addAll(files);
      callback.onNext(folders);
      callback.onComplete();
   }

   /**
    * Lets the caller pick any branch of subscribe. Codes outside 0 to 9 run the WebDAV listing.
    */
   public FileTask(RemoteAccount config, FileItem entry, int action) {
      this.action = action;
      this.config = config;
      this.entry = entry;
   }
}
