/*
 * Routes clicks, long clicks and edge key presses for the download page, and mode picks which list
 * it serves. In mode 0, clicks act on function entries. In the default mode, clicks on file
 * entries start a transfer, a ShareTask or a download dialog. In mode 2, a click replays a history
 * URL. Long clicks remove a history entry from both the stored config and its adapter.
 */
package app.filebrowser;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;

import okhttp3.MediaType;

import app.core.ModeHandler;
import app.dbcheck.CallbackAdapter;
import app.dialog2.ConfirmDialog;
import app.drive.task.FileEntry2;
import app.drive.task.FolderEntry;
import app.filemanager.FileItem;
import app.filemanager.ListItemWrapper;
import app.net2.PostRequest;
import app.share.ShareTask;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.functional.Pair;
import util.collection.ListUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.adapter.ItemLongClickListener;

public final class PageActionListener
		implements ItemClickListener, TvRecyclerView.OnInBorderKeyEventListener, ItemLongClickListener {
	/**
	 * Picks the branch in onItemClick and onInBorderKeyEvent; long clicks ignore it.
	 */
	public final int mode;
	public final DownloadFragment page;

	public PageActionListener(DownloadFragment page, int mode) {
		this.mode = mode;
		this.page = page;
	}

	@Override
	public boolean onItemLongClick(ItemHolder p1, View p2, int p3) {
		DownloadFragment page = this.page;
		ConfigStore.config.removeYpUrl(page.historyAdapter.size() - 1 - p3);
		page.historyAdapter.removeAt(p3);
		return true;
	}

	@Override
	public void onItemClick(ItemHolder p1, View p2, int p3) {
		switch (mode) {
			case 0:
				AppUtils.bounceView(p2);
				page.showPanel(p3);
				String title = ((FileItem) ListUtils.get(p3, page.functionAdapter.items)).title;
				// Titles match by substring; disabling the view for 666 keeps repeated presses
				// from calling submitUrl again.
				if (title.contains("打开")) {
					AppUtils.disableClickFor(666, p2);
					page.submitUrl();
				} else if (title.contains("推送")) {
					ConfigStore store = ConfigStore.config;
					// Each saved pair's first value serves as the host: the encoded URL is sent as
					// a form POST to port 9898 at /url, with one PushCallback per pair. With no
					// pairs, a "说明" item is inserted at position 3.
					if (store.itemList.size() > 0) {
						for (Pair pair : (java.util.ArrayList<Pair>) store.itemList) {

							String urlString = "http://" + pair.first + ":9898/url";
							PostRequest requester = new PostRequest(urlString);
							requester.headers.addHeader("User-Agent",
									"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
							requester.headers.addHeader("Referer", "http://" + pair.first + ":9898/url.html");
							String urlValue = "shareUrl=" + android.net.Uri.encode(page.urlInput.getText().toString());
							String regex = "application/x-www-form-urlencoded";
							MediaType type = MediaType.parse(regex);
							requester.content = urlValue;
							requester.mediaType = type;

							requester.execute(new PushCallback(pair, 0));
						}
					} else {
						page.functionAdapter.insert(3, new FileItem("说明", true));
					}
				}
				break;

			default:

				page.showPanel(-1);
				ListItemWrapper fileItem = (ListItemWrapper) ListUtils.get(p3, page.fileAdapter.items);
				String path = "";
				// A folder with a URL, or "加载更多" without one, starts a transfer; any other folder
				// falls through to the dialog with its name as the path.
				if (fileItem.folderInfo != null) {
					path = fileItem.folderInfo.name;
					if (!fileItem.folderInfo.folderUrl.isEmpty()) {
						page.startSelectedTransfer(p3);
						return;
					} else if (path.trim().equals("加载更多") && fileItem.folderInfo.folderUrl.isEmpty()) {
						page.startSelectedTransfer(p3);
						return;
					}
				} else if (fileItem.apkInfo != null) {
					// A fileType other than 0 runs ShareTask code 10 on a new thread and ends the
					// click.
					if (fileItem.apkInfo.fileType != 0) {
						FileEntry2 share = ((ListItemWrapper) ListUtils.get(p3, page.fileAdapter.items)).apkInfo;
						page.loadingBar.setVisibility(View.VISIBLE);
						new Thread(new ShareTask(page, 10, share)).start();
						return;
					}
					// Large files with no cloud token also run a ModeHandler on the io scheduler,
					// delivered to CallbackAdapter(12) on the main thread; the dialog still
					// follows.
					if (fileItem.apkInfo.size >= 0x061A8000L && page.cloudDrive.token.isEmpty()) {
						ModeHandler modeHandler = new ModeHandler(1);
						Observable task = Observable.create(modeHandler);
						task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
								.subscribe(new CallbackAdapter(12, page));
					}
					path = fileItem.apkInfo.fileName;
				} else if (fileItem.transferInfo != null) {
					// Here only fileType 1 goes on toward a download; other types run ShareTask
					// code 9.
					if (fileItem.transferInfo.fileType != 1) {
						FolderEntry share = ((ListItemWrapper) ListUtils.get(p3, page.fileAdapter.items)).transferInfo;
						Log.e("打开类型" + share.fileType, "记忆级数：" + page.selectedItems.size());
						page.loadingBar.setVisibility(View.VISIBLE);
						new Thread(new ShareTask(page, 9, share)).start();
						return;
					}
					path = fileItem.transferInfo.fileName;
					// Larger files stop with a toast before the dialog opens.
					if (fileItem.transferInfo.fileSize > 104752742.4) {
						Toaster.show("暂不支持优享版的大文件下载，(因为需要优享版会员才能下)");
						return;
					}

				}
				// The download folder sits under the SD card path, or else under the first
				// existing, writable tempList entry. mkdir makes only that last level, and if no
				// folder is found a toast ends the click.
				page.shareUrl = "";
				try {
					if (!AppUtils.helper.getSdCardPath().isEmpty()) {
						page.shareUrl = AppUtils.helper.getSdCardPath() + "/Download";
						new File(page.shareUrl).mkdir();
					} else {
						try {
							for (String str : ConfigStore.config.tempList) {
								File config = new File(str);
								if (config.exists() && config.canWrite()) {
									page.shareUrl = str + "/Download";
									new File(page.shareUrl).mkdir();
									break;
								}
							}
						} catch (Exception e) {
						}
						if (page.shareUrl.isEmpty()) {
							Toaster.show("未找到可用的存储设备(SD卡、U盘)");
							return;
						}
					}
					// Falls back to shareUrl when reading the cache directory throws, as a null
					// from getExternalCacheDir would.
					page.pendingUrl = "";
					try {
						page.pendingUrl = page.activity.getExternalCacheDir().getPath();
						page.activity.getExternalCacheDir().mkdirs();
					} catch (Exception e) {
						page.pendingUrl = page.shareUrl;
					}
				} catch (Exception e) {
				}

				// The "直接安装" button appears only when AppUtils.isImageFile accepts the path.
				ConfirmDialog dlg = new ConfirmDialog(page.activity, page.context, "请确认是否下载此文件？", null, "下载文件",
						AppUtils.isImageFile(path) ? "直接安装" : null, new DownloadConfirmCallback(page, path, p3));
				dlg.show();
				break;
			case 2:

				// The history URL fills the input with the caret at its end, focus moves to the
				// first function entry, the history list hides, and the URL is submitted.
				AppUtils.disableClickFor(1000, p2);
				page.urlInput.setText((String) ListUtils.get(p3, page.historyAdapter.items));
				EditText input = page.urlInput;
				input.setSelection(input.getText().length());
				page.functionList.setSelection(0);
				page.functionList.requestFocus();
				page.historyList.setVisibility(View.GONE);
				page.submitUrl();
				break;
		}
	}

	@Override
	public boolean onInBorderKeyEvent(int keyCode, View view) {
		// True for handled keys; any direction a mode doesn't list falls through to false.
		boolean result = true;
		switch (mode) {
			// Covers modes without their own case, such as 0 and 2: up jumps to the first function
			// entry, and left goes to the file list only if it has items.
			default:
				if (keyCode == View.FOCUS_RIGHT) {
					AppUtils.shakeHorizontal(333, view);
					break;
				} else if (keyCode == View.FOCUS_DOWN) {
					AppUtils.shakeVertical(333, view);
					break;
				} else if (keyCode == View.FOCUS_UP) {
					page.functionList.setSelection(0);
					page.functionList.requestFocus();
					break;
				} else if (keyCode == View.FOCUS_LEFT) {
					if (page.fileAdapter.size() > 0) {
						page.fileList.requestFocus();
						break;
					} else {
						AppUtils.shakeHorizontal(333, view);
						break;
					}
				}
				result = false;
				break;

			case 1:
				if (keyCode == View.FOCUS_RIGHT) {
					AppUtils.shakeHorizontal(333, view);
					break;
				} else if (keyCode == View.FOCUS_LEFT) {// LEFT
					if (page.fileAdapter.size() > 0) {
						page.fileList.requestFocus();
						break;
					} else {
						AppUtils.shakeHorizontal(333, view);
						break;
					}
				} else if (keyCode == View.FOCUS_DOWN) {// DOWN
					// Down tries the history list if it is shown, then a non-empty download list,
					// and otherwise shakes.
					if (page.historyList.getVisibility() == View.VISIBLE) {
						page.historyList.setSelection(0);
						page.historyList.requestFocus();
						break;
					} else if (page.downloadAdapter.size() > 0) {
						page.downloadList.requestFocus();
						break;
					} else {
						AppUtils.shakeVertical(333, view);
						break;
					}
				} else if (keyCode == View.FOCUS_UP) {
					page.historyList.setVisibility(View.GONE);
					page.urlInput.requestFocus();
					break;
				}
				result = false;
				break;
			case 4:
				// Right and left select function entries 3 and 1 and close the history list; up is
				// unhandled.
				if (keyCode == View.FOCUS_RIGHT) {
					page.functionList.setSelection(3);
					page.functionList.requestFocus();
					page.historyList.setVisibility(View.GONE);
					break;
				} else if (keyCode == View.FOCUS_LEFT) {// LEFT
					page.functionList.setSelection(1);
					page.functionList.requestFocus();
					page.historyList.setVisibility(View.GONE);
					break;
				} else if (keyCode == View.FOCUS_DOWN) {// DOWN
					AppUtils.shakeVertical(333, view);
					break;
				}
				result = false;
				break;
		}

		return result;
	}
}
