/*
 * Receives the result of one remote file-list load and updates FileBrowserFragment's list, paging
 * state and progress layouts. appendMode separates a load-more page from a first load: a page
 * hides loadMoreLayout and ends the load-more state, while a first load hides loadDirLayout and
 * shows a tip when the list is still empty. onNext always appends to fileAdapter and never clears
 * it.
 */
package app.filebrowser;

import android.view.View;

import com.hjq.toast.Toaster;

import java.util.List;

public final class FileLoadCallback implements io.reactivex.Observer {
  public final app.filemanager.FileItem pageInfo;
  public final boolean appendMode;
  public final FileBrowserFragment fragment;

  public FileLoadCallback(FileBrowserFragment fragment,
                          app.filemanager.FileItem pageInfo,
                          boolean appendMode) {
    this.fragment = fragment;
    this.pageInfo = pageInfo;
    this.appendMode = appendMode;
  }

  @Override
  public void onNext(Object loadedList) {
    fragment.fileAdapter.appendItems((List) loadedList);
    // pageInfo.flagged tells whether more pages exist; when it is false in append mode the list is
    // also told there is no more.
    fragment.fileRecycler.setHasMoreData(pageInfo.flagged);
    if (appendMode) {
      fragment.loadMoreLayout.setVisibility(View.GONE);
      fragment.fileRecycler.finishLoadMore();
      if (!pageInfo.flagged) {
        fragment.fileRecycler.finishLoadMoreWithNoMore();
      }
    } else {
      if (fragment.fileAdapter.size() == 0) {
        fragment.showReadTip1(com.ytaogj.appmanagf.R.drawable.tp_nofile, "没有文件/目录", true);
      }
      fragment.loadDirLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onError(Throwable failure) {
    if (appendMode) {
      fragment.loadMoreLayout.setVisibility(View.GONE);
      Toaster.show("加载失败：" + failure.getMessage());
      fragment.fileRecycler.finishLoadMore();
    } else {
      Toaster.show("读取失败：" + failure.getMessage());
      String message = failure.getMessage();
      // A null or blank failure message falls back to a fixed text, so the tip always has
      // something to show.
      if (message == null || message.trim().isEmpty()) {
        message = "读取目录失败";
      }
      fragment.showReadTip1(com.ytaogj.appmanagf.R.drawable.tp_noroot, message, true);
      fragment.loadDirLayout.setVisibility(View.GONE);
    }
  }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
