package app.filebrowser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.fileshare.FileShareServer;
import app.functional.Pair;
import app.util.AdbHolder;
import app.util.AppUtils;
import app.util.ConfigStore;
import app.util.FileScanner;
import app.util.UtilHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Startup work that HomeActivity runs on its own threads once storage permission is settled.
 * Mode 0 reads the app lists (historyList for the home grid, cacheList for 其它应用, hiddenList
 * for all apps) and reports with message 122 (icons are being made, on a first start) and 123
 * (lists ready). Mode 1 starts the device links and the storage index: the ADB link to the device
 * itself (then message 10000 starts the status line), the LAN server with its QR codes, the search
 * for the other devices of the LAN that run this app, and a scan of the internal storage and USB
 * drives into the index when it holds nothing for them.
 */
public final class StartupTask implements Runnable {
    public final HomeActivity activity;
    public final int mode;

    public StartupTask(HomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ConfigStore config = ConfigStore.config;
        switch (mode) {
            case 0: {
                String[] icons = new File(config.icoDir).list();
                if (icons == null || icons.length == 0) {
                    activity.handler.sendEmptyMessage(122);
                }
                AppUtils.refreshAppList(activity, config.hiddenList, config.historyList, config.cacheList);
                activity.handler.sendEmptyMessage(123);
                return;
            }
            default: {
                AdbHolder.adb.port = config.adbPort;
                AdbHolder.adb.reconnect(() -> activity.handler.sendEmptyMessage(10000));
                startShareServer();
                findPeers();
                String root = AppUtils.helper.getSdCardPath();
                if (root != null && !root.isEmpty()) {
                    scanIfEmpty(root);
                }
                for (Object path : config.tempList) {
                    scanIfEmpty((String) path);
                }
            }
        }
    }

    public static void scanIfEmpty(String path) {
        if (MyDb.instance.createFileDao().querySize(path) == 0) {
            UtilHolder.instance.executor.submit(new FileScanner(new File(path)));
        }
    }

    /**
     * Starts the LAN server on UtilHolder's port and writes the QR images that the 网盘直下 page
     * (qrCode_url), the 文件互传 dialog (qrCode_share) and the shell screen (qrCode_cmd) show.
     */
    public final void startShareServer() {
        int port = UtilHolder.instance.port;
        try {
            FileShareServer server = new FileShareServer(port);
            server.start();
            activity.backgroundTask = server;
        } catch (Exception e) {
            Log.e("FileShareServer", "端口" + port + "启动失败：" + e.getMessage());
            return;
        }
        // The QR images need API 19 (4.4); below it the pages say so.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        String address = "http://" + UtilHolder.instance.getHostAddress() + ":" + port;
        File dir = activity.getFilesDir();
        writeQrCode(address + "/url.html", new File(dir, "qrCode_url"));
        writeQrCode(address, new File(dir, "qrCode_share"));
        writeQrCode(address + "/cmd.html", new File(dir, "qrCode_cmd"));
    }

    /**
     * Asks each other address of this device's /24 for the name of the server on 9898, the port
     * peers use, and adds those that answer to ConfigStore.config.itemList as (address, name), the
     * devices that 推送 and 传送 offer. The system property app.lan.address stands for this
     * device's address (a test points it at this machine's loopback).
     */
    public final void findPeers() {
        String own = System.getProperty("app.lan.address", UtilHolder.instance.getHostAddress());
        if (own.lastIndexOf('.') < 0) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(500, TimeUnit.MILLISECONDS).readTimeout(2, TimeUnit.SECONDS).build();
        ExecutorService pool = Executors.newFixedThreadPool(32);
        for (int i = 1; i < 255; i++) {
            String address = own.substring(0, own.lastIndexOf('.') + 1) + i;
            if (address.equals(own)) {
                continue;
            }
            pool.execute(() -> {
                try (Response response = client.newCall(new Request.Builder().url("http://" + address + ":9898/name").build()).execute()) {
                    String name = response.body().string();
                    if (response.isSuccessful()) {
                        activity.runOnUiThread(() -> {
                            for (Object item : ConfigStore.config.itemList) {
                                if (address.equals(((Pair) item).first)) {
                                    return;
                                }
                            }
                            ConfigStore.config.itemList.add(new Pair(address, name));
                        });
                    }
                } catch (Exception ignored) {
                }
            });
        }
        pool.shutdown();
    }

    /**
     * Writes text as a black-on-white 400x400 QR code PNG.
     */
    public static void writeQrCode(String text, File file) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            Log.e("二维码", file.getName() + "生成失败：" + e.getMessage());
        }
    }
}
