package androidx.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.weltatro.appmanage.ui.AppStorageActivity;

import app.dbcheck.CacheRequest;
import app.dbcheck.CallbackAdapter;
import app.dialog2.BaseDialog2;
import app.filemanager.InfoAdapter;
import app.filemanager.InfoItem;
import app.util.ProxyConfig;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A task with several uses, picked by kind. Kind 13 looks up the device's public IP and its place
 * for DeviceInfoDialog; kinds 14 and 15 finish a cache request after its response arrived; kind 17
 * re-sizes a BaseDialog2's window after layout; kind 20 loads AppStorageActivity's sizes; kind 22
 * makes a view clickable again. Other kinds belong to their callers
 * (the target).
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public j_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public j_2(int kind, Object target) {
        this(target, null, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                lookUpPublicIp((androidx.fragment.app.w_2) target);
                return;
            case 14:
            case 15:
                ((CacheRequest) target).listener.onInit();
                return;
            case 17:
                ((BaseDialog2) target).adjustWindowSize(false);
                return;
            case 20:
                ((AppStorageActivity) target).loadStorageStats();
                return;
            case 22:
                // The end of AppUtils.disableClickFor: the view takes clicks again.
                ((View) target).setClickable(true);
                return;
            default:
                return;
        }
    }

    /**
     * Asks ip-api.com (through the app's client, so the alternative route applies) for the public
     * IP and its place, then fills the "外网IP" and "IP位置" rows of the task's InfoAdapter on the
     * main thread; both rows read "查询失败" when the lookup fails.
     */
    private static void lookUpPublicIp(androidx.fragment.app.w_2 task) {
        InfoAdapter adapter = (InfoAdapter) ((CallbackAdapter) task.H).target;
        String ip = "查询失败";
        String place = "查询失败";
        Request request = new Request.Builder().url("http://ip-api.com/json/?lang=zh-CN").build();
        try (Response response = ProxyConfig.client.newCall(request).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (json.get("status").getAsString().equals("success")) {
                ip = json.get("query").getAsString();
                // For example "中国 广东 深圳".
                place = (json.get("country").getAsString() + " " + json.get("regionName").getAsString() + " "
                        + json.get("city").getAsString()).trim();
            }
        } catch (Exception e) {
        }
        final String ipText = ip;
        final String placeText = place;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (int i = 0; i < adapter.items.size(); i++) {
                InfoItem item = (InfoItem) adapter.items.get(i);
                if (item.name.equals("外网IP")) {
                    item.value = ipText;
                    adapter.refreshItem(i);
                } else if (item.name.equals("IP位置")) {
                    item.value = placeText;
                    adapter.refreshItem(i);
                }
            }
        });
    }
}
