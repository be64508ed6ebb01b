/*
 * Runs one remote-drive operation, picked by type, when an RxJava observer subscribes, and reports
 * the result through the emitter: onComplete on success, onError with a message on failure, and
 * onNext with DownloadProgress while a download copies bytes. subscribe dispatches on type. 0 sets
 * a description, 1 and 3 download a file into the local folder held in value, 2 and 4 rename
 * through cookie-based and token-based web APIs, 5 to 7 rename through the account's session, its
 * callback or SMB, and any other type renames over WebDAV. Every branch shares account, value and
 * req, and renames update req.key and req.value in place. The download loops read req.checked
 * after each chunk, so setting it to true stops them.
 */
package app.drive.task;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.weltatro.appmanage.db.MyDb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.api.PanUtils;

import app.filemanager.DownloadProgress;
import app.filemanager.FileItem;

import app.filemanager.RemoteAccount;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.UtilHolder;

import form.AjaxForm;

import jcifs.smb.SmbFile;

import app.smb.WebDavTransfer;

import app.http2.HttpHeaders;

import app.net2.GetRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import text.PathJoiner;

import webdav.ConnectionSession;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import z3.e_2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DriveTask implements ObservableOnSubscribe {
   /**
    * Chooses the branch in subscribe. The first constructor fixes it at 7, the SMB rename.
    */
   public final int type;
   public final RemoteAccount account;
   /**
    * Its meaning depends on type: the new name for renames, the description for type 0, and the
    * local target folder for downloads.
    */
   public final String value;
   /**
    * The remote item being worked on. Each branch reads its key as the name, value as an id or
    * path, and visible as the folder flag, which picks folder tasks, the ".rar" name and directory
    * attributes. Download branches also use checked as the stop flag and downloadUrl as the
    * address being resolved.
    */
   public final FileItem req;

   /**
    * Builds an SMB rename task, because type 7 dispatches to renameOnSmb with value as the new
    * name.
    */
   public DriveTask(String value, RemoteAccount account, FileItem req) {
      this.type = 7;
      this.account = account;
      this.value = value;
      this.req = req;
   }

   /**
    * Takes the same fields in another parameter order, and type is used as given.
    */
   public DriveTask(RemoteAccount account, FileItem req, String value, int type) {
      this.type = type;
      this.account = account;
      this.req = req;
      this.value = value;
   }

   /**
    * Takes the same fields in a third parameter order, and type is used as given.
    */
   public DriveTask(FileItem req, RemoteAccount account, String value, int type) {
      this.type = type;
      this.req = req;
      this.account = account;
      this.value = value;
   }

   /**
    * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
    * test. For folder "/dl/" and a key of "../x", the file resolves to "/x" and the result is
    * false. An IOException while resolving also returns false, which makes the callers refuse the
    * download.
    */
   private static boolean isInsideFolder(String folder, File file) {
      try {
         String base = new File(folder).getCanonicalPath();
         // getCanonicalPath drops any trailing separator, so it is added back. Without it, a
         // folder "/a/b" would also match "/a/bc/file".
         if (!base.endsWith(File.separator)) {
            base = base + File.separator;
         }
         return file.getCanonicalPath().startsWith(base);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Percent-escapes the characters that would end or split the user-info part of an smb:// URL.
    */
   private static String escapeUserInfo(String text) {
      // "%" must be replaced first. Otherwise the "%" of every escape added later would itself
      // become "%25". Example: "a@b:c" becomes "a%40b%3Ac".
      return text.replace("%", "%25").replace("@", "%40").replace(":", "%3A").replace("/", "%2F").replace("?", "%3F").replace("#", "%23");
   }

   /**
    * Two network steps come before the copy. download_info (or batch_download_info for folders)
    * returns a DownloadUrl whose "params" value is decoded. A GET on that address returns JSON
    * whose redirect_url is the real file. Folders are saved as req.key plus ".rar" inside value.
    */
   private final void downloadFile(ObservableEmitter callback) {
      // Clears the stop flag and any old address, so a previous run cannot stop or redirect this
      // one.
      req.checked = false;
      String error = "";
      req.downloadUrl = "";
      // An empty host falls back to a fixed default. It is written back into the shared account,
      // so later tasks on the same account reuse it.
      if (account.ip.isEmpty()) {
         account.ip = "https://www.123pan.com";
      }

      String url;
      String body;
      if (req.visible) {
         // A folder is requested as a batch of one id. req.value must parse as an int, or the
         // catch leaves the body empty.
         url = account.ip + "/b/api/file/batch_download_info?" + PanUtils.buildSignedQuery("/b/api/file/batch_download_info");
         try {
            JSONArray list = new JSONArray();
            JSONObject entry = new JSONObject();
            entry.put("fileId", Integer.valueOf(req.value));
            list.put(entry);
            JSONObject object = new JSONObject();
            object.put("fileIdList", list);
            body = object.toString();
         } catch (Exception e) {
            body = "";
         }
      } else {
         // A single file is described by the metadata stored in req.listener rather than by its id
         // alone.
         url = account.ip + "/b/api/file/download_info?" + PanUtils.buildSignedQuery("/b/api/file/download_info");
         try {
            JSONObject object = new JSONObject();
            object.put("driveId", 0);
            // Any missing key in req.listener throws, with the same empty-body result.
            object.put("etag", req.listener.get("Etag").getAsString());
            object.put("fileId", req.listener.get("FileId").getAsLong());
            object.put("fileName", req.listener.get("FileName").getAsString());
            object.put("s3keyFlag", req.listener.get("S3KeyFlag").getAsString());
            object.put("size", req.listener.get("Size").getAsLong());
            object.put("type", req.listener.get("Type").getAsLong());
            body = object.toString();
         } catch (Exception e) {
            body = "";
         }
      }

      String message;
      // An empty body means the request could not be built. It is reported with a fixed message
      // and no network call.
      if (body.isEmpty()) {
         message = "\u7ec4\u5305\u51fa\u9519";
      } else {
         String response = PanUtils.postJsonWithToken(account, url, body, account.ip + "/?homeFilePath=" + req.value);
         // postJsonWithToken returning an empty string is treated as a failed request.
         if (response.isEmpty()) {
            message = "\u8bf7\u6c42\u51fa\u9519";
         } else {
            try {
               JsonObject json = JsonParser.parseString(response).getAsJsonObject();
               // A code of 0 means success. Any other code carries a message in "message".
               if (json.get("code").getAsInt() == 0) {
                  String downloadUrl = json.get("data").getAsJsonObject().get("DownloadUrl").getAsString();
                  int index = downloadUrl.indexOf("params=");
                  if (index == -1) {
                     throw new Exception("\u8bf7\u6c42\u5931\u8d25");
                  }
                  String params = downloadUrl.substring(index + 7);
                  int end = params.indexOf("&");
                  String encoded = end != -1 ? params.substring(0, end) : params;
                  // the "params" query value is a base64-encoded address
                  req.downloadUrl = new String(Base64.decode(encoded, 0));
                  message = "";
               } else {
                  // An empty server message is replaced by a fixed text, and an expired token by a
                  // fixed re-login message.
                  message = json.get("message").getAsString();
                  if (message == null || message.isEmpty()) {
                     message = "\u83b7\u53d6\u5931\u8d25";
                  }
                  if (message.contains("token is expired")) {
                     message = "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u9009\u4e2d\u7f51\u76d8";
                  }
               }
            } catch (Exception e) {
               // A missing key, a non-object answer or a failed decode all end here with one fixed
               // message.
               message = "\u83b7\u53d6\u5931\u8d25";
            }
         }
      }

      // The second step runs only when the first produced no message and the decoded text starts
      // with "http". Otherwise the first step's message goes to onError at the end.
      if (message.isEmpty() && req.downloadUrl.startsWith("http")) {
         BufferedInputStream in = null;
         String redirect = "";
         Response response;
         try {
            // This GET fetches the decoded address. Its body is JSON that names the real file, not
            // the file itself.
            e_2 request = new GetRequest(req.downloadUrl);
            request.headers.addHeader("User-Agent",
                  "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
            response = request.execute();
            if (!response.isSuccessful()) {
               response.close();
               throw new Exception("\u8bf7\u6c42\u5931\u8d25");
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
               throw new Exception("\u8bf7\u6c42\u5931\u8d25");
            }
            redirect = responseBody.string();
         } catch (Exception e) {
            // A null response marks this step as failed, even if a body was read before the
            // exception.
            response = null;
         }

         // Failure of this GET clears the address and yields a request error, which skips the file
         // request below.
         if (response != null && !redirect.isEmpty()) {
            try {
               JsonObject json = JsonParser.parseString(redirect).getAsJsonObject();
               if (json.get("code").getAsInt() != 0) {
                  error = json.get("message").getAsString();
                  if (error == null || error.isEmpty()) {
                     error = "\u83b7\u53d6\u5931\u8d25";
                  }
                  if (error.contains("token is expired")) {
                     error = "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u9009\u4e2d\u7f51\u76d8";
                  }
               } else {
                  // On success the address is replaced by redirect_url, which must again start
                  // with "http" or the step fails.
                  req.downloadUrl = json.get("data").getAsJsonObject().get("redirect_url").getAsString();
                  if (!req.downloadUrl.startsWith("http")) {
                     error = "\u83b7\u53d6\u5931\u8d25";
                  }
               }
            } catch (Exception e) {
               error = "\u83b7\u53d6\u5931\u8d25";
            }
         } else {
            req.downloadUrl = "";
            error = "\u8bf7\u6c42\u51fa\u9519";
         }

         if (error.isEmpty() && req.downloadUrl.startsWith("http")) {
            // The stop flag is read once, before the file request. The stop message is preset so
            // that, when the flag is already set, the stop message reaches the onError below and
            // no file request is made.
            boolean stopped = req.checked;
            error = "\u4e3b\u52a8\u505c\u6b62\u4e0b\u8f7d";
            if (!stopped) {
               Log.e("\u4e0b\u8f7d\u5730\u5740", req.downloadUrl);
               Response fileResponse;
               ResponseBody fileBody;
               try {
                  e_2 request = new GetRequest(req.downloadUrl);
                  HttpHeaders headers = request.headers;
                  headers.addHeader("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
                  // The file GET adds a Referer of the account host and an Accept-Language header
                  // to the same User-Agent as the first request.
                  headers.addHeader("Referer", account.ip + "/");
                  headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
                  fileResponse = request.execute();
                  if (!fileResponse.isSuccessful()) {
                     fileResponse.close();
                     throw new Exception("\u8bf7\u6c42\u51fa\u9519");
                  }
                  fileBody = fileResponse.body();
                  if (fileBody == null) {
                     throw new Exception("\u8bf7\u6c42\u51fa\u9519");
                  }
               } catch (Exception e) {
                  // Both set to null mark the request as failed, which leads to the request error
                  // after this block.
                  fileResponse = null;
                  fileBody = null;
               }

               if (fileResponse != null && fileBody != null) {
                  File file;
                  // A folder is saved as key plus ".rar" and a file as key, both under value.
                  if (req.visible) {
                     file = new File(PathJoiner.join(value, "/").append(req.key).append(".rar").toString());
                  } else {
                     file = new File(PathJoiner.join(value, "/").append(req.key).toString());
                  }
                  // The download is refused unless the target resolves inside value. The body is
                  // closed first so the unused response is released.
                  if (!isInsideFolder(value + "/", file)) {
                     fileBody.close();
                     callback.onError(new Throwable("\u4e0b\u8f7d\u51fa\u9519"));
                     return;
                  }
                  // An existing file is replaced. Its database row for that path is removed only
                  // when the delete succeeds.
                  if (file.exists() && file.delete()) {
                     MyDb.instance.fileDao().deleteByPath(file.getPath());
                  }

                  InputStream source = null;
                  FileOutputStream fileOut = null;
                  BufferedOutputStream out = null;
                  try {
                     source = fileBody.byteStream();
                     fileOut = new FileOutputStream(file);
                     in = new BufferedInputStream(source);
                     out = new BufferedOutputStream(fileOut);
                     DownloadProgress progress = new DownloadProgress();
                     progress.total = fileBody.contentLength();
                     // Reads in 512 KiB chunks (524288 = 512 × 1024). A single read may return
                     // fewer bytes.
                     byte[] buffer = new byte[524288];
                     long downloaded = 0L;
                     int chunks = 0;
                     while (true) {
                        int read = in.read(buffer);
                        // End of stream. All four streams are closed before the file is recorded,
                        // so the file is complete on disk when it is registered.
                        if (read == -1) {
                           Util.closeQuietly(in);
                           Util.closeQuietly(out);
                           Util.closeQuietly(fileOut);
                           Util.closeQuietly(source);
                           // Files under the app folder's "cache" directory are not added to the
                           // database.
                           if (!file.getPath().contains("/" + ConfigStore.config.folderName + "/cache/")) {
                              MyDb.instance.addFile(file.getPath());
                           }
                           break;
                        }
                        downloaded += (long) read;
                        out.write(buffer, 0, read);
                        out.flush();
                        // progress is reported every third chunk
                        if (++chunks > 2) {
                           progress.current = downloaded;
                           // Example: after three full chunks, downloaded is 1,572,864. With a
                           // total of 3,145,728 the percent is floor(50.0) = 50.
                           progress.percent = (int) Math.floor((double) downloaded / (double) progress.total * 100.0);
                           callback.onNext(progress);
                           chunks = 0;
                        }
                        // Stop is checked after each chunk. The partial file is deleted and the
                        // stop goes to onError with the stop message.
                        if (req.checked) {
                           Util.closeQuietly(in);
                           Util.closeQuietly(out);
                           Util.closeQuietly(fileOut);
                           Util.closeQuietly(source);
                           UtilHolder.deleteFile(file);
                           callback.onError(new Exception("\u4e3b\u52a8\u505c\u6b62\u4e0b\u8f7d"));
                           return;
                        }
                     }
                  } catch (Exception e) {
                     // a failed copy removes the partial file and is reported as a download error
                     Util.closeQuietly(in);
                     Util.closeQuietly(out);
                     Util.closeQuietly(fileOut);
                     Util.closeQuietly(source);
                     UtilHolder.deleteFile(file);
                     callback.onError(new Throwable("\u4e0b\u8f7d\u51fa\u9519"));
                     return;
                  }
                  // Reached only when the loop ends at end of stream, after the file has been
                  // written and recorded.
                  callback.onComplete();
                  return;
               }
               // Reached when the file GET failed or had no body.
               callback.onError(new Throwable("\u8bf7\u6c42\u51fa\u9519"));
               return;
            }
         }
         // Carries the redirect step's error, or the stop message when the flag was already set
         // before the file request.
         callback.onError(new Throwable(error));
      } else {
         // Carries the first step's message: a packing, request or server error.
         callback.onError(new Throwable(message));
      }
   }

   /**
    * Renames through account.session. rename(old path, new name) returning true is success, and
    * false keeps the preset failure message. On success req.value becomes the parent plus the new
    * name, and the "//" replace covers a parent of "/". For example, "/a.txt" renamed to "b.txt"
    * first gives "//b.txt" and then "/b.txt".
    */
   private final void renameOnDriveClient(ObservableEmitter callback) {
      String error = "\u91cd\u547d\u540d\u5931\u8d25";
      try {
         if (account.session.rename(req.value, value)) {
            req.key = value;
            req.value = (new File(req.value).getParent() + "/" + value).replace("//", "/");
            error = "";
         }
      } catch (Exception e) {
         // A null or empty exception message keeps the default failure text. Any other text is
         // shown as is, except a connection reset, which is mapped to a fixed reconnect message.
         String message = e.getMessage() == null ? "" : e.getMessage();
         if (!message.isEmpty()) {
            error = message;
         }
         if (error.contains("Connection reset")) {
            error = "\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u91cd\u65b0\u9009\u4e2d\u7f51\u76d8";
         }
      }
      if (error.isEmpty()) {
         callback.onComplete();
      } else {
         callback.onError(new Throwable(error));
      }
   }

   /**
    * Same flow as renameOnDriveClient, using account.callback.
    */
   private final void renameOnShareClient(ObservableEmitter callback) {
      String error = "\u91cd\u547d\u540d\u5931\u8d25";
      try {
         // Any exception message replaces the default, and on success req is updated the same way
         // as in renameOnDriveClient.
         if (account.callback.rename(req.value, value)) {
            req.key = value;
            req.value = (new File(req.value).getParent() + "/" + value).replace("//", "/");
            error = "";
         }
      } catch (Exception e) {
         String message = e.getMessage() == null ? "" : e.getMessage();
         if (!message.isEmpty()) {
            error = message;
         }
         if (error.contains("Connection reset")) {
            error = "\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u91cd\u65b0\u9009\u4e2d\u7f51\u76d8";
         }
      }
      if (error.isEmpty()) {
         callback.onComplete();
      } else {
         callback.onError(new Throwable(error));
      }
   }

   private final void renameOnSmb(ObservableEmitter callback) {
      // The default message, used when an exception gives no usable text.
      String error = "\u8fde\u63a5\u5931\u8d25";
      String result = "";
      if (!account.connected) {
         AuthenticationContext context = new AuthenticationContext(account.user, account.password.toCharArray(), account.domain);
         TimeUnit unit = TimeUnit.SECONDS;
         // Negotiates any supported dialect and uses 6-second timeouts for both requests and the
         // socket.
         SmbConfig config = SmbConfig.builder().withMultiProtocolNegotiate(true).withTimeout(6L, unit).withSoTimeout(6L, unit).build();
         SMBClient client = new SMBClient(config);
         Connection connection = null;
         Session session = null;
         DiskShare share = null;
         try {
            connection = client.connect(account.ip, account.port);
            session = connection.authenticate(context);
            // the stored path is "<share>\<path inside the share>"
            String shareName = req.value;
            String path;
            // Example: req.value "docs\a\b.txt" with value "c.txt" splits into share "docs" and
            // path "\a\b.txt". lastIndexOf finds the backslash at 2, so target becomes "\a\" +
            // "c.txt" = "\a\c.txt". With no backslash, path is empty and target is "\" + value.
            int index = shareName.indexOf("\\");
            if (index != -1) {
               path = shareName.substring(index);
               shareName = shareName.substring(0, index);
            } else {
               path = "";
            }
            String target;
            int lastIndex = path.lastIndexOf("\\");
            if (lastIndex != -1) {
               target = path.substring(0, lastIndex + 1) + value;
            } else {
               target = path + "\\" + value;
            }
            Log.e("\u91cd\u547d\u540d", path + "   " + target);
            share = (DiskShare) session.connectShare(shareName);

            HashSet<AccessMask> access = new HashSet<>();
            access.add(AccessMask.GENERIC_ALL);
            HashSet<FileAttributes> attributes = new HashSet<>();
            if (req.visible) {
               attributes.add(FileAttributes.FILE_ATTRIBUTE_DIRECTORY);
            } else {
               attributes.add(FileAttributes.FILE_ATTRIBUTE_NORMAL);
            }
            HashSet<SMB2ShareAccess> shareAccess = new HashSet<>();
            shareAccess.add(SMB2ShareAccess.FILE_SHARE_WRITE);
            shareAccess.add(SMB2ShareAccess.FILE_SHARE_READ);
            new HashSet<SMB2CreateOptions>().add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
            // FILE_OPEN requires the entry to exist already. GENERIC_ALL access with sharing open
            // to all is requested so the entry can be renamed.
            DiskEntry entry = share.open(path, access, null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            // smbj gets the target without its leading backslash, so "\a\c.txt" is passed as
            // "a\c.txt".
            entry.rename(target.substring(1));
            entry.close();
            req.key = value;
            // Rebuilds the stored "<share>\<path>" form, for example "docs" + "\a\c.txt".
            req.value = shareName + target;
         } catch (Exception e) {
            e.printStackTrace();
            // A null message becomes "", so the checks below never see null.
            String message = e.getMessage() == null ? "" : e.getMessage();
            // Known smbj failure texts map to fixed messages. Any other non-empty text is passed
            // through unchanged.
            if (message.contains("SMBv1 is not supported by SMBJ")) {
               message = "\u534f\u8bae\u8bc6\u522b\u51fa\u9519";
            } else if (message.contains("Authentication failed")) {
               message = "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
            } else if (message.contains("STATUS_BAD_NETWORK_NAME")) {
               message = "\u8bf7\u786e\u4fdd\u5206\u4eab\u76ee\u5f55\u6b63\u786e";
            } else if (message.contains("STATUS_INVALID_PARAMETER")) {
               message = "\u65e0\u6548\u7684\u53c2\u6570";
            } else if (message.contains("STATUS_OBJECT_NAME_COLLISION")) {
               message = "\u76ee\u5f55\u5df2\u5b58\u5728";
            } else if (message.contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
               message = "\u5931\u8d25\uff1a\u76ee\u5f55\u5185\u5b58\u5728\u76f8\u540c\u540d\u79f0";
            } else if (message.contains("STATUS_ACCESS_DENIED")) {
               message = "\u65e0\u6743\u9650";
            }
            if (!message.isEmpty()) {
               error = message;
            }
            // result gets the mapped message, or the default connection message when the exception
            // text was empty.
            result = error;
         } finally {
            // Each close has its own catch, so a failure in one does not skip the rest. The order
            // is share, session, connection, then client.
            if (share != null) {
               try {
                  share.close();
               } catch (Exception e) {
               }
            }
            if (session != null) {
               try {
                  session.close();
               } catch (Exception e) {
               }
            }
            if (connection != null) {
               try {
                  connection.close();
               } catch (Exception e) {
               }
            }
            try {
               client.close();
            } catch (Exception e) {
            }
         }
      } else {
         StringBuilder builder;
         int port;
         if (account.domain.isEmpty()) {
            builder = new StringBuilder("smb://");
            builder.append(escapeUserInfo(account.user));
            builder.append(":");
            builder.append(escapeUserInfo(account.password));
            builder.append("@");
            builder.append(account.ip);
            builder.append(":");
            port = account.port;
         } else {
            builder = new StringBuilder("smb://");
            builder.append(account.domain);
            builder.append("\\");
            builder.append(escapeUserInfo(account.user));
            builder.append(":");
            builder.append(escapeUserInfo(account.password));
            builder.append("@");
            builder.append(account.ip);
            builder.append(":");
            port = account.port;
         }
         String prefix = builder.append(port).append("/").toString();
         // Example: req.value "share/dir/a.txt" with value "b.txt" gives target "share/dir/b.txt".
         // With no "/", the target is just the new name.
         int lastIndex = req.value.lastIndexOf("/");
         String target;
         if (lastIndex != -1) {
            target = req.value.substring(0, lastIndex + 1) + value;
         } else {
            target = value;
         }
         try {
            // jcifs takes full URLs for both the source and the target, so the same credential
            // prefix is put in front of each path.
            new SmbFile(prefix + req.value).renameTo(new SmbFile(prefix + target));
            req.key = value;
            req.value = target;
            error = "";
         } catch (Exception e) {
            String message = e.getMessage() == null ? "" : e.getMessage();
            // Two known jcifs texts map to fixed messages. Other text passes through, and empty
            // text keeps the default.
            if (message.contains("system cannot find the file")) {
               message = "\u65e0\u6743\u9650\u67e5\u770b\u6b64\u76ee\u5f55";
            } else if (message.contains("The parameter is incorrect")) {
               message = "\u5df2\u5b58\u5728\u76f8\u540c\u540d\u79f0";
            }
            if (!message.isEmpty()) {
               error = message;
            }
         }
         // Stays empty on success because the success path cleared error before this line.
         result = error;
      }
      if (result.isEmpty()) {
         callback.onComplete();
      } else {
         callback.onError(new Throwable(result));
      }
   }

   @Override
   public final void subscribe(ObservableEmitter callback) {
      switch (this.type) {
         case 0: {
            // Types 0, 1 and 2 talk to a cookie-authenticated host, which falls back to a fixed
            // default when account.ip is empty.
            if (account.ip.isEmpty()) {
               account.ip = "https://pc.woozooo.com";
            }
            String description = value;
            // The description is cut to 160 characters before URL-encoding, so the encoded text
            // sent can be longer than 160. If encoding throws, the raw text is sent.
            if (description.length() > 160) {
               description = description.substring(0, 160);
            }
            String name = req.key;
            try {
               name = URLEncoder.encode(name, "UTF-8");
               description = URLEncoder.encode(description, "UTF-8");
            } catch (Exception e) {
            }
            String url = new StringBuilder().append(account.ip).append("/doupload.php").toString();
            // req.value is the numeric id here and is sent unencoded.
            String fileBody = "task=11&file_id=" + req.value + "&desc=" + description;
            // A folder is updated with task 4, which also resends its name. A file uses task 11
            // with only the id and the description.
            String body = req.visible
                  ? "task=4&folder_id=" + req.value + "&folder_name=" + name + "&folder_description=" + description
                  : fileBody;
            // The referer carries the account's user id, and the request is authenticated with the
            // stored cookies.
            String referer = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
            String response = PanUtils.postWithCookie(account.lzyCookies, url, body, referer);
            String error = "";
            if (!response.isEmpty()) {
               JsonObject json = JsonParser.parseString(response).getAsJsonObject();
               // zt equal to 1 means success. Otherwise the message comes from info, or from text
               // if info is missing. An empty or literal "null" message falls back to a fixed
               // text.
               if (json.get("zt").getAsInt() != 1) {
                  String message = "\u51fa\u9519";
                  try {
                     error = json.get("info").getAsString();
                  } catch (Exception e) {
                     try {
                        error = json.get("text").getAsString();
                     } catch (Exception e1) {
                     }
                  }
                  if (error != null && !error.isEmpty() && !error.equals("null")) {
                     message = error;
                  }
                  error = message;
               }
            } else {
               // An empty response is treated as an error with a fixed text.
               error = "\u51fa\u9519";
            }
            if (error.isEmpty()) {
               callback.onComplete();
            } else {
               callback.onError(new Throwable(error));
            }
            return;
         }
         case 1: {
            // Clears the stop flag and any old address before the share lookup starts.
            req.checked = false;
            req.downloadUrl = "";
            if (account.ip.isEmpty()) {
               account.ip = "https://pc.woozooo.com";
            }
            String url = new StringBuilder().append(account.ip).append("/doupload.php").toString();
            String referer = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
            // Task 22 asks for the file's share data: the host in is_newd, the share id in f_id
            // and the password in pwd.
            String body = "task=22&file_id=" + req.value;
            String response = PanUtils.postWithCookie(account.lzyCookies, url, body, referer);
            if (response.isEmpty()) {
               Log.e("\u83b7\u53d6\u5206\u4eab\u5730\u5740\u51fa\u9519", url + "   " + body);
               // An empty response is reported with a fixed message about refreshing the drive
               // listing.
               callback.onError(new Exception("\u51fa\u9519\uff1a\u8bf7\u5237\u65b0\u7f51\u76d8\u76ee\u5f55"));
            } else {
               String shareHost = "";
               String fileId = "";
               String password = "";
               try {
                  JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                  if (json.get("zt").getAsInt() != 1) {
                     String message;
                     try {
                        message = json.get("info").getAsString();
                     } catch (Exception e) {
                        try {
                           message = json.get("text").getAsString();
                        } catch (Exception e1) {
                           message = "";
                        }
                     }
                     // The same info, then text fallback as type 0 is used, and an empty or "null"
                     // message falls back to a fixed text.
                     if (message == null || message.isEmpty() || message.equals("null")) {
                        message = "\u83b7\u53d6\u5206\u4eab\u5730\u5740\u51fa\u9519";
                     }
                     // A message containing one fixed phrase is replaced with a longer fixed text.
                     // Any other message is shown unchanged.
                     String shown = message.contains("\u4f1a\u5458\u5df2\u8fc7\u671f")
                           ? "\u84dd\u594f\u4e91\uff1a\u9700\u4f1a\u5458\u624d\u80fd\u4f7f\u7528  (\u63a8\u8350\u4f7f\u7528123\u7f51\u76d8)"
                           : message;
                     callback.onError(new Exception(shown));
                     return;
                  }
                  // is_newd is read outside the inner try, so a missing one jumps to the outer
                  // catch. A missing f_id or pwd leaves the rest empty.
                  shareHost = json.get("info").getAsJsonObject().get("is_newd").getAsString();
                  try {
                     fileId = json.get("info").getAsJsonObject().get("f_id").getAsString();
                     password = json.get("info").getAsJsonObject().get("pwd").getAsString();
                  } catch (Exception e) {
                     // missing fields leave the share unusable and are reported below
                  }
               } catch (Exception e) {
                  // an unreadable answer is reported below
               }

               // Both the host and the id are required. A missing password is not checked here and
               // is sent as an empty value.
               if (!shareHost.isEmpty() && !fileId.isEmpty()) {
                  Log.e("\u6253\u5f00\u5206\u4eab\u5730\u5740", shareHost + "/" + fileId);
                  // The share page is fetched with a fixed cookie string, and the page address
                  // itself is passed as the last argument.
                  String page = PanUtils.getWithCookie("codelen=1; pc_ad1=1",
                        new StringBuilder().append(shareHost).append("/").append(fileId).toString(), shareHost + "/" + fileId);
                  String error;
                  // An empty page, or one containing a fixed marker div, is treated as a missing
                  // share.
                  if (!page.isEmpty() && !page.contains("<div>\u7cfb\u7edf\u5347\u7ea7\u7ef4\u62a4\u4e2d</div>")) {
                     String html = PanUtils.stripComments(page);
                     // If the page embeds an iframe, its src is appended to shareHost and that
                     // page is fetched instead, with comments stripped again.
                     if (html.contains("iframe")) {
                        html = PanUtils.stripComments(PanUtils.getWithCookie("codelen=1; pc_ad1=1",
                              (shareHost + AppUtils.substringBetween(AppUtils.substringBetween(html, "<iframe", "</iframe>", false), "src=\"", "\"", false)),
                              shareHost + "/" + fileId));
                     }
                     AjaxForm ajax;
                     try {
                        // Keeps the text from the first inline script onward, so the markers below
                        // are searched only in scripts.
                        int index = html.indexOf("type=\"text/javascript\">");
                        if (index != -1) {
                           html = html.substring(index);
                        }
                        String script;
                        // The markers are matched without spaces. The first function found
                        // supplies the $.ajax call, and if neither is found the whole text is
                        // searched.
                        if (html.contains("functionfile(){")) {
                           script = html.substring(html.indexOf("functionfile(){"));
                        } else if (html.contains("functiondown_p(){")) {
                           script = html.substring(html.indexOf("functiondown_p(){"));
                        } else {
                           html.contains("/ajaxm.php");
                           script = html;
                        }
                        ajax = new AjaxForm();
                        // rebuild the page's $.ajax call: its url and its form data
                        String call = AppUtils.substringBetween(script, "$.ajax(", "},", false);
                        ajax.url = AppUtils.substringBetween(call, "url:'", "'", false);
                        // The data object is split on commas, so each part is one "'key':value"
                        // pair. The text before the first ":" holds the quoted key.
                        String[] parts = call.substring(call.indexOf("data:{") + 6).split(",");
                        String data = "";
                        for (int k = 0; k < parts.length; k++) {
                           String key = AppUtils.substringBetween(parts[k], "'", "'", false);
                           String part = parts[k];
                           String item = part.substring(part.indexOf(":") + 1).trim();
                           if (item.contains("'")) {
                              item = item.replace("'", "");
                           } else if (!key.equals("pwd") && !key.equals("p")) {
                              if (key.equals("pg")) {
                                 item = "1";
                              } else if (!item.matches("[0-9]+")) {
                                 // A bare name that is not a number is resolved by finding
                                 // "var<name>=" in the page and taking the text up to ";" with its
                                 // quotes removed.
                                 item = AppUtils.substringBetween(html, "var" + item + "=", ";", false).replace("'", "");
                              }
                           } else {
                              item = password;
                           }
                           data = data.isEmpty() ? key + "=" + item : data + "&" + key + "=" + item;
                        }
                        ajax.data = data;
                     } catch (Exception e) {
                        // Any failure while parsing the script leaves ajax null, which is reported
                        // as an address parse error.
                        ajax = null;
                     }

                     if (ajax != null) {
                        Log.e("\u5f97\u5230Ajax", "url:" + (String) ajax.url);
                        Log.e("\u5f97\u5230Ajax", "data:" + (String) ajax.data);
                        // Both the url and the form data must be found, or the download address
                        // cannot be requested.
                        if (((String) ajax.url).isEmpty() || ((String) ajax.data).isEmpty()) {
                           callback.onError(new Throwable("\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u51fa\u9519"));
                           return;
                        }
                        // The ajax url in the page is relative, so it is joined to shareHost
                        // before posting.
                        String ajaxUrl = PathJoiner.of(shareHost).append((String) ajax.url).toString();
                        ajax.url = ajaxUrl;
                        String result = PanUtils.postWithCookie("codelen=1; pc_ad1=1", ajaxUrl, (String) ajax.data, shareHost);
                        // A quick text check. An answer without "url" is rejected before JSON
                        // parsing.
                        if (!result.contains("url")) {
                           callback.onError(new Throwable("\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u51fa\u9519"));
                           return;
                        }
                        req.downloadUrl = "";
                        try {
                           JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                           if (json.get("zt").getAsInt() == 1) {
                              // The file address is the dom host, then "/file/", then url. If
                              // parsing fails or zt is not 1, the address stays empty.
                              req.downloadUrl = json.get("dom").getAsString() + "/file/" + json.get("url").getAsString();
                           }
                        } catch (Exception e) {
                        }
                        // The stop flag is checked once more before the file request.
                        if (req.checked) {
                           callback.onError(new Throwable("\u4e3b\u52a8\u505c\u6b62\u4e0b\u8f7d"));
                           return;
                        }
                        Log.e("\u4e0b\u8f7d\u5730\u5740", req.downloadUrl);
                        // The file is requested with shareHost as the second argument. The copy
                        // starts only when the response has a body.
                        ResponseBody fileBody = PanUtils.fetch(req.downloadUrl, shareHost).body();
                        if (fileBody != null) {
                           // No ".rar" is appended on this path; the saved name is always
                           // req.key.
                           File file = new File(value + "/" + req.key);
                           // Same containment check as in downloadFile, and the unused body is
                           // closed on refusal.
                           if (!isInsideFolder(value + "/", file)) {
                              fileBody.close();
                              callback.onError(new Throwable("\u4e0b\u8f7d\u51fa\u9519"));
                              return;
                           }
                           if (file.exists() && file.delete()) {
                              MyDb.instance.fileDao().deleteByPath(file.getPath());
                           }
                           InputStream source = null;
                           FileOutputStream fileOut = null;
                           BufferedInputStream in = null;
                           BufferedOutputStream out = null;
                           try {
                              source = fileBody.byteStream();
                              fileOut = new FileOutputStream(file);
                              in = new BufferedInputStream(source);
                              out = new BufferedOutputStream(fileOut);
                              DownloadProgress progress = new DownloadProgress();
                              progress.total = fileBody.contentLength();
                              byte[] buffer = new byte[524288];
                              long downloaded = 0L;
                              int chunks = 0;
                              // Same copy loop as downloadFile: 512 KiB reads, progress after
                              // every third chunk, database registration outside the cache folder,
                              // and a stop check after each chunk.
                              while (true) {
                                 int read = in.read(buffer);
                                 if (read == -1) {
                                    Util.closeQuietly(in);
                                    Util.closeQuietly(out);
                                    Util.closeQuietly(fileOut);
                                    Util.closeQuietly(source);
                                    if (!file.getPath().contains("/" + ConfigStore.config.folderName + "/cache/")) {
                                       MyDb.instance.addFile(file.getPath());
                                    }
                                    break;
                                 }
                                 downloaded += (long) read;
                                 out.write(buffer, 0, read);
                                 out.flush();
                                 // progress is reported every third chunk
                                 if (++chunks > 2) {
                                    progress.current = downloaded;
                                    progress.percent = (int) Math.floor((double) downloaded / (double) progress.total * 100.0);
                                    callback.onNext(progress);
                                    chunks = 0;
                                 }
                                 // Setting req.checked during the copy closes the streams, deletes
                                 // the partial file and reports the stop message.
                                 if (req.checked) {
                                    Util.closeQuietly(in);
                                    Util.closeQuietly(out);
                                    Util.closeQuietly(fileOut);
                                    Util.closeQuietly(source);
                                    UtilHolder.deleteFile(file);
                                    callback.onError(new Exception("\u4e3b\u52a8\u505c\u6b62\u4e0b\u8f7d"));
                                    return;
                                 }
                              }
                           } catch (Exception e) {
                              // a failed copy removes the partial file and is reported as a download error
                              Util.closeQuietly(in);
                              Util.closeQuietly(out);
                              Util.closeQuietly(fileOut);
                              Util.closeQuietly(source);
                              UtilHolder.deleteFile(file);
                              callback.onError(new Throwable("\u4e0b\u8f7d\u51fa\u9519"));
                              return;
                           }
                           callback.onComplete();
                           return;
                        }
                        // The file response had no body.
                        error = "\u4e0b\u8f7d\u51fa\u9519";
                     } else {
                        // The page's ajax call could not be rebuilt.
                        error = "\u89e3\u6790\u5730\u5740\u51fa\u9519";
                     }
                  } else {
                     // The share page was empty or showed the marker div.
                     error = "\u5206\u4eab\u5730\u5740\u4e0d\u5b58\u5728";
                  }
                  callback.onError(new Throwable(error));
               } else {
                  // The share lookup gave no host or id, for example because the answer was not
                  // readable.
                  callback.onError(new Throwable("\u83b7\u53d6\u5206\u4eab\u5730\u5740\u51fa\u9519"));
               }
            }
            return;
         }
         case 2: {
            if (account.ip.isEmpty()) {
               account.ip = "https://pc.woozooo.com";
            }
            String encodedName;
            try {
               // The new name is URL-encoded for the form body. If encoding throws, the raw name
               // is sent.
               encodedName = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
               encodedName = value;
            }
            String url = new StringBuilder().append(account.ip).append("/doupload.php").toString();
            String referer = account.ip + "/mydisk.php?item=files&action=index&u=" + account.lzyUid;
            String error = "";
            // Labeled blocks: "break sent" jumps to the request error assignment below, and "break
            // done" skips it. This keeps a single onComplete or onError at the end.
            done: {
               sent: {
                  String body;
                  if (req.visible) {
                     // a folder keeps its description, so read it first
                     String description;
                     try {
                        // Task 18 reads the folder's current description from info.des, because
                        // task 4 renames by resending both the name and the description.
                        String descriptionBody = "task=18&folder_id=" + req.value;
                        String descriptionResponse = PanUtils.postWithCookie(account.lzyCookies, url, descriptionBody, referer);
                        if (descriptionResponse.isEmpty()) {
                           // An empty answer to the description lookup stops the rename before it
                           // is sent and reports a request error.
                           break sent;
                        }
                        JsonObject json = JsonParser.parseString(descriptionResponse).getAsJsonObject();
                        if (json.get("zt").getAsInt() == 1) {
                           description = json.get("info").getAsJsonObject().get("des").getAsString();
                           try {
                              // "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" ends up
                              // as the text "&lt;", not "<".
                              description = description.replace("&lt;", "<").replace("&gt;", ">");
                              description = description.replace("&amp;", "&").replace("&quot;", "\"");
                           } catch (Exception e) {
                           }
                        } else {
                           description = "";
                        }
                     } catch (Exception e) {
                        // A failed or unreadable lookup leaves the description empty, and the
                        // folder rename still goes ahead.
                        description = "";
                     }
                     if (!description.isEmpty()) {
                        // Only a non-empty description is encoded. If encoding throws, the decoded
                        // text is sent as is.
                        try {
                           description = URLEncoder.encode(description, "UTF-8");
                        } catch (Exception e) {
                        }
                     }
                     body = "task=4&folder_id=" + req.value + "&folder_name=" + encodedName + "&folder_description=" + description;
                  } else {
                     // A file is renamed with task 46, and only its name changes.
                     body = "task=46&file_id=" + req.value + "&file_name=" + encodedName + "&type=2";
                  }
                  String response = PanUtils.postWithCookie(account.lzyCookies, url, body, referer);
                  if (!response.isEmpty()) {
                     Log.e("\u4fee\u6539\u6587\u4ef6\u540d", response);
                     try {
                        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                        // On success only req.key changes, because req.value is the numeric id and
                        // stays the same.
                        if (json.get("zt").getAsInt() == 1) {
                           req.key = value;
                           break done;
                        }
                        try {
                           error = json.get("info").getAsString();
                        } catch (Exception e) {
                           try {
                              error = json.get("text").getAsString();
                           } catch (Exception e1) {
                           }
                        }
                        // An empty or literal "null" message falls back to a fixed text.
                        if (error == null || error.isEmpty() || error.equals("null")) {
                           error = "\u51fa\u9519";
                        }
                        // A message with the same fixed phrase as in type 1 is replaced with a
                        // fixed text specific to renaming.
                        if (error.contains("\u4f1a\u5458\u5df2\u8fc7\u671f")) {
                           error = "\u84dd\u594f\u4e91\uff1a\u9700\u4f1a\u5458\u624d\u80fd\u6539\u6587\u4ef6\u540d  (\u63a8\u8350\u4f7f\u7528123\u7f51\u76d8)";
                        }
                     } catch (Exception e) {
                        // An unreadable rename answer gives a fixed error message.
                        error = "\u4fee\u6539\u51fa\u9519";
                     }
                     break done;
                  }
               }
               // Reached only through "break sent" or an empty rename response.
               error = "\u8bf7\u6c42\u51fa\u9519";
            }
            if (error.isEmpty()) {
               callback.onComplete();
            } else {
               callback.onError(new Throwable(error));
            }
            return;
         }
         case 3:
            this.downloadFile(callback);
            return;
         case 4: {
            // Uses the same token host and default as downloadFile, with a signed query for the
            // rename path.
            if (account.ip.isEmpty()) {
               account.ip = "https://www.123pan.com";
            }
            String url = account.ip + "/b/api/file/rename?" + PanUtils.buildSignedQuery("/b/api/file/rename");
            String body = "";
            try {
               JSONObject object = new JSONObject();
               // org.json removes a key put with a null value, so RequestSource does not appear in
               // the body.
               object.put("RequestSource", null);
               object.put("driveId", 0);
               object.put("duplicate", 1);
               object.put("event", "fileRename");
               // req.value must parse as an int. Otherwise the body stays empty and a packing
               // error is reported without a request.
               object.put("fileId", Integer.valueOf(req.value));
               object.put("fileName", value);
               object.put("operatePlace", 2);
               body = object.toString();
            } catch (Exception e) {
            }
            String error = "";
            if (body.isEmpty()) {
               error = "\u7ec4\u5305\u51fa\u9519";
            } else {
               String response = PanUtils.postJsonWithToken(account, url, body, account.ip + "/?homeFilePath=" + req.value);
               if (response.isEmpty()) {
                  error = "\u8bf7\u6c42\u51fa\u9519";
               } else {
                  try {
                     JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                     // code 0 is success, and only req.key changes because req.value is the id. An
                     // expired token maps to the fixed re-login message.
                     if (json.get("code").getAsInt() == 0) {
                        req.key = value;
                     } else {
                        String message = json.get("message").getAsString();
                        if (message == null || message.isEmpty()) {
                           message = "\u51fa\u9519";
                        }
                        error = message.contains("token is expired")
                              ? "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u9009\u4e2d\u7f51\u76d8"
                              : message;
                     }
                  } catch (Exception e) {
                     error = "\u51fa\u9519";
                  }
               }
            }
            if (error.isEmpty()) {
               callback.onComplete();
            } else {
               callback.onError(new Throwable(error));
            }
            return;
         }
         case 5:
            this.renameOnDriveClient(callback);
            return;
         case 6:
            this.renameOnShareClient(callback);
            return;
         case 7:
            this.renameOnSmb(callback);
            return;
         default: {
            String error = "";
            try {
               // A new WebDAV client is built for each rename from the account settings.
               ConnectionSession client = WebDavTransfer.buildClient(account, 10L, 10L, 10L);
               // folder paths end with "/", which is cut before taking the parent
               String path = req.value;
               // The trailing "/" is cut only for folders and only when req.value is not the
               // account root. Example: "/dav/docs/" becomes "/dav/docs", its parent is "/dav",
               // and with value "new" the target is "/dav/new".
               if (!path.equals(account.ip) && req.visible) {
                  path = req.value.substring(0, req.value.length() - 1);
               }
               // A path without any "/" makes lastIndexOf return -1, and substring then throws.
               // That case is reported through the catch below.
               String target = path.substring(0, path.lastIndexOf("/")) + "/" + value;
               System.out.println("rename:" + target);
               // The source is the untrimmed req.value, so a folder keeps its trailing "/" in the
               // move request.
               client.moveResource(req.value, target);
               req.key = value;
               req.value = target;
               // A folder's stored path gets its trailing "/" back, so "/dav/new" is kept as
               // "/dav/new/".
               if (req.visible) {
                  req.value = req.value + "/";
               }
            } catch (Exception e) {
               // The exception message becomes the error, and an empty one falls back to a fixed
               // rename-failure text.
               error = e.getMessage() == null ? "" : e.getMessage();
               if (error.isEmpty()) {
                  error = "\u91cd\u547d\u540d\u5931\u8d25";
               }
            }
            if (error.isEmpty()) {
               callback.onComplete();
            } else {
               callback.onError(new Throwable(error));
            }
            return;
         }
      }
   }
}
