/*
 * Bundles several callbacks behind one integer mode chosen at construction: an Rx source that
 * either finds a usable remote account or checks a share page for a newer app build, a mapping
 * step that fills a file entry's size from the local database, border-key feedback for a TV list,
 * and Base64 encoding. Most interface methods switch on mode, so the same class serves different
 * roles depending on how it was built. The subscribe paths make blocking network calls and report
 * their results through the emitter.
 */
package app.core;

import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.weltatro.appmanage.db.MyDb;

import java.io.IOException;
import java.util.ArrayList;

import app.api.PanUtils;

import app.filemanager.RemoteAccount;
import app.filemanager.FileEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import app.util.AppUtils;
import app.util.ConfigStore;

import form.AjaxForm;
import app.drive.task.TransferInfo;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import hooks.Hook;

public final class ModeHandler
        implements ObservableOnSubscribe,
        TvRecyclerView.OnInBorderKeyEventListener,
        ItemClickListener,
        Function, Hook {
    /**
     * Set once by the constructor; subscribe treats 1 as the account lookup and any other value as
     * the update check, while onInBorderKeyEvent handles 2 to 6 and a default.
     */
    public final int mode;



    public ModeHandler(int i) {
        this.mode = i;
    }

    /**
     * Keeps any record that is not null, whatever the mode.
     */
    public boolean test(Record record) {
        return record != null;
    }

    /**
     * Every branch encodes the same way, without line breaks, so the output does not depend on
     * mode; an empty array gives an empty string.
     */
    @Override
    public String encode(byte[] bytes) {
        switch (mode) {
            case 7:
                return Base64.encodeToString(bytes, Base64.NO_WRAP);

            case 8:
                return Base64.encodeToString(bytes, Base64.NO_WRAP);

            default:
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }

    /**
     * Looks up the stored size for the entry's path with a slash appended, so a path a/b is
     * queried as a/b/. Any failure in the lookup is ignored and leaves size as it was; the same
     * entry is then emitted as a one-item Observable.
     */
    public Object apply(Object objFirst) {
        FileEntry fileEntry = (FileEntry) objFirst;
        try {
            String value = fileEntry.path + "/";
            fileEntry.size = MyDb.instance.createFileDao().querySize(value);
            System.out.println("查询(" + fileEntry.depth + "): " + fileEntry.name + "  " + fileEntry.size);
        } catch (Exception e) {
        }
        // With a null item the path access above fails inside the try and is ignored, so this
        // check is what finally rejects it.
        ObjectHelper.requireNonNull(objFirst, "item is null");
        return Observable.just(objFirst);
    }


    /**
     * Clicks are ignored in every mode.
     */
    @Override
    public void onItemClick(ItemHolder itemHolder, View itemView, int position) {

    }

    @Override
    public void subscribe(ObservableEmitter callback) {
        switch (mode) {
            case 1:
                // Mode 1 walks stored accounts in order and emits the first type-2 account whose
                // token still verifies or that logs in again with its password; other types are
                // skipped.
                ArrayList<RemoteAccount> remoteAccounts = ConfigStore.config.loadWpList();
                for (int i = 0; i < remoteAccounts.size(); i++) {
                    RemoteAccount account = remoteAccounts.get(i);
                    if (account.type == 2) {
                        boolean ok = PanUtils.verifyToken(account);
                        if (ok) {
                            callback.onNext(account);
                            callback.onComplete();
                            return;
                        }
                        // Clearing the token first means a non-empty token afterwards comes from
                        // this login call, which the check below relies on.
                        account.token = "";
                        String errorMessage = PanUtils.loginWithPassword(account);
                        // The account is written back at its own index whatever the login outcome,
                        // so a cleared or refreshed token is stored even when the loop moves on.
                        ConfigStore.config.replaceWpEntry(i, account);
                        // Success needs both an empty error message and a token; otherwise the
                        // next account is tried.
                        if (errorMessage.isEmpty() && !account.token.isEmpty()) {
                            callback.onNext(account);
                            callback.onComplete();
                            return;
                        }
                    }
                }
                // When no stored account succeeds, a fresh type-2 account is emitted rather than
                // an error.
                callback.onNext(new RemoteAccount(2, "123网盘"));
                callback.onComplete();
                break;
            default:
                // Any other mode checks the share page for a newer build; transferInfo collects
                // the version data and later the download address in summary, and an exception
                // leaves whatever was filled so far.
                TransferInfo transferInfo = new TransferInfo();
                try {
                    AjaxForm shareForm = new AjaxForm();
                    String shareUrl = "https://files.example/s/app-update";
                    shareForm.referer = shareUrl;
                    shareForm.url = shareUrl;
                    shareForm.password = "SHARE_PASSWORD";
                    shareForm.origin = PanUtils.extractOrigin(shareUrl);
                    String ur = (String) shareForm.url;
                    // The update page is read through the first alternative route, if one is set.
                    app.util.ProxyConfig.current.proxyUrl = okhttp3.HttpUrl.get(app.util.ProxyConfig.proxyUrl(1));
                    // The page text feeds parseUpdateInfo, which fills the version fields tested
                    // at the end.
                    String post = PanUtils.fetchPage(ur, "", "", false);
                    PanUtils.parseUpdateInfo(post, transferInfo);
                    String apkName = "";
                    // Only a page with version data and a password field goes on to submit the
                    // share form; otherwise summary is not filled here.
                    if (!transferInfo.suffix.isEmpty() && post.contains("name=\"pwd\"")) {
                        PanUtils.parseAjaxForm(post, shareForm);
                        post = PanUtils.postForm((String) shareForm.url, (String) shareForm.referer, (String) shareForm.data);
                        // The reply is parsed as JSON only when it mentions zt, and the file list
                        // is read only when zt is 1.
                        if (post.contains("zt")) {
                            JSONObject postobj = new JSONObject(post);
                            if (postobj.getInt("zt") == 1) {
                                JSONArray postjsoin = postobj.getJSONArray("text");
                                String ver = "";
                                // 优先选名称含 all 的 apk，否则取第一个 apk
                                for (int indx = 0; indx < postjsoin.length(); indx++) {
                                    // Non-apk entries are skipped. Example: apk a1 named x.apk
                                    // then apk b2 named x-all.apk set ver to a1, then apkName to
                                    // b2; if no name contained all, apkName would fall back to a1.
                                    if (postjsoin.getJSONObject(indx).getString("icon").equals("apk")) {
                                        if (ver.isEmpty()) {
                                            ver = postjsoin.getJSONObject(indx).getString("id");
                                        }
                                        String value = postjsoin.getJSONObject(indx).getString("name_all");
                                        if (value.contains("all")) {
                                            apkName = postjsoin.getJSONObject(indx).getString("id");
                                            break;
                                        }
                                        if (value.contains("-all")) {
                                            ver = postjsoin.getJSONObject(indx).getString("id");
                                        }
                                    }
                                }
                                if (apkName.isEmpty())
                                    apkName = ver;
                                if (!apkName.isEmpty()) {
                                    // The file page is the share origin followed by a slash and
                                    // the chosen id.
                                    String fileUrl = shareForm.origin + "/" + apkName;
                                    String downloadUrl = "";
                                    Log.e("打开单文件", fileUrl);
                                    try {
                                        String httpText = PanUtils.fetchPage(fileUrl, "", "", false);
                                        // A link is resolved only from a page without an $.ajax
                                        // call that embeds a /fn? frame, and the extracted src
                                        // value must be at least 5 characters long.
                                        if (!httpText.contains("$.ajax") && httpText.contains("src=\"/fn?")) {
                                            String strFid = AppUtils.substringBetween(httpText, "src=\"", "\" frameborder=", true);
                                            if (strFid.length() >= 5) {
                                                downloadUrl = PanUtils.resolveFileLink(fileUrl, strFid);
                                            }
                                        }
                                    } catch (IOException err) {
                                    }
                                    // Set even when resolving failed, in which case summary is
                                    // empty and the update is rejected below.
                                    transferInfo.summary = downloadUrl;
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                }

                // label gets the share page address on every path that reaches here.
                transferInfo.label = "https://files.example/s/app-update";
                // An update is emitted only with a download link, a non-zero remote version in
                // retries, a non-empty suffix and a remote version above the installed
                // versionCode; installed 10 with remote 12 emits, remote 10 ends in error.
                Log.e("版本信息", transferInfo.retries + "-" + transferInfo.prefix + "\n" + transferInfo.suffix + "\n" + transferInfo.summary);
                //验证信息有效
                if (!transferInfo.summary.isEmpty() && transferInfo.retries != 0 && !transferInfo.suffix.isEmpty()
                        && ConfigStore.config.versionCode < transferInfo.retries) {
                    // The emitted info also carries the installed version name and code alongside
                    // the remote values.
                    transferInfo.path = ConfigStore.config.versionName;
                    transferInfo.kind = ConfigStore.config.versionCode;
                    callback.onNext(transferInfo);
                    callback.onComplete();
                } else {
                    // Any failed condition ends the stream with an error that has no message.
                    callback.onError(new Throwable());
                }
                break;
        }
    }

    /**
     * Passes a code to AppUtils's horizontal or vertical feedback depending on mode and the values
     * 17, 66, 33 and 130; outside mode 3 it returns true only for values that got feedback.
     */
    @Override
    public boolean onInBorderKeyEvent(int i, View view) {
        switch (mode) {
            case 2:
                if (i == 66) {
                    AppUtils.horizontalBorderFeedback(333, view);
                    return true;
                } else if (i == 17) {
                    AppUtils.horizontalBorderFeedback(322, view);
                    return true;
                } else if (i == 130) {
                    AppUtils.verticalBorderFeedback(311, view);
                    return true;
                }
                return false;
            // Mode 3 returns true for every value, even ones that get no feedback; 33 and 130
            // share code 302.
            case 3:
                if (i == 66) {
                    AppUtils.horizontalBorderFeedback(300, view);
                } else if (i == 17) {
                    AppUtils.horizontalBorderFeedback(301, view);
                } else if (i == 33) {
                    AppUtils.verticalBorderFeedback(302, view);
                } else if (i == 130) {
                    AppUtils.verticalBorderFeedback(302, view);
                }
                return true;
            case 4:
                // Mode 4 uses 555 for both kinds: 17 and 66 horizontal, 130 vertical, anything
                // else false.
                if (i != 17 && i != 66) {
                    if (i != 130) {
                        return false;
                    }
                    AppUtils.verticalBorderFeedback(555, view);
                    return true;
                }
                AppUtils.horizontalBorderFeedback(555, view);
                return true;
            case 5:
                if (i == 17 || i == 66) {
                    AppUtils.horizontalBorderFeedback(331, view);
                    return true;
                }
                return false;
            case 6:
                if (i == 17 || i == 66) {
                    AppUtils.horizontalBorderFeedback(333, view);
                    return true;
                }
                return false;
            // Modes without their own case, such as 1, 7 and 8: 17 and 66 get horizontal and 33
            // vertical feedback, all with 333.
            default:
                switch (i) {
                    case 17:
                    case 66:
                        AppUtils.horizontalBorderFeedback(333, view);
                        return true;
                    case 33:
                        AppUtils.verticalBorderFeedback(333, view);
                        return true;
                    default:
                        return false;
                }
        }
    }
}
