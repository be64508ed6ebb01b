package app.filebrowser;

import com.hjq.toast.Toaster;
import com.ytaogj.appmanagf.R;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileEntry;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the result of FileManagerFragment.searchFiles once SearchTask has filled results: the
 * breadcrumb becomes a single "搜索结果：<keyword>" entry with an empty path (not a real folder,
 * so refresh and the file menu treat it as a result list) and the file list shows the matches,
 * which itemList keeps for going back to the result list.
 */
public final class SearchResultObserver implements Observer {
    public final FileManagerFragment fragment;
    public final String keyword;
    public final ArrayList<FileEntry> results;
    public final ArrayList<FileEntry> crumbs;

    public SearchResultObserver(FileManagerFragment fragment, String keyword, ArrayList<FileEntry> results, ArrayList<FileEntry> crumbs) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.results = results;
        this.crumbs = crumbs;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingDialog.dismiss();
        Toaster.show("搜索失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
        fragment.loadingDialog.dismiss();
        crumbs.add(new FileEntry("搜索结果：" + keyword, "", true));
        fragment.pathAdapter.setItems((List) crumbs);
        fragment.fileList.stopScroll();
        fragment.itemList = results;
        fragment.fileAdapter.setItems((List) results);
        fragment.countText.setText("搜索到" + results.size() + "个文件");
        if (results.isEmpty()) {
            fragment.setTipVisibility(R.drawable.tp_nofile, "没有找到文件", true);
        } else {
            fragment.fileList.setSelection(0);
            fragment.fileList.requestFocus();
        }
    }
}
