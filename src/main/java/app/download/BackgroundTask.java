/*
 * Runs one of three jobs chosen by mode: 0 closes a menu and acts on a submenu item, 1 downloads a
 * response fetched through PanUtils into a file, and any other value copies one file to another.
 * The four Object fields carry inputs for each mode, which run() casts to the types it expects, so
 * a caller must pair each mode with matching argument types. The download and copy paths report
 * start, progress, completion and errors by posting Android Messages to a handler. The copy path
 * also adds its failures to a shared TransferErrors list.
 */
package app.download;

import android.os.Message;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.w_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.api.PanUtils;
import app.archive.extract.MessageHandler;
import app.filemanager.FileEntry;
import app.util.FileOperationManager;
import app.util.TransferErrors;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public final class BackgroundTask implements Runnable {
    /**
     * Mode 0 ignores it. Mode 1 casts it to w_2. The copy path casts it to FileOperationManager
     * for its handler and its two counters.
     */
    public final Object target;
    /**
     * Mode 0 expects a MenuState, which may be null. Mode 1 expects the first string passed to
     * PanUtils.fetch. The copy path expects the source File.
     */
    public final Object arg1;
    /**
     * Mode 0 expects the MenuItem to act on. Mode 1 expects the second fetch string. The copy path
     * expects the destination File.
     */
    public final Object arg2;
    /**
     * Mode 0 expects the MenuBuilder that performs the item action. Mode 1 expects the output file
     * path. The copy path expects the TransferErrors object, which also serves as the lock for its
     * errors list.
     */
    public final Object arg3;
    public final int mode;

    public BackgroundTask(Object target, Object arg1, Object arg2, Object arg3, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // A null state only skips the close; the submenu step below still runs.
                MenuState menuState = (MenuState)arg1;
                if (menuState != null) {
                    // (appcompat's cascading popup also holds its close-immediately flag around
                    // this call; that flag is not reachable from outside appcompat)
                    menuState.presenter.close(false);
                }

                MenuItem item = (MenuItem)arg2;
                // Only enabled items that own a submenu are acted on; any other item ends the task
                // with nothing done.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder)arg3).performItemAction(item, null, 4);
                }
                break;
            }
            case 1: {
                // A null response and an unsuccessful response both end the task after a what=2
                // failure message; only a successful response is streamed to disk.
                Response response = PanUtils.fetch((String)arg1, (String)arg2);
                w_2 tracker = (w_2)target;
                if (response == null) {
                    Message responseMessage = Message.obtain();
                    responseMessage.what = 2;
                    StringBuilder sb2 = new StringBuilder("下载失败:");
                    sb2.append((Object) null);
                    responseMessage.obj = sb2.toString();
                    ((MessageHandler)tracker.H).sendMessage(responseMessage);
                } else if (!response.isSuccessful()) {
                    Message responseMessage = Message.obtain();
                    responseMessage.what = 2;
                    StringBuilder sb2 = new StringBuilder("下载失败:");
                    // The HTTP status code becomes the error text, so a 404 response yields a
                    // message ending in 404.
                    sb2.append(response.code());
                    responseMessage.obj = sb2.toString();
                    MessageHandler responseHandler = (MessageHandler)tracker.H;
                    responseHandler.sendMessage(responseMessage);
                    Util.closeQuietly(response);
                } else {
                    FileOutputStream fos = null;
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            InputStream is = responseBody.byteStream();

                            fos = new FileOutputStream((String)arg3);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);

                            // OkHttp gives -1 when the length is unknown. In that case every chunk
                            // is still written, but the check below skips all progress messages.
                            long fileSize = responseBody.contentLength();

                            final int DOWNLOAD_CHUNK_SIZE = 1048576;
                            byte[] buffer = new byte[DOWNLOAD_CHUNK_SIZE];

                            long down = 0;
                            int len;

                            while ((len = bis.read(buffer)) != -1) {

                                down += len;

                                bos.write(buffer, 0, len);
                                bos.flush();
                                if (fileSize <= 0) continue;
                                // The percent is truncated: 524288 of 2097152 bytes gives 25, and
                                // 2097151 of 2097152 still gives 99 rather than 100.
                                int p = (int) Math.floor(((double) down / fileSize * 100));

                                ((MessageHandler)tracker.H).removeMessages(1);
                                // Queued progress messages were removed just above, so the handler
                                // gets only the newest percent rather than a backlog. The obj text
                                // reads like 524288/2097152.
                                Message responseMessage2 = Message.obtain();
                                responseMessage2.what = 1;
                                responseMessage2.arg1 = p;
                                responseMessage2.obj = down + "/" + fileSize;

                                ((MessageHandler)tracker.H).sendMessage(responseMessage2);
                            }

                            // Waits about 200 ms after the last chunk before closing the streams
                            // and sending the what=0 completion message.
                            try {
                                Thread.sleep(200);
                            } catch (Exception ignored) {
                            }

                            Util.closeQuietly(bis);
                            Util.closeQuietly(bos);
                            Util.closeQuietly(fos);
                            Util.closeQuietly(is);
                            ((MessageHandler)tracker.H).sendEmptyMessage(0);
                        } else {
                            Message responseMessage = Message.obtain();
                            responseMessage.what = 2;
                            StringBuilder sb2 = new StringBuilder("下载出错:");
                            sb2.append("无数据");
                            responseMessage.obj = sb2.toString();
                            ((MessageHandler)tracker.H).sendMessage(responseMessage);
                        }
                    } catch (IOException e) {
                        // A read or write failure, including failing to create the output file,
                        // becomes a what=2 message carrying the exception text.
                        Message responseMessage = Message.obtain();
                        responseMessage.what = 2;

                        StringBuilder sb2 = new StringBuilder("下载出错:");

                        sb2.append(e.getMessage());

                        responseMessage.obj = sb2.toString();
                        ((MessageHandler)tracker.H).sendMessage(responseMessage);
                    } finally {
                        // This runs on every exit from the try, including the IOException branch,
                        // so the response is released there as well.
                        Util.closeQuietly(fos);
                        Util.closeQuietly(response);
                    }

                }
                break;
            }
            default: {
                // Before copying, announces the file with what=301 and an obj such as
                // 3|||photo.jpg. The count is taskCount before this copy is added to it.
                Message msg = ((FileOperationManager)target).handler.obtainMessage();
                msg.what = 301;
                msg.obj = ((FileOperationManager)target).taskCount.get() + "|||" + ((File)arg1).getName();
                ((FileOperationManager)target).handler.sendMessage(msg);

                FileInputStream fis = null;
                FileOutputStream fos = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;

                try {
                    try {
                        fis = new FileInputStream((File)arg1);
                        fos = new FileOutputStream((File)arg2);
                    } catch (Exception e) {
                        if (fis == null) throw e;
                        // Second attempt at opening the streams
                        if (fis != null) {
                            fis = new FileInputStream((File)arg1);
                        }
                        fos = new FileOutputStream((File)arg2);
                    }
                    bis = new BufferedInputStream(fis);
                    bos = new BufferedOutputStream(fos);

                    //复制缓冲区
                    final int COPY_CHUNK_SIZE = 1048576;
                    // Each read returns at most 1 MiB, so a 10 MiB file takes at least ten
                    // write-and-flush rounds.
                    byte[] buffer = new byte[COPY_CHUNK_SIZE];

                    int length;
                    int i = 0;
                    while ((length = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, length);
                        bos.flush();

                        // Progress update every 201 chunks
                        if (++i > 200) {
                            Message msg2 = ((FileOperationManager)target).handler.obtainMessage();
                            msg2.what = 301;
                            msg2.obj = ((FileOperationManager)target).taskCount.get() + "|||" + ((File)arg1).getName();
                            ((FileOperationManager)target).handler.sendMessage(msg2);

                            // After a reset at the 201st chunk, full 1 MiB reads give a progress
                            // message about every 201 MiB. A smaller file gets only the opening
                            // message.
                            i = 0;
                        }
                    }

                } catch (Exception e) {
                    Log.e("文件复制失败", "原因：" + e.getMessage());
                    String errorMessage = e.getMessage();
                    // Two known system error texts are replaced by short Chinese messages; most
                    // other texts are stored as they are.
                    if (errorMessage.contains("File name too long")) {
                        errorMessage = "文件名太长";
                    } else if (errorMessage.contains("Permission denied")) {
                        errorMessage = "权限不足";
                    } else if (errorMessage.contains("dfshfgjghjkhjkl") && ((File)arg2).exists()) {
                        errorMessage = "文件被占用";
                    }
                    // Tasks sharing one TransferErrors object lock on it, so failures from several
                    // threads add their entries one at a time.
                    synchronized (arg3) {
                        ((TransferErrors)arg3).errors.add(
                            new FileEntry(
                                ((File)arg1).getName(),
                                ((File)arg1).getPath(),
                                errorMessage
                            )
                        );
                    }
                } finally {
                    // closeQuietly swallows close errors, so a failed close does not turn a
                    // finished copy into a recorded error. The counters after this block are
                    // updated for both copies that completed and copies whose error was recorded.
                    Util.closeQuietly(bis);
                    Util.closeQuietly(bos);
                    Util.closeQuietly(fos);
                    Util.closeQuietly(fis);
                }

                ((FileOperationManager)target).taskCount.incrementAndGet();
                ((FileOperationManager)target).activeTasks.decrementAndGet();
            }
        }
    }
}
