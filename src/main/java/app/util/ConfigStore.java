/*
 * Keeps the app's settings as a JsonObject read from config.json in the files directory, copies
 * many keys into typed public fields, and rewrites the whole file after each change made through
 * its methods. init must run first: it sets context, loads or creates the file, adds defaults for
 * missing keys and fills the fields. Before that, settings is null and the loaders return empty
 * lists, an empty string or the built-in menu. Setters change a field and its key together, then
 * save. The YpUrl string list is also mirrored to a text file in a hidden folder on external
 * storage.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.filemanager.AppInfo;
import app.filemanager.CheckableItem;
import app.filemanager.FileEntry;
import app.filemanager.RemoteAccount;

public final class ConfigStore {
    /**
     * Shared instance that getInstance returns.
     */
    public static final ConfigStore config = new ConfigStore();
    /**
     * Mirrors mAdbPort; it is 5555 when the key is absent or can't be read as an int.
     */
    public int adbPort;
    /**
     * Mirrors mAppBackground, which falls back to 2 in init but starts at 0 from the constructor.
     */
    public int appBackground;
    /**
     * Mirrors the bdFileListMode key, default 0.
     */
    public int bdFileListMode;
    public boolean changed;
    /**
     * Parsed content of config.json and the only thing saveConfig writes; the typed fields are
     * copies, and changing one alone is not saved. Null until init.
     */
    public JsonObject settings;
    /**
     * Mirrors mClickApp, default false.
     */
    public boolean clickApp;
    /**
     * noAdbInstall, doNotUseRoot, showHome and ejectInputMethod mirror mNoAdbInstall,
     * mDoNotUseRoot, mShowHome and mEjectInputMethod, and each is false when its key is absent.
     */
    public boolean noAdbInstall;
    public boolean doNotUseRoot;
    public boolean showHome;
    public boolean ejectInputMethod;
    /**
     * Mirrors mBarMode, default 0.
     */
    public int barMode;
    /**
     * Mirrors mReturnKeyNoClose; the constructor sets true, but init falls back to false.
     */
    public boolean returnKeyNoClose;
    /**
     * Set by init and used for the package name, the files directory and resources; it is null
     * before that, so the methods that build paths fail until then.
     */
    public Context context;
    /**
     * versionName and versionCode come from the package manager for this package; a failed lookup
     * leaves them null and 0.
     */
    public String versionName;
    public int versionCode;
    public UUID deviceId;
    /**
     * Display density from the context's resources, set in init.
     */
    public float density;
    /**
     * Files-directory path ending in /ico/, created by init; it is empty before init.
     */
    public String icoDir;
    /**
     * config.json in the files directory; init creates it empty when it is missing.
     */
    public File configFile;
    /**
     * Mirrors mStartPassword, empty when absent.
     */
    public String startPassword;
    /**
     * Mirrors mIcoVersion, default 1.
     */
    public int icoVersion;
    public int pendingInt;

    public final ArrayList<AppInfo> historyList;
    public final ArrayList<String> tempList;
    public final ArrayList<AppInfo> hiddenList;
    public final ArrayList itemList;
    /**
     * Pipe-separated extension lists; init replaces each with the value of its mFileType_ key, or
     * stores the constructor value under that key when it is absent.
     */
    public String videoTypes;
    public String musicTypes;
    public String textTypes;
    public String imageTypes;
    public String apkTypes;
    public String zipTypes;
    public final ArrayList<AppInfo> cacheList;
    // This app's own entry from the last app-list refresh.
    public AppInfo selfApp;
    // The app grid's display mode (the icon style).
    public int listMode;
    // How AppStorageActivity opens an app's storage: 1 the system storage page, else its details.
    public int cleanMode;
    // The app's own folder name under Android/data (its package name).
    public String folderName = "";

    /**
     * Mirrors mIsTheFirst, default true.
     */
    public boolean firstRun;
    /**
     * Mirrors mReadDirMode, default -1.
     */
    public int readDirMode;
    /**
     * Mirrors mIcoMode, default 1.
     */
    public int icoMode;
    /**
     * Mirrors the wpFileListMode key, default 0.
     */
    public int wpFileListMode;
    /**
     * Mirrors mIcoStyle (default 3 in init, -1 from the constructor); init and setIcoStyle copy it
     * into listMode.
     */
    public int icoStyle;
    /**
     * Mirrors mFileListStyle, default 1.
     */
    public int fileListStyle;
    /**
     * Mirrors mFile_menu_gravity, default 0; setFileMenuGravity updates both.
     */
    public int fileMenuGravity;
    /**
     * fileHideImage, fileHide, fileIco, fileSort, fileCopyMulti and fileSearchSort mirror the
     * matching mFile_ keys; only fileIco and fileSort default to true in init.
     */
    public boolean fileHideImage;
    public boolean fileHide;
    public boolean fileIco;
    public boolean fileSort;
    public boolean fileCopyMulti;
    public boolean fileSearchSort;
    /**
     * touchMode and menuLeftMode mirror mTouchMode and mMenuLeftMode, default false.
     */
    public boolean touchMode;
    public boolean menuLeftMode;

    /**
     * Sets the values used before init runs. Several differ from init's fallbacks for a missing
     * key: returnKeyNoClose is true here but false there, appBackground 0 versus 2, icoStyle -1
     * versus 3, and fileSort false versus true.
     */
    public ConfigStore() {
        icoDir = "";
        itemList = new ArrayList<>();
        changed = false;
        tempList = new ArrayList<>();
        hiddenList = new ArrayList<>();
        historyList = new ArrayList<>();
        cacheList = new ArrayList<>();
        settings = null;
        firstRun = true;
        readDirMode = -1;
        returnKeyNoClose = true;
        showHome = false;
        ejectInputMethod = false;
        noAdbInstall = false;
        doNotUseRoot = false;
        icoMode = 1;
        touchMode = false;
        menuLeftMode = false;
        clickApp = false;
        icoStyle = -1;
        fileListStyle = 1;
        barMode = 0;
        appBackground = 0;
        fileMenuGravity = 0;
        fileHideImage = false;
        fileHide = false;
        fileIco = true;
        fileSort = false;
        fileCopyMulti = false;
        fileSearchSort = false;
        apkTypes = "apk|apkm|apks|xapk|apk.1";
        imageTypes = "png|jpg|jpeg|gif|bmp|webp|ico|kpg";
        videoTypes = "mp4|mkv|avi|flv|wmv|mov|rmvb|3gp|mpg|mpeg|rm|vob|m4v|webm|asf|vhs|xvid|divx|dv|ra|ts";
        musicTypes = "mp3|wav|ogg|flac|ape|wma|aac|amr|m4a|midi|cda|mid";
        textTypes = "txt|pdf|ppt|pptx|xml|html|htm|log|ini|css|js|json|doc|docx|xls|xlsx";
        zipTypes = "zip|rar|7z|bz|tar|gz|bz2";
        wpFileListMode = 0;
        bdFileListMode = 0;
    }

    /**
     * Returns the shared instance, which holds no loaded settings until init is called on it.
     */
    public static ConfigStore getInstance() {
        return ConfigStore.config;
    }

    /**
     * Inserts or replaces a remote account in wpList and saves. The first matching entry is
     * overwritten in place; with no match the account is appended, so a type other than 1, 2, 3,
     * 4, 5 or 7, which never matches, gets a new entry on every call. A null account does nothing.
     * Any exception, such as a missing wpList or a same-type entry without user or ip, drops the
     * update unsaved.
     */
    public final void updateWpEntry(RemoteAccount RemoteAccount) {
        if (RemoteAccount == null) {
            return;
        }
        try {
            JsonArray jsonArray = this.settings.get("wpList").getAsJsonArray();
            int index = -1;
            // Entries match on type and user; server types 3, 4, 5 and 7 also need the same ip
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                if (jsonObject.get("type").getAsInt() == RemoteAccount.type) {
                    if (RemoteAccount.type == 1 || RemoteAccount.type == 2) {
                        if (RemoteAccount.user.equals(jsonObject.get("user").getAsString())) {
                            index = i;
                            break;
                        }
                    } else if ((RemoteAccount.type == 3 || RemoteAccount.type == 4 || RemoteAccount.type == 5 || RemoteAccount.type == 7) &&
                            RemoteAccount.user.equals(jsonObject.get("user").getAsString()) && RemoteAccount.ip.equals(jsonObject.get("ip").getAsString())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                jsonArray.add(RemoteAccount.toJson());
            } else {
                jsonArray.set(index, RemoteAccount.toJson());
            }
            // wpList was edited in place, so re-adding it leaves the same array under the key
            // before the save.
            this.settings.add("wpList", jsonArray);
            saveConfig();
        } catch (Exception ignored) {
        }
    }

    /**
     * saveConfig runs even when the removal threw, so this needs init first, just as saveConfig
     * does.
     */
    public final void removeSetting(String key) {
        try {
            this.settings.remove(key);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    /**
     * Removes one YpUrl entry, saves, and rewrites the backup file; without the export, the next
     * loadYpUrls could import the old backup and bring the entry back. An index out of range
     * throws inside the try, so nothing is saved.
     */
    public final void removeYpUrl(int index) {
        try {
            JsonArray jsonArray = this.settings.get("YpUrl").getAsJsonArray();
            jsonArray.remove(index);
            this.settings.add("YpUrl", jsonArray);
            saveConfig();
            exportBackup();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns collected paths as FileEntry objects. A legacy CollDir array of path strings, when
     * present and non-empty, is first converted into CollDirs objects with file_name, file_path
     * and isDir; this replaces whatever CollDirs held, removes CollDir and saves. The result is
     * then read from CollDirs.
     */
    public final ArrayList loadCollDirs() {
        ArrayList<FileEntry> fileEntries = new ArrayList<>();
        try {
            JsonArray jsonArray = this.settings.get("CollDir").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                String path = jsonArray.get(i).getAsString();
                File file = new File(path);
                fileEntries.add(new FileEntry(file));
            }
            // An empty CollDir array is left in place and nothing is saved.
            if (!fileEntries.isEmpty()) {
                this.settings.remove("CollDir");
                JsonArray jsonArray2 = new JsonArray();
                for (int i = 0; i < fileEntries.size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("file_name", fileEntries.get(i).name);
                    jsonObject.addProperty("file_path", fileEntries.get(i).path);
                    jsonObject.addProperty("isDir", fileEntries.get(i).directory);
                    jsonArray2.add(jsonObject);
                }
                this.settings.add("CollDirs", jsonArray2);
                saveConfig();
            }
        } catch (Exception ignored) {
        }
        // The migration filled this same list; clearing it stops those entries from appearing
        // twice when CollDirs is read.
        fileEntries.clear();
        try {
            // A missing key, a non-object element or an entry lacking file_name, file_path or
            // isDir ends the read, and the entries read so far are kept.
            JsonArray jsonArray3 = this.settings.get("CollDirs").getAsJsonArray();
            for (int i = 0; i < jsonArray3.size(); i++) {
                JsonObject jsonObject2 = jsonArray3.get(i).getAsJsonObject();
                FileEntry fileEntry = new FileEntry();
                fileEntry.name = jsonObject2.get("file_name").getAsString();
                fileEntry.path = jsonObject2.get("file_path").getAsString();
                // getParentFile is null for a path with no parent, e.g. "notes", which leaves
                // parentPath unset; "/sdcard/Download" gives "/sdcard".
                try {
                    File file2 = new File(fileEntry.path);
                    fileEntry.parentPath = file2.getParentFile().getPath();
                } catch (Exception ignored) {
                }
                fileEntry.directory = jsonObject2.get("isDir").getAsBoolean();
                fileEntries.add(fileEntry);
            }
        } catch (Exception ignored) {
        }
        return fileEntries;
    }

    /**
     * Reads MenuList entries as name and isSelected pairs. On any failure, including a missing
     * key, five default items, all selected, are appended after any entries already read; the
     * defaults are not saved.
     */
    public final ArrayList loadMenuList() {
        ArrayList<CheckableItem> list = new ArrayList<>();
        try {
            JsonArray jsonArray = this.settings.get("MenuList").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                list.add(new CheckableItem(jsonObject.get("name").getAsString(), jsonObject.get("isSelected").getAsBoolean()));
            }
        } catch (Exception e) {
            list.add(new CheckableItem("应用管理", true));
            list.add(new CheckableItem("文件管理", true));
            list.add(new CheckableItem("网络存储", true));
            list.add(new CheckableItem("网盘直下", true));
            list.add(new CheckableItem("其它功能", true));
        }
        return list;
    }

    /**
     * Returns "" when settings is null, the key is missing, or Gson can't read the value as a
     * string.
     */
    public final String getSettingString(String key) {
        try {
            return this.settings.get(key).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds RemoteAccount objects from wpList. A failing constructor skips just that entry; a
     * non-object element or a missing wpList ends the read, and what was added so far is kept.
     */
    public final ArrayList loadWpList() {
        ArrayList<RemoteAccount> list = new ArrayList<>();
        try {
            JsonArray jsonArray = this.settings.get("wpList").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                try {
                    list.add(new RemoteAccount(jsonObject));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Replaces YpUrl with the JSON array from the backup file, which sits in a hidden folder named
     * after the package on external storage, then saves. A missing or unreadable file, an empty
     * file, text that isn't a JSON array, or an empty array leaves YpUrl as it was. It needs
     * context, so it throws before init.
     */
    public final void importBackup() {
        File backupFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + this.context.getPackageName() + "/网盘地址备份.txt");
        try {
            if (!backupFile.canRead()) {
                return;
            }
            if (!backupFile.exists()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Lines are rejoined with newlines; a read error is printed, and whatever was read so far
        // is still parsed.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(backupFile));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String backup = stringBuilder.toString();
        if (backup.isEmpty()) {
            return;
        }

        try {
            // For example, file text ["a","b"] gives a two-element array that replaces YpUrl
            // wholesale.
            JsonArray jsonArray = JsonParser.parseString(backup).getAsJsonArray();
            if (jsonArray.size() > 0) {
                this.settings.add("YpUrl", jsonArray);
                saveConfig();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs importBackup first, so a readable, non-empty backup file overrides the config on every
     * call. An element Gson can't read as a string ends the loop, and the earlier strings are
     * kept.
     */
    public final ArrayList loadYpUrls() {
        ArrayList<String> list = new ArrayList<>();
        try {
            importBackup();
            JsonArray jsonArray = this.settings.get("YpUrl").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.get(i).getAsString());
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /**
     * Loads all settings and must run before the other methods. It records values derived from the
     * context, creates the icon directory and config.json if missing, and parses the file into
     * settings. Then, for each known key, it adds a default when the key is absent and copies the
     * value into its field. Defaults added here stay in memory only until the next saveConfig,
     * since init never saves.
     */
    public final void init(Context context) {
        this.context = context;
        this.folderName = context.getPackageName();
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.icoDir = this.context.getFilesDir().getAbsolutePath() + "/ico/";
        new File(this.icoDir).mkdirs();
        try {
            PackageInfo version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            this.versionName = version.versionName;
            this.versionCode = version.versionCode;
        } catch (Exception ignored) {
        }
        this.configFile = new File(this.context.getFilesDir().getAbsolutePath(), "config.json");
        // A missing file is created empty, which the next steps turn into the placeholder object.
        if (!this.configFile.exists()) {
            try {
                this.configFile.getParentFile().mkdirs();
                this.configFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder config = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(this.configFile));
            String line;
            while ((line = br.readLine()) != null) {
                config.append(line);
                config.append("\n");
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = config.toString();
        if (json.isEmpty()) {
            // An empty file becomes a one-key placeholder object so that parsing yields an object;
            // that key then stays in settings.
            json = "{\"开发者\":\"QQ：123456789\"}";
        }

        // Content that is not a JSON object, e.g. "[]" or broken text, is replaced by an empty
        // object, and the next save overwrites the file.
        try {
            this.settings = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            this.settings = new JsonObject();
        }
        // Each block below follows one pattern: write the default under the key when it is absent,
        // then read it back. A value of the wrong type, e.g. "mAdbPort":"abc", throws; the field
        // takes the fallback, but the bad value stays in settings and is saved again.
        try {
            if (this.settings.get("mClickApp") == null) {
                this.settings.addProperty("mClickApp", false);
            }
            this.clickApp = this.settings.get("mClickApp").getAsBoolean();
        } catch (Exception e) {
            this.clickApp = false;
        }
        try {
            if (this.settings.get("mReadDirMode") == null) {
                this.settings.addProperty("mReadDirMode", -1);
            }
            this.readDirMode = this.settings.get("mReadDirMode").getAsInt();
        } catch (Exception e) {
            this.readDirMode = -1;
        }
        try {
            if (this.settings.get("mIsTheFirst") == null) {
                this.settings.addProperty("mIsTheFirst", true);
            }
            this.firstRun = this.settings.get("mIsTheFirst").getAsBoolean();
        } catch (Exception e) {
            this.firstRun = true;
        }
        try {
            if (this.settings.get("mReturnKeyNoClose") == null) {
                this.settings.addProperty("mReturnKeyNoClose", false);
            }
            this.returnKeyNoClose = this.settings.get("mReturnKeyNoClose").getAsBoolean();
        } catch (Exception e) {
            this.returnKeyNoClose = false;
        }
        try {
            if (this.settings.get("mShowHome") == null) {
                this.settings.addProperty("mShowHome", false);
            }
            this.showHome = this.settings.get("mShowHome").getAsBoolean();
        } catch (Exception e) {
            this.showHome = false;
        }
        try {
            if (this.settings.get("mEjectInputMethod") == null) {
                this.settings.addProperty("mEjectInputMethod", false);
            }
            this.ejectInputMethod = this.settings.get("mEjectInputMethod").getAsBoolean();
        } catch (Exception e) {
            this.ejectInputMethod = false;
        }
        try {
            if (this.settings.get("mNoAdbInstall") == null) {
                this.settings.addProperty("mNoAdbInstall", false);
            }
            this.noAdbInstall = this.settings.get("mNoAdbInstall").getAsBoolean();
        } catch (Exception e) {
            this.noAdbInstall = false;
        }
        try {
            if (this.settings.get("mDoNotUseRoot") == null) {
                this.settings.addProperty("mDoNotUseRoot", false);
            }
            this.doNotUseRoot = this.settings.get("mDoNotUseRoot").getAsBoolean();
        } catch (Exception e) {
            this.doNotUseRoot = false;
        }
        try {
            if (this.settings.get("mIcoMode") == null) {
                this.settings.addProperty("mIcoMode", 1);
            }
            this.icoMode = this.settings.get("mIcoMode").getAsInt();
        } catch (Exception e) {
            this.icoMode = 1;
        }
        try {
            if (this.settings.get("mTouchMode") == null) {
                this.settings.addProperty("mTouchMode", false);
            }
            this.touchMode = this.settings.get("mTouchMode").getAsBoolean();
        } catch (Exception e) {
            this.touchMode = false;
        }
        try {
            if (this.settings.get("mMenuLeftMode") == null) {
                this.settings.addProperty("mMenuLeftMode", false);
            }
            this.menuLeftMode = this.settings.get("mMenuLeftMode").getAsBoolean();
        } catch (Exception e) {
            this.menuLeftMode = false;
        }
        try {
            if (this.settings.get("mAppBackground") == null) {
                this.settings.addProperty("mAppBackground", 2);
            }
            this.appBackground = this.settings.get("mAppBackground").getAsInt();
        } catch (Exception e) {
            this.appBackground = 2;
        }
        try {
            if (this.settings.get("mIcoStyle") == null) {
                this.settings.addProperty("mIcoStyle", 3);
            }
            this.icoStyle = this.settings.get("mIcoStyle").getAsInt();
        } catch (Exception e) {
            this.icoStyle = 3;
        }
        this.listMode = this.icoStyle;
        try {
            if (this.settings.get("mFileListStyle") == null) {
                this.settings.addProperty("mFileListStyle", 1);
            }
            this.fileListStyle = this.settings.get("mFileListStyle").getAsInt();
        } catch (Exception e) {
            this.fileListStyle = 1;
        }
        try {
            if (this.settings.get("mAdbPort") == null) {
                this.settings.addProperty("mAdbPort", 5555);
            }
            this.adbPort = this.settings.get("mAdbPort").getAsInt();
        } catch (Exception e) {
            this.adbPort = 5555;
        }
        try {
            if (this.settings.get("mIcoVersion") == null) {
                this.settings.addProperty("mIcoVersion", 1);
            }
            this.icoVersion = this.settings.get("mIcoVersion").getAsInt();
        } catch (Exception e) {
            this.icoVersion = 1;
        }
        try {
            if (this.settings.get("mBarMode") == null) {
                this.settings.addProperty("mBarMode", 0);
            }
            this.barMode = this.settings.get("mBarMode").getAsInt();
        } catch (Exception e) {
            this.barMode = 0;
        }
        try {
            if (this.settings.get("mStartPassword") == null) {
                this.settings.addProperty("mStartPassword", "");
            }
            this.startPassword = this.settings.get("mStartPassword").getAsString();
        } catch (Exception e) {
            this.startPassword = "";
        }
        // The next three keys are only made to exist: wpList and CollDirs start empty and YpUrl
        // gets three sample entries, and none of them is copied into a field.
        try {
            if (this.settings.get("wpList") == null) {
                JsonObject jsonObject = this.settings;
                JsonArray jsonArray = new JsonArray();
                jsonObject.add("wpList", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("YpUrl") == null) {
                JsonArray jsonArray = new JsonArray();
                jsonArray.add("网友分享：https://share1.example/b00000001#0001");
                jsonArray.add("科技分享：https://share2.example/b00000002#0002");
                jsonArray.add("网友推荐：https://share3.example/b00000003#0003");
                this.settings.add("YpUrl", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("CollDirs") == null) {
                JsonArray jsonArray = new JsonArray();
                this.settings.add("CollDirs", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("wpFileListMode") == null) {
                this.settings.addProperty("wpFileListMode", 0);
            }
            this.wpFileListMode = this.settings.get("wpFileListMode").getAsInt();
        } catch (Exception e) {
            this.wpFileListMode = 0;
        }
        try {
            if (this.settings.get("bdFileListMode") == null) {
                this.settings.addProperty("bdFileListMode", 0);
            }
            this.bdFileListMode = this.settings.get("bdFileListMode").getAsInt();
        } catch (Exception e) {
            this.bdFileListMode = 0;
        }
        try {
            if (this.settings.get("mFile_hideImage") == null) {
                this.settings.addProperty("mFile_hideImage", false);
            }
            this.fileHideImage = this.settings.get("mFile_hideImage").getAsBoolean();
        } catch (Exception e) {
            this.fileHideImage = false;
        }
        try {
            if (this.settings.get("mFile_menu_gravity") == null) {
                this.settings.addProperty("mFile_menu_gravity", 0);
            }
            this.fileMenuGravity = this.settings.get("mFile_menu_gravity").getAsInt();
        } catch (Exception e) {
            this.fileMenuGravity = 0;
        }
        try {
            if (this.settings.get("mFile_hide") == null) {
                this.settings.addProperty("mFile_hide", false);
            }
            this.fileHide = this.settings.get("mFile_hide").getAsBoolean();
        } catch (Exception e) {
            this.fileHide = false;
        }
        try {
            if (this.settings.get("mFile_ico") == null) {
                this.settings.addProperty("mFile_ico", true);
            }
            this.fileIco = this.settings.get("mFile_ico").getAsBoolean();
        } catch (Exception e) {
            this.fileIco = true;
        }
        try {
            if (this.settings.get("mFile_sort") == null) {
                this.settings.addProperty("mFile_sort", true);
            }
            this.fileSort = this.settings.get("mFile_sort").getAsBoolean();
        } catch (Exception e) {
            this.fileSort = true;
        }
        try {
            if (this.settings.get("mFile_copyMulti") == null) {
                this.settings.addProperty("mFile_copyMulti", false);
            }
            this.fileCopyMulti = this.settings.get("mFile_copyMulti").getAsBoolean();
        } catch (Exception e) {
            this.fileCopyMulti = false;
        }
        try {
            if (this.settings.get("mFile_search_sort") == null) {
                this.settings.addProperty("mFile_search_sort", false);
            }
            this.fileSearchSort = this.settings.get("mFile_search_sort").getAsBoolean();
        } catch (Exception e) {
            this.fileSearchSort = false;
        }
        // The type-list blocks seed the key from the constructor value and have no fallback
        // assignment, so on a bad value the field keeps that value; for example, a config without
        // mFileType_zip gets "zip|rar|7z|bz|tar|gz|bz2".
        try {
            if (this.settings.get("mFileType_apk") == null) {
                this.settings.addProperty("mFileType_apk", this.apkTypes);
            }
            this.apkTypes = this.settings.get("mFileType_apk").getAsString();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("mFileType_image") == null) {
                this.settings.addProperty("mFileType_image", this.imageTypes);
            }
            this.imageTypes = this.settings.get("mFileType_image").getAsString();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("mFileType_txt") == null) {
                this.settings.addProperty("mFileType_txt", this.textTypes);
            }
            this.textTypes = this.settings.get("mFileType_txt").getAsString();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("mFileType_music") == null) {
                this.settings.addProperty("mFileType_music", this.musicTypes);
            }
            this.musicTypes = this.settings.get("mFileType_music").getAsString();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("mFileType_video") == null) {
                this.settings.addProperty("mFileType_video", this.videoTypes);
            }
            this.videoTypes = this.settings.get("mFileType_video").getAsString();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.get("mFileType_zip") == null) {
                this.settings.addProperty("mFileType_zip", this.zipTypes);
            }
            this.zipTypes = this.settings.get("mFileType_zip").getAsString();
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps this app's own entry of the app list (refreshAppList leaves it out of the grids).
     */
    public final void loadSwitchFromAppInfo(AppInfo item) {
        this.selfApp = item;
    }

    /**
     * Replaces config.json's content with the compact JSON of settings. It needs init: with
     * configFile or settings null, a NullPointerException escapes, since only IOException is
     * caught.
     */
    public final void saveConfig() {
        try {
            FileWriter fileWriter = new FileWriter(this.configFile);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(this.settings.toString());
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the YpUrl array's JSON text to the same backup path that importBackup reads, creating
     * the hidden folder first. A missing YpUrl or a null context throws a NullPointerException
     * that the IOException catch doesn't cover; init ensures YpUrl exists.
     */
    public final void exportBackup() {
        File backupDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + this.context.getPackageName() + "/");
        try {
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
        } catch (Exception ignored) {
        }
        File backupFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + this.context.getPackageName() + "/网盘地址备份.txt");
        try {
            FileWriter fileWriter = new FileWriter(backupFile);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(this.settings.get("YpUrl").toString());
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the field and mFile_menu_gravity together, then saves at once.
     */
    public final void setFileMenuGravity(int gravity) {
        this.fileMenuGravity = gravity;
        try {
            this.settings.addProperty("mFile_menu_gravity", gravity);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    /**
     * Stores the password in both the field and mStartPassword and saves; an empty string is
     * init's default.
     */
    public final void setStartPassword(String password) {
        this.startPassword = password;
        try {
            this.settings.addProperty("mStartPassword", password);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    /**
     * Sets icoStyle and listMode together, as init does, and persists mIcoStyle.
     */
    public final void setIcoStyle(int style) {
        this.icoStyle = style;
        this.listMode = style;
        try {
            this.settings.addProperty("mIcoStyle", style);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    /**
     * Overwrites the wpList entry at position without matching and saves; unlike updateWpEntry, it
     * never appends. A position outside the array throws and nothing is saved; a null account does
     * nothing.
     */
    public final void replaceWpEntry(int position, RemoteAccount RemoteAccount) {
        if (RemoteAccount == null) {
            return;
        }
        try {
            JsonArray jsonArray = this.settings.get("wpList").getAsJsonArray();
            JsonObject jsonObject = RemoteAccount.toJson();
            jsonArray.set(position, jsonObject);
            this.settings.add("wpList", jsonArray);
            saveConfig();
        } catch (Exception ignored) {
        }
    }
}
