/*
 * Runs the share-link download page: a URL input, a four-entry function menu, a file list, a
 * history list, a download list and a QR panel. initView builds the views and listeners, registers
 * the page on the default EventBus and creates two executor pools. v(), run from onDestroyView,
 * undoes the registration and shuts the pools, so the two calls stay paired. Share links typed in
 * the input or received in a ShareEvent go to ShareTask on a fresh thread. postMessage hands
 * results to a handler bound to the main looper.
 */
package app.filebrowser;

import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.archive.extract.MessageHandler;
import app.core.ModeHandler;
import app.dialog2.KeyNavigationListener;
import app.filemanager.DownloadTask2;
import app.filemanager.DownloadTaskAdapter;
import app.filemanager.FileBrowserAdapter;
import app.filemanager.FileItem;
import app.filemanager.FileMenuAdapter;
import app.filemanager.HistoryAdapter;
import app.filemanager.ListItemWrapper;
import app.filemanager.RemoteAccount;
import app.share.ShareTask;
import app.util.ConfigStore;
import app.util.Formats;
import app.util.ProxyConfig;
import app.util.ToastUtil;
import app.util.UtilHolder;

import app.base.BaseFragment;

import collection.ListUtils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.event.ShareEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.drive.task.FileEntry;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment {
   public final MessageHandler handler;
   public EditText urlInput;
   public String pendingUrl;
   public String shareUrl;
   public ImageView qrImage;
   public FileBrowserAdapter fileAdapter;
   public HistoryAdapter historyAdapter;
   public FileMenuAdapter functionAdapter;
   public DownloadTaskAdapter downloadAdapter;
   public TvRecyclerView fileList;
   public TvRecyclerView functionList;
   public TvRecyclerView historyList;
   public TvRecyclerView downloadList;
   public TextView helpText;
   public TextView ipText;
   public FrameLayout qrLayout;
   public ProgressBar loadingBar;
   public final ArrayList selectedItems;
   public final ArrayList pendingTasks;
   public final ArrayList pendingFiles;
   /**
    * A two-thread pool and a one-thread pool, created anew by each initView and shut by v().
    */
   public ExecutorService fixedPool;
   public ExecutorService singlePool;
   public RemoteAccount cloudDrive;

   public DownloadFragment() {
      this.selectedItems = new ArrayList();
      this.pendingFiles = new ArrayList();
      this.pendingTasks = new ArrayList();
      this.cloudDrive = new RemoteAccount(2, "123网盘");
      this.handler = new MessageHandler(this, Looper.getMainLooper(), 10);
   }

   /**
    * Panels 1, 2 and 3 toggle the QR panel, the history list and the help text, and each call
    * hides the other two; any other value hides all three. For example, showPanel(2) while history
    * is showing hides it and leaves nothing visible.
    */
   public final void showPanel(int panel) {
      if (panel == 1) {
         this.qrLayout.setVisibility(this.qrLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
         this.helpText.setVisibility(View.GONE);
         this.historyList.setVisibility(View.GONE);
         // Only when the QR panel has just become visible is the address text rebuilt, this time
         // from formats.getIp(), and a toast is shown if the qrCode_url file is missing.
         if (this.qrLayout.getVisibility() == View.VISIBLE) {
            TextView ipView = this.ipText;
            Formats formats = UtilHolder.instance;
            StringBuilder text = new StringBuilder("浏览器：");
            text.append(formats.getIp());
            text.append(":");
            text.append(formats.port);
            text.append("/url.html");
            ipView.setText(text.toString());
            if (!(new File(this.context.getFilesDir().getPath() + "/qrCode_url")).exists()) {
               ToastUtil.showMessage("系统低于4.4，无法生成二维码！");
            }
         }

      } else if (panel == 2) {
         this.qrLayout.setVisibility(View.GONE);
         this.helpText.setVisibility(View.GONE);
         this.historyList.setVisibility(this.historyList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      } else if (panel == 3) {
         this.qrLayout.setVisibility(View.GONE);
         this.helpText.setVisibility(this.helpText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
         this.historyList.setVisibility(View.GONE);
      } else {
         this.qrLayout.setVisibility(View.GONE);
         this.helpText.setVisibility(View.GONE);
         this.historyList.setVisibility(View.GONE);
      }
   }

   public final void startSelectedTransfer(int position) {
      // Reads folderInfo of the row at position and shows the loading bar before the ShareTask
      // thread with code 11 starts.
      FileEntry folder = ((ListItemWrapper)ListUtils.getOrNull(position, this.fileAdapter.d)).folderInfo;
      this.loadingBar.setVisibility(View.VISIBLE);
      (new Thread(new ShareTask(this, 11, folder))).start();
   }

   // first try without the address from ProxyConfig, then once more with it
   public static Response requestWithRetry(DownloadFragment fragment, String url) {
      // Attempt 1 runs with proxyUrl cleared and attempt 2 with the address from
      // ProxyConfig.getProxyUrl(1). The loop stops at the first non-null response, and attempt 3
      // breaks out, so if both attempts fail the method returns null.
      int attempt = 0;
      Response response = null;

      do {
         ++attempt;
         if (attempt == 1) {
            ProxyConfig.instance.proxyUrl = null;
         } else {
            if (attempt != 2) {
               break;
            }

            ProxyConfig.instance.proxyUrl = HttpUrl.get(ProxyConfig.getProxyUrl(1));
         }

         // Reset on each pass so that a failed attempt leaves null and the loop goes on.
         response = null;

         // Any exception, including one thrown while building the request, counts as a failed
         // attempt.
         try {
            z3.e_2 req = new app.net2.GetRequest(url);
             req.headers.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36 Edg/118.0.2088.76");
             req.headers.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
             response = req.execute();
         } catch (Exception exception) {
         }
      } while(response == null);

      // proxyUrl lives on the shared ProxyConfig.instance, so it is cleared after a proxied
      // attempt. For example, if attempt 1 throws and attempt 2 succeeds, attempt is 2 and the
      // proxy is removed before returning.
      if (attempt != 1) {
         ProxyConfig.instance.proxyUrl = null;
      }

      return response;
   }

   public final void submitUrl() {
      String input = this.urlInput.getText().toString();
      if (!input.contains("http://") && !input.contains("https://")) {
         ToastUtil.showToast("请输入正确的分享地址", false);
      } else {
         int start = input.indexOf("http");
         input = input.substring(start);
         this.loadingBar.setVisibility(View.VISIBLE);
         (new Thread(new ShareTask(this, 8, input))).start();
      }
   }

   /**
    * Message code 1 carries the task; because the handler sits on the main looper, callers may be
    * on any thread.
    */
   public static void postMessage(DownloadFragment fragment, DownloadTask2 task) {
      Message message = Message.obtain();
      message.what = 1;
      message.obj = task;
      fragment.handler.sendMessage(message);
   }

   @org.greenrobot.eventbus.Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onReceiveMsg(ShareEvent event) {
      if (event.type == 1) {
         this.urlInput.setText((String)event.data);
         EditText input = this.urlInput;
         input.setSelection(input.getText().length());
         this.functionList.setSelection(0);
         this.functionList.requestFocus();
         this.qrLayout.setVisibility(View.GONE);
         this.submitUrl();
      }
   }

   @Override
   public final int getLayoutId() {
      return R.layout.fragment_down;
   }

   /** BaseFragment's set-up hook runs the page's own, initView(). */
   @Override
   public void initViews() {
      initView();
   }

   public final void initView() {
      // The isRegistered check keeps a re-created view from registering twice, which EventBus
      // rejects with an exception.
      if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
         org.greenrobot.eventbus.EventBus.getDefault().register(this);
      }

      // Fresh pools are needed because a shut-down executor rejects new tasks.
      this.fixedPool = Executors.newFixedThreadPool(2);
      this.singlePool = Executors.newFixedThreadPool(1);
      this.urlInput = (EditText)this.findView(R.id.v_url);
      this.helpText = (TextView)this.findView(R.id.v_help);
      this.qrLayout = (FrameLayout)this.findView(R.id.v_lay_qrcode);
      this.qrImage = (ImageView)this.findView(R.id.v_qrCode);
      this.ipText = (TextView)this.findView(R.id.v_ip);
      TextView ipView = this.ipText;
      Formats formats = UtilHolder.instance;
      StringBuilder text = new StringBuilder("浏览器：");
      // Uses the ip field here, while showPanel rebuilds the same text from getIp().
      text.append(formats.ip);
      text.append(":");
      text.append(formats.port);
      text.append("/url.html");
      ipView.setText(text.toString());
      String qrPath = this.context.getFilesDir().getPath() + "/qrCode_url";
      // The QR image is loaded only when the qrCode_url file already exists in the app's files
      // directory; otherwise the view is left unset.
      if ((new File(qrPath)).exists()) {
         ImageView image = this.qrImage;
         StringBuilder uri = new StringBuilder("file://");
         uri.append(qrPath);
         image.setImageURI(Uri.parse(uri.toString()));
      }

      this.loadingBar = (ProgressBar)this.findView(R.id.v_loading);
      this.loadingBar.setVisibility(View.GONE);
      this.fileList = (TvRecyclerView)this.findView(R.id.v_list_file);
      this.functionList = (TvRecyclerView)this.findView(R.id.v_list_gn);
      this.downloadList = (TvRecyclerView)this.findView(R.id.v_list_down);
      this.urlInput.setOnKeyListener(new KeyNavigationListener(5, this));
      this.functionAdapter = new FileMenuAdapter();
      this.functionList.setLayoutManager(new V7GridLayoutManager(this.context, 4));
      this.functionList.setAdapter(this.functionAdapter);
      this.functionAdapter.o(new FileItem("打开", true));
      this.functionAdapter.o(new FileItem("扫码", false));
      this.functionAdapter.o(new FileItem("历史", false));
      // The fourth menu entry depends on ConfigStore.config.itemList: 推送 when it has items and 说明
      // otherwise. onPageShown later swaps index 3 to keep this true.
      if (ConfigStore.config.itemList.size() > 0) {
         this.functionAdapter.o(new FileItem("推送", false));
      } else {
         this.functionAdapter.o(new FileItem("说明", false));
      }

      // Each PageActionListener gets its own code: 0 and 1 for the function menu, 2 to 4 for
      // history, 5 for the file list and 6 for the download list.
      this.functionAdapter.e = new PageActionListener(this, 0);
      this.functionList.setOnItemListener(new TabFocusListener(this));
      this.functionList.setOnInBorderKeyEventListener(new PageActionListener(this, 1));
      this.fileAdapter = new FileBrowserAdapter();
      this.fileList.setLayoutManager(new V7LinearLayoutManager(this.context, 1, false));
      this.fileList.setAdapter(this.fileAdapter);
      this.fileAdapter.e = new PageActionListener(this, 5);
      this.fileList.setOnItemListener(new ItemClickScaleListener());
      this.fileList.setOnInBorderKeyEventListener(new ListBorderKeyListener(this));
      this.historyAdapter = new HistoryAdapter();
      this.historyList = (TvRecyclerView)this.findView(R.id.v_list_history);
      this.historyList.setLayoutManager(new V7LinearLayoutManager(this.context, 1, false));
      this.historyList.setAdapter(this.historyAdapter);
      ArrayList urls = ConfigStore.config.loadYpUrls();
      if (urls.size() > 0) {
         // The newest stored URL, which is the last in the list, is pre-filled with the cursor at
         // its end.
         this.urlInput.setText((CharSequence)urls.get(urls.size() - 1));
         EditText input = this.urlInput;
         input.setSelection(input.getText().length());
         int size = urls.size();

         // newest first; only the latest 20 entries are kept
         for(int index = size - 1; index >= 0; --index) {
            // With 25 stored URLs, indices 24 down to 5 fill the history and 4 down to 0 are
            // removed from the store. Walking downward means each removal leaves the lower store
            // indices unchanged.
            if (size > 20 && index < size - 20) {
               ConfigStore.config.removeYpUrl(index);
            } else {
               this.historyAdapter.o((String)urls.get(index));
            }
         }
      }

      HistoryAdapter history = this.historyAdapter;
      history.e = new PageActionListener(this, 2);
      history.f = new PageActionListener(this, 3);
      this.historyList.setOnItemListener(new FocusScaleLightListener());
      this.historyList.setOnInBorderKeyEventListener(new PageActionListener(this, 4));
      this.downloadAdapter = new DownloadTaskAdapter();
      this.downloadList = (TvRecyclerView)this.findView(R.id.v_list_down);
      this.downloadList.setLayoutManager(new V7LinearLayoutManager(this.context, 1, false));
      this.downloadList.setAdapter(this.downloadAdapter);
      this.downloadAdapter.e = new ModeHandler(10);
      this.downloadList.setOnItemListener(new FocusScaleSubtleListener());
      this.downloadList.setOnInBorderKeyEventListener(new PageActionListener(this, 6));
   }

   public final void v() {
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
      // The pools are created again by initView when the view comes back.
      this.fixedPool.shutdown();
      this.singlePool.shutdown();
      j0 = true;
   }

   /** Fragment.onDestroyView runs the page's own tear-down, v(). j0 is set once it has run. */
   public boolean j0;

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      v();
   }

   @Override
   public final void onPageShown() {
      // Keeps menu slot 3 in step with itemList each time the page is shown. 说明 becomes 推送 once
      // items exist, and 推送 goes back to 说明 when the list is empty. Any exception leaves the menu
      // as it is.
      try {
         if (ConfigStore.config.itemList.size() > 0) {
            if (((FileItem)ListUtils.getOrNull(3, this.functionAdapter.d)).title.contains("说明")) {
               this.functionAdapter.z(3, new FileItem("推送", false));
            }
         } else if (((FileItem)ListUtils.getOrNull(3, this.functionAdapter.d)).title.contains("推送")) {
            this.functionAdapter.z(3, new FileItem("说明", false));
         }

      } catch (Exception e) {
      }
   }
}
