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

import b3.b_2;
import b3.f_2;
import app.filemanager.CheckableItem;
import model.FileEntry;
import app.filemanager.RemoteAccount;

public final class ConfigStore {
    public static final ConfigStore config = new ConfigStore();
    public int adbPort;
    public int appBackground;
    public int bdFileListMode;
    public boolean changed;
    public f_2 settings;
    public boolean clickApp;
    public boolean noAdbInstall;
    public boolean doNotUseRoot;
    public boolean showHome;
    public boolean ejectInputMethod;
    public int barMode;
    public boolean returnKeyNoClose;
    public Context context;
    public String versionName;
    public int versionCode;
    public UUID deviceId;
    public float density;
    public String icoDir;
    public File configFile;
    public String startPassword;
    public int icoVersion;
    public int pendingInt;

    public final ArrayList historyList;
    public final ArrayList tempList;
    public final ArrayList hiddenList;
    public final ArrayList itemList;
    public String videoTypes;
    public String musicTypes;
    public String textTypes;
    public String imageTypes;
    public String apkTypes;
    public String zipTypes;
    public final ArrayList cacheList;

    public boolean firstRun;
    public int readDirMode;
    public int icoMode;
    public int wpFileListMode;
    public int icoStyle;
    public int fileListStyle;
    public int fileMenuGravity;
    public boolean fileHideImage;
    public boolean fileHide;
    public boolean fileIco;
    public boolean fileSort;
    public boolean fileCopyMulti;
    public boolean fileSearchSort;
    public boolean touchMode;
    public boolean menuLeftMode;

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
        apkTypes = "apk|apkm|apks|xapk|apkm|apk.1";
        imageTypes = "png|jpg|jpeg|gif|bmp|webp|ico|kpg";
        videoTypes = "mp4|mkv|avi|flv|wmv|mov|rmvb|3gp|mpg|mpeg|rm|vob|m4v|webm|asf|vhs|xvid|divx|dv|ra|ts";
        musicTypes = "mp3|wav|ogg|flac|ape|wma|aac|amr|m4a|midi|cda|mid";
        textTypes = "txt|pdf|ppt|pptx|xml|html|htm|log|ini|css|js|json|doc|docx|xls|xlsx";
        zipTypes = "zip|rar|7z|bz|tar||gz|bz2";
        wpFileListMode = 0;
        bdFileListMode = 0;
    }

    public static ConfigStore getInstance() {
        return ConfigStore.config;
    }

    public final void updateWpEntry(RemoteAccount RemoteAccount) {
        if (RemoteAccount == null) {
            return;
        }
        try {
            b_2 jsonArray = this.settings.k("wpList").c();
            int index = -1;
            // Entries match on type and user; server types 3, 4, 5 and 7 also need the same ip
            for (int i = 0; i < jsonArray.i.size(); i++) {
                f_2 jsonObject = jsonArray.i(i).d();
                if (jsonObject.k("type").b() == RemoteAccount.type) {
                    if (RemoteAccount.type == 1 || RemoteAccount.type == 2) {
                        if (RemoteAccount.user.equals(jsonObject.k("user").f())) {
                            index = i;
                            break;
                        }
                    } else if ((RemoteAccount.type == 3 || RemoteAccount.type == 4 || RemoteAccount.type == 5 || RemoteAccount.type == 7) &&
                            RemoteAccount.user.equals(jsonObject.k("user").f()) && RemoteAccount.ip.equals(jsonObject.k("ip").f())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                jsonArray.g(RemoteAccount.toJson());
            } else {
                jsonArray.i.set(index, RemoteAccount.toJson());
            }
            this.settings.i.put("wpList", jsonArray);
            saveConfig();
        } catch (Exception ignored) {
        }
    }

    public final void removeSetting(String key) {
        try {
            this.settings.i.remove(key);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    public final void removeYpUrl(int index) {
        try {
            b_2 jsonArray = this.settings.k("YpUrl").c();
            jsonArray.i.remove(index);
            this.settings.i.put("YpUrl", jsonArray);
            saveConfig();
            exportBackup();
        } catch (Exception ignored) {
        }
    }

    public final ArrayList loadCollDirs() {
        ArrayList<FileEntry> fileEntries = new ArrayList<>();
        try {
            b_2 jsonArray = this.settings.k("CollDir").c();
            for (int i = 0; i < jsonArray.i.size(); i++) {
                String path = jsonArray.i(i).f();
                File file = new File(path);
                fileEntries.add(new FileEntry(file));
            }
            if (!fileEntries.isEmpty()) {
                this.settings.i.remove("CollDir");
                b_2 jsonArray2 = new b_2();
                for (int i = 0; i < fileEntries.size(); i++) {
                    f_2 jsonObject = new f_2();
                    jsonObject.j("file_name", fileEntries.get(i).name);
                    jsonObject.j("file_path", fileEntries.get(i).path);
                    jsonObject.h("isDir", fileEntries.get(i).directory);
                    jsonArray2.g(jsonObject);
                }
                this.settings.i.put("CollDirs", jsonArray2);
                saveConfig();
            }
        } catch (Exception ignored) {
        }
        fileEntries.clear();
        try {
            b_2 jsonArray3 = this.settings.k("CollDirs").c();
            for (int i = 0; i < jsonArray3.i.size(); i++) {
                f_2 jsonObject2 = jsonArray3.i(i).d();
                FileEntry fileEntry = new FileEntry();
                fileEntry.name = jsonObject2.k("file_name").f();
                fileEntry.path = jsonObject2.k("file_path").f();
                try {
                    File file2 = new File(fileEntry.path);
                    fileEntry.parentPath = file2.getParentFile().getPath();
                } catch (Exception ignored) {
                }
                fileEntry.directory = jsonObject2.k("isDir").a();
                fileEntries.add(fileEntry);
            }
        } catch (Exception ignored) {
        }
        return fileEntries;
    }

    public final ArrayList loadMenuList() {
        ArrayList<CheckableItem> list = new ArrayList<>();
        try {
            b_2 jsonArray = this.settings.k("MenuList").c();
            for (int i = 0; i < jsonArray.i.size(); i++) {
                f_2 jsonObject = jsonArray.i(i).d();
                list.add(new CheckableItem(jsonObject.k("name").f(), jsonObject.k("isSelected").a()));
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

    public final String getSettingString(String key) {
        try {
            return this.settings.k(key).f();
        } catch (Exception e) {
            return "";
        }
    }

    public final ArrayList loadWpList() {
        ArrayList<RemoteAccount> list = new ArrayList<>();
        try {
            b_2 jsonArray = this.settings.k("wpList").c();
            for (int i = 0; i < jsonArray.i.size(); i++) {
                f_2 jsonObject = jsonArray.i(i).d();
                try {
                    list.add(new RemoteAccount(jsonObject));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return list;
    }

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
            b_2 jsonArray = android.support.v4.media.session.a_2.T(backup).c();
            if (jsonArray.i.size() > 1) {
                for (int i = 0; i < jsonArray.i.size(); i++) {
                    this.settings.g("YpUrl", jsonArray);
                    saveConfig();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final ArrayList loadYpUrls() {
        ArrayList<String> list = new ArrayList<>();
        try {
            importBackup();
            b_2 jsonArray = this.settings.k("YpUrl").c();
            for (int i = 0; i < jsonArray.i.size(); i++) {
                list.add(jsonArray.i(i).f());
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public final void init(Context context) {
        this.context = context;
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
            json = "{\"开发者\":\"QQ：123456789\"}";
        }

        try {
            this.settings = android.support.v4.media.session.a_2.T(json).d();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mClickApp") == null) {
                this.settings.h("mClickApp", false);
            }
            this.clickApp = this.settings.k("mClickApp").a();
        } catch (Exception e) {
            this.clickApp = false;
        }
        try {
            if (this.settings.k("mReadDirMode") == null) {
                this.settings.i("mReadDirMode", -1);
            }
            this.readDirMode = this.settings.k("mReadDirMode").b();
        } catch (Exception e) {
            this.readDirMode = -1;
        }
        try {
            if (this.settings.k("mIsTheFirst") == null) {
                this.settings.h("mIsTheFirst", true);
            }
            this.firstRun = this.settings.k("mIsTheFirst").a();
        } catch (Exception e) {
            this.firstRun = true;
        }
        try {
            if (this.settings.k("mReturnKeyNoClose") == null) {
                this.settings.h("mReturnKeyNoClose", false);
            }
            this.returnKeyNoClose = this.settings.k("mReturnKeyNoClose").a();
        } catch (Exception e) {
            this.returnKeyNoClose = false;
        }
        try {
            if (this.settings.k("mShowHome") == null) {
                this.settings.h("mShowHome", false);
            }
            this.showHome = this.settings.k("mShowHome").a();
        } catch (Exception e) {
            this.showHome = false;
        }
        try {
            if (this.settings.k("mEjectInputMethod") == null) {
                this.settings.h("mEjectInputMethod", false);
            }
            this.ejectInputMethod = this.settings.k("mEjectInputMethod").a();
        } catch (Exception e) {
            this.ejectInputMethod = false;
        }
        try {
            if (this.settings.k("mNoAdbInstall") == null) {
                this.settings.h("mNoAdbInstall", false);
            }
            this.noAdbInstall = this.settings.k("mNoAdbInstall").a();
        } catch (Exception e) {
            this.noAdbInstall = false;
        }
        try {
            if (this.settings.k("mDoNotUseRoot") == null) {
                this.settings.h("mDoNotUseRoot", false);
            }
            this.doNotUseRoot = this.settings.k("mDoNotUseRoot").a();
        } catch (Exception e) {
            this.doNotUseRoot = false;
        }
        try {
            if (this.settings.k("mIcoMode") == null) {
                this.settings.h("mIcoMode", false);
            }
            this.icoMode = this.settings.k("mIcoMode").b();
        } catch (Exception e) {
            this.icoMode = 1;
        }
        try {
            if (this.settings.k("mTouchMode") == null) {
                this.settings.h("mTouchMode", false);
            }
            this.touchMode = this.settings.k("mTouchMode").a();
        } catch (Exception e) {
            this.touchMode = false;
        }
        try {
            if (this.settings.k("mMenuLeftMode") == null) {
                this.settings.h("mMenuLeftMode", false);
            }
            this.menuLeftMode = this.settings.k("mMenuLeftMode").a();
        } catch (Exception e) {
            this.menuLeftMode = false;
        }
        try {
            if (this.settings.k("mAppBackground") == null) {
                this.settings.i("mAppBackground", 2);
            }
            this.appBackground = this.settings.k("mAppBackground").b();
        } catch (Exception e) {
            this.appBackground = 2;
        }
        try {
            if (this.settings.k("mIcoStyle") == null) {
                this.settings.i("mIcoStyle", 3);
            }
            this.icoStyle = this.settings.k("mIcoStyle").b();
        } catch (Exception e) {
            this.icoStyle = 3;
        }
        try {
            if (this.settings.k("mFileListStyle") == null) {
                this.settings.i("mFileListStyle", 1);
            }
            this.fileListStyle = this.settings.k("mFileListStyle").b();
        } catch (Exception e) {
            this.fileListStyle = 1;
        }
        try {
            if (this.settings.k("mAdbPort") == null) {
                this.settings.i("mAdbPort", 5555);
            }
            this.adbPort = this.settings.k("mAdbPort").b();
        } catch (Exception e) {
            this.adbPort = 2;
        }
        try {
            if (this.settings.k("mIcoVersion") == null) {
                this.settings.i("mIcoVersion", 1);
            }
            this.icoVersion = this.settings.k("mIcoVersion").b();
        } catch (Exception e) {
            this.icoVersion = 1;
        }
        try {
            if (this.settings.k("mBarMode") == null) {
                this.settings.i("mBarMode", 0);
            }
            this.barMode = this.settings.k("mBarMode").b();
        } catch (Exception e) {
            this.barMode = 0;
        }
        try {
            if (this.settings.k("mStartPassword") == null) {
                this.settings.j("mStartPassword", "");
            }
            this.startPassword = this.settings.k("mStartPassword").f();
        } catch (Exception e) {
            this.startPassword = "";
        }
        try {
            if (this.settings.k("wpList") == null) {
                f_2 jsonObject = this.settings;
                b_2 jsonArray = new b_2();
                jsonObject.i.put("wpList", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("YpUrl") == null) {
                b_2 jsonArray = new b_2();
                jsonArray.h("网友分享：https://share1.example/b00000001#0001");
                jsonArray.h("科技分享：https://share2.example/b00000002#0002");
                jsonArray.h("网友推荐：https://share3.example/b00000003#0003");
                this.settings.i.put("YpUrl", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("CollDirs") == null) {
                b_2 jsonArray = new b_2();
                this.settings.i.put("CollDirs", jsonArray);
            }
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("wpFileListMode") == null) {
                this.settings.i("wpFileListMode", 0);
            }
            this.wpFileListMode = this.settings.k("wpFileListMode").b();
        } catch (Exception e) {
            this.wpFileListMode = 0;
        }
        try {
            if (this.settings.k("bdFileListMode") == null) {
                this.settings.i("bdFileListMode", 0);
            }
            this.bdFileListMode = this.settings.k("bdFileListMode").b();
        } catch (Exception e) {
            this.bdFileListMode = 0;
        }
        try {
            if (this.settings.k("mFile_hideImage") == null) {
                this.settings.h("mFile_hideImage", false);
            }
            this.fileHideImage = this.settings.k("mFile_hideImage").a();
        } catch (Exception e) {
            this.fileHideImage = false;
        }
        try {
            if (this.settings.k("mFile_menu_gravity") == null) {
                this.settings.i("mFile_menu_gravity", 0);
            }
            this.fileMenuGravity = this.settings.k("mFile_menu_gravity").b();
        } catch (Exception e) {
            this.fileMenuGravity = 0;
        }
        try {
            if (this.settings.k("mFile_hide") == null) {
                this.settings.h("mFile_hide", false);
            }
            this.fileHide = this.settings.k("mFile_hide").a();
        } catch (Exception e) {
            this.fileHide = false;
        }
        try {
            if (this.settings.k("mFile_ico") == null) {
                this.settings.h("mFile_ico", true);
            }
            this.fileIco = this.settings.k("mFile_ico").a();
        } catch (Exception e) {
            this.fileIco = true;
        }
        try {
            if (this.settings.k("mFile_sort") == null) {
                this.settings.h("mFile_sort", true);
            }
            this.fileSort = this.settings.k("mFile_sort").a();
        } catch (Exception e) {
            this.fileSort = true;
        }
        try {
            if (this.settings.k("mFile_copyMulti") == null) {
                this.settings.h("mFile_copyMulti", false);
            }
            this.fileCopyMulti = this.settings.k("mFile_copyMulti").a();
        } catch (Exception e) {
            this.fileCopyMulti = false;
        }
        try {
            if (this.settings.k("mFile_search_sort") == null) {
                this.settings.h("mFile_search_sort", false);
            }
            this.fileSearchSort = this.settings.k("mFile_search_sort").a();
        } catch (Exception e) {
            this.fileSearchSort = false;
        }
        try {
            if (this.settings.k("mFileType_apk") == null) {
                this.settings.j("mFileType_apk", this.apkTypes);
            }
            this.apkTypes = this.settings.k("mFileType_apk").f();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mFileType_image") == null) {
                this.settings.j("mFileType_image", this.imageTypes);
            }
            this.imageTypes = this.settings.k("mFileType_image").f();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mFileType_txt") == null) {
                this.settings.j("mFileType_txt", this.textTypes);
            }
            this.textTypes = this.settings.k("mFileType_txt").f();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mFileType_music") == null) {
                this.settings.j("mFileType_music", this.musicTypes);
            }
            this.musicTypes = this.settings.k("mFileType_music").f();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mFileType_video") == null) {
                this.settings.j("mFileType_video", this.videoTypes);
            }
            this.videoTypes = this.settings.k("mFileType_video").f();
        } catch (Exception ignored) {
        }
        try {
            if (this.settings.k("mFileType_zip") == null) {
                this.settings.j("mFileType_zip", this.zipTypes);
            }
            this.zipTypes = this.settings.k("mFileType_zip").f();
        } catch (Exception ignored) {
        }
    }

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
            bufferedWriter.write(this.settings.k("YpUrl").toString());
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setFileMenuGravity(int gravity) {
        this.fileMenuGravity = gravity;
        try {
            this.settings.i("mFile_menu_gravity", gravity);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    public final void setStartPassword(String password) {
        this.startPassword = password;
        try {
            this.settings.j("mStartPassword", password);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    public final void setIcoStyle(int style) {
        this.icoStyle = style;
        try {
            this.settings.i("mIcoStyle", style);
        } catch (Exception ignored) {
        }
        saveConfig();
    }

    public final void replaceWpEntry(int position, RemoteAccount RemoteAccount) {
        if (RemoteAccount == null) {
            return;
        }
        try {
            b_2 jsonArray = this.settings.k("wpList").c();
            f_2 jsonObject = RemoteAccount.toJson();
            jsonArray.i.set(position, jsonObject);
            this.settings.i.put("wpList", jsonArray);
            saveConfig();
        } catch (Exception ignored) {
        }
    }
}
