/*
 * Serves a running-apps screen in two roles. As a shell command callback it parses the "Total PSS
 * by process" section of the output into RunningApp rows. As a click listener it either
 * force-stops a listed app (mode 0) or runs an action-bar entry chosen by its title (any other
 * mode). Parsed processes are kept only when their package also appears in ConfigStore's
 * hiddenList, whose label and system flag they take. The activity supplies the regex, both
 * adapters, its package name, the timedOut flag and the loading indicator.
 */
package app.filebrowser;

import android.app.ActivityManager;
import android.util.Log;
import android.view.View;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.RunActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import collection.ListUtils;
import app.filemanager.AppInfo;
import app.filemanager.FileItem;
import app.filemanager.RunningApp;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.CommandCallback;
import app.util.CommandResult2;
import app.util.ShellHolder;
import app.util.ToastUtil;

public final class ProcessActionListener implements ItemClickListener, CommandCallback {
    public final int mode;
    public final RunActivity activity;

    public ProcessActionListener(RunActivity runActivity, int i) {
        this.mode = i;
        this.activity = runActivity;
    }

    @Override
    public void onCommandResult(CommandResult2 commandResult2) {
        int requestCode = RunActivity.requestCode;
        String processInfo = "";
        RunActivity runActivity = this.activity;
        String processInfo2 = "";
        // Lines are joined with newlines and then every space is removed, so headings are matched
        // without spaces: "Total PSS by process:" becomes TotalPSSbyprocess:.
        for (int i = 0; i < commandResult2.lines.size(); i++) {
            processInfo2 = processInfo2 + ((String) commandResult2.lines.get(i)) + "\n";
        }
        String replaceAll = processInfo2.replaceAll(" ", "");
        // Without that heading processInfo stays empty, nothing is parsed and the adapter keeps
        // its earlier items.
        if (replaceAll.contains("TotalPSSbyprocess")) {
            processInfo = AppUtils.substringBetween(replaceAll, "TotalPSSbyprocess:", "TotalPSS", false);
        }
        if (!processInfo.isEmpty()) {
            // Newlines and thousands separators are dropped before the regex runs, so 12,345
            // becomes 12345.
            String replace = processInfo.replace("\n", "").replace(",", "");
            Log.e("结果", replace);
            ArrayList arrayList = new ArrayList();
            Matcher matcher = ((RunActivity) runActivity).processPattern.matcher(replace);
            // processPattern must capture at least three groups: group 1 is parsed as the memory
            // amount and group 2 is compared as the package name.
            while (matcher.find()) {
                String group = matcher.group(1);
                String group2 = matcher.group(2);
                String group3 = matcher.group(3);
                // This app's own package is skipped unless the activity's timedOut flag is set.
                if (!group2.equals(((RunActivity) runActivity).packageName) || ((RunActivity) runActivity).timedOut) {
                    // The first hiddenList entry with the same package supplies the label and
                    // system flag and ends the search. A group 1 that is not a number drops just
                    // that process instead of failing the whole result.
                    for (AppInfo appInfo : (ArrayList<AppInfo>) ConfigStore.config.hiddenList) {
                        if (group2.equals(appInfo.packageName)) {
                            try {
                                String str = appInfo.label;
                                String str2 = appInfo.packageName;
                                Double.parseDouble(group);
                                arrayList.add(new RunningApp(str, str2, Double.parseDouble(group), appInfo.system));
                                break;
                            } catch (Exception unused) {
                                break;
                            }
                        }
                    }
                }
            }
            // An empty parse leaves the adapter's old items in place rather than clearing them.
            if (arrayList.size() > 0) {
                ItemHolder itemHolder = ((RunActivity) runActivity).appAdapter;
                itemHolder.setItems(arrayList);
            }
        }
        ((RunActivity) runActivity).loadingIndicator.close();
        // The error toast 查询失败 (query failed) appears only when the adapter is still empty after
        // parsing.
        if (((RunActivity) runActivity).appAdapter.itemCount() == 0) {
            ToastUtil.showError("查询失败", true);
        }
    }

    @Override
    public void onItemClick(ItemHolder itemHolder, View view, int i) {
        switch (this.mode) {
            case 0:
                RunActivity runActivity = this.activity;
                RunningApp runningApp = (RunningApp) ListUtils.elementAt(i, ((RunActivity) runActivity).appAdapter.data);
                // Stopping this app itself is refused with a toast instead of running a command.
                if (runningApp.packageName.equals(((RunActivity) runActivity).context.getPackageName())) {
                    Toaster.show("主人！您这是为何？o(╥﹏╥)o");
                    break;
                } else {
                    // No callback is passed to exec, so the row is removed whatever the command's
                    // outcome.
                    ShellHolder.shell.exec("am force-stop " + ((RunningApp) ListUtils.elementAt(i, ((RunActivity) runActivity).appAdapter.data)).packageName, null);
                    ((RunActivity) runActivity).appAdapter.removeAt(i);
                    break;
                }
            default:
                RunActivity runActivity2 = this.activity;
                String g2 = ((FileItem) ListUtils.elementAt(i, ((RunActivity) runActivity2).actionAdapter.data)).title;
                // Actions are matched by a word in their title, and the first word that matches
                // wins: 返回 (back) closes the activity, 刷新 (refresh) calls refreshMemory, and 清理
                // (clean) kills background processes.
                if (g2.contains("返回")) {
                    runActivity2.finish();
                } else if (g2.contains("刷新")) {
                    AppUtils.disableClickFor(1000, view);
                    runActivity2.refreshMemory();
                } else if (g2.contains("清理")) {
                    AppUtils.disableClickFor(1000, view);
                    ActivityManager systemService = (ActivityManager) runActivity2.getSystemService("activity");
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = systemService.getRunningAppProcesses();
                    systemService.getRunningServices(100);
                    // getRunningAppProcesses can return null; the loop is then skipped, but the
                    // 释放完毕 (release done) toast still shows.
                    if (runningAppProcesses != null) {
                        for (int i2 = 0; i2 < runningAppProcesses.size(); i2++) {
                            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i2);
                            Log.e("TAG", "进程名称：" + runningAppProcessInfo.processName);
                            Log.e("TAG", "进程级别：" + runningAppProcessInfo.importance);
                            // Importance above 200 (ActivityManager.IMPORTANCE_VISIBLE) means less
                            // important than visible, for example a cached process at 400. Every
                            // package in such a process goes to killBackgroundProcesses, while
                            // foreground and visible processes are left alone.
                            if (runningAppProcessInfo.importance > 200) {
                                for (int i3 = 0; i3 < runningAppProcessInfo.pkgList.length; i3++) {
                                    Log.e("TAG", "杀死包名：" + runningAppProcessInfo.pkgList[i3]);
                                    systemService.killBackgroundProcesses(runningAppProcessInfo.pkgList[i3]);
                                }
                            }
                        }
                    }
                    Toaster.show("释放完毕");
                }
                break;
        }
    }
}
