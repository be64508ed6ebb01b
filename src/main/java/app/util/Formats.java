package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared state and helpers, one object (instance) that the code reaches as UtilHolder,
 * Formats, AppState, AppContext, FormatsHolder and FileUtils (the thin subclasses beside this
 * class give it those names): the thread pools, the date and number formats, the file-type
 * extension lists (from ConfigStore's type settings), the local IP and the LAN server port, and
 * the transfer target (label, path) of the file-share screen. App.onCreate calls setup(app).
 */
public class Formats {

    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public static final DecimalFormat sizeFormat = new DecimalFormat("#.##");
    public static final DecimalFormat percentFormat = new DecimalFormat("0.0");

    public static final UtilHolder instance = new UtilHolder();
    public static final UtilHolder formats = instance;
    public static final UtilHolder INSTANCE = instance;

    /**
     * The internal-storage and root object, the same one as AppUtils.helper.
     */
    public static final StorageHelper helper = StorageHelper.instance;

    // Pools: executor (= threadPool = taskPool) for general jobs, scanPool for index scans one at
    // a time, ioPool for storage walks.
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final ExecutorService threadPool = executor;
    public final ExecutorService taskPool = executor;
    public final ExecutorService scanPool = Executors.newSingleThreadExecutor();
    public final ExecutorService ioPool = Executors.newCachedThreadPool();

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public final String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    // The shared "Android" folder of the storage (Android/data, Android/obb).
    public final String androidFolder = "Android";
    public final String storageRoot = androidFolder;
    public final String packageName = androidFolder;

    public Context context;
    public Context appContext;
    public Activity activity;
    public PackageManager packageManager;
    public String ownPackage = "";

    // File types by category, from ConfigStore's "a|b|c" settings; refresh() rebuilds them.
    public final List<String> apkExts = new ArrayList<>();
    public final List<String> imageExts = new ArrayList<>();
    public final List<String> videoExts = new ArrayList<>();
    public final List<String> musicExts = new ArrayList<>();
    public final List<String> documentExts = new ArrayList<>();
    public final List<String> archiveExts = new ArrayList<>();
    public final List<String> extensions = apkExts;
    // The lists AppUtils' is*File tests read. Their callers' icons and comments show what each test means:
    // isImageFile the apk types (安装, tp_apk1), isVideoFile images (//图片), isAudioFile video (//视频),
    // isDocumentFile music (//音乐), isCompressedFile archives.
    public final List<String> imageExtensions = apkExts;
    public final List<String> videoExtensions = imageExts;
    public final List<String> audioExtensions = videoExts;
    public final List<String> documentExtensions = musicExts;
    public final List<String> compressedExtensions = archiveExts;

    // The LAN share server (FileShareServer) and the devices found on it.
    public int port = 9898;
    public String ip = "";
    public final List<String> hosts = Collections.synchronizedList(new ArrayList<>());

    // Target of the file-share screen.
    public String label = "";
    public String path = "";

    // Android/data can be listed directly before Android 11.
    public boolean androidDataAccess = Build.VERSION.SDK_INT < 30;
    public boolean enabled = androidDataAccess;
    public boolean scanEnabled = true;
    public boolean filterDataDir = true;
    public boolean cacheLoaded = false;
    public volatile boolean scanning = false;
    public volatile boolean scanPending = false;
    public String state = "0";

    Formats() {
    }

    /**
     * Takes the application's context and fills everything that needs it.
     */
    public void setup(Context app) {
        context = app;
        appContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        packageManager = app.getPackageManager();
        ownPackage = app.getPackageName();
        init();
    }

    /**
     * Rebuilds the extension lists and the local IP.
     */
    public void init() {
        refresh();
        getLocalIp();
    }

    /**
     * Reads the file types from ConfigStore again (after the file-type dialog changed them).
     */
    public void refresh() {
        ConfigStore config = ConfigStore.config;
        fill(apkExts, config.apkTypes);
        fill(imageExts, config.imageTypes);
        fill(videoExts, config.videoTypes);
        fill(musicExts, config.musicTypes);
        fill(documentExts, config.textTypes);
        fill(archiveExts, config.zipTypes);
        enabled = androidDataAccess || AppUtils.helper.isEnabled();
    }

    private static void fill(List<String> list, String types) {
        list.clear();
        if (types == null) {
            return;
        }
        for (String type : types.split("\\|")) {
            String ext = type.trim().toLowerCase();
            if (!ext.isEmpty() && !list.contains(ext)) {
                list.add(ext);
            }
        }
    }

    /**
     * The first site-local IPv4 address of this device, else another IPv4 one that is not loopback,
     * "" when there is none; kept in ip.
     */
    public String getLocalIp() {
        String found = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            search:
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.getAddress().length == 4 && !address.isLoopbackAddress()) {
                        found = address.getHostAddress();
                        if (address.isSiteLocalAddress()) {
                            break search;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        ip = found;
        return found;
    }

    public String getHostAddress() {
        return getLocalIp();
    }

    public String getIp() {
        return getLocalIp();
    }

    /**
     * Whether path lies in the storage that the file index (MyDb) covers: the internal storage or
     * one of the USB roots in ConfigStore's tempList.
     */
    public static boolean isIndexedPath(String path) {
        if (path == null) {
            return false;
        }
        String root = AppUtils.helper.getSdCardPath();
        if (!root.isEmpty() && path.startsWith(root)) {
            return true;
        }
        for (Object prefix : ConfigStore.config.tempList) {
            if (prefix != null && path.startsWith(prefix.toString())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScannable(String path) {
        return isIndexedPath(path);
    }

    public static boolean canAccess(String path) {
        return isIndexedPath(path);
    }

    /**
     * Deletes file, and everything under it when it is a folder.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Sets the list state ("0": reload from disk) and rereads the file types.
     */
    public static void update(String value) {
        instance.state = value;
        instance.cacheLoaded = false;
        instance.refresh();
    }

    public static void resetFormat(String value) {
        update(value);
    }

    public static void setItem(String value) {
        update(value);
    }
}
