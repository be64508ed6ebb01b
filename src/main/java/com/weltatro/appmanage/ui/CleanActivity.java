/*
 * A screen that finds junk files in the file-record database and removes empty tracked
 * directories. initViews registers with EventBus, wires the return and confirm buttons and the
 * file list to CleanClickListener and CleanItemHandler, and sets up two endlessly spinning loading
 * icons. It also starts an Observable whose source runs on an io thread, with results observed on
 * the main thread. The static queries read fileList through MyDb.instance, so init must have run,
 * and they reject the main thread. onDestroy posts a FileListEvent and unregisters.
 */
package com.weltatro.appmanage.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.dialog2.KeyNavigationListener;

import event.FileListEvent;

import app.filebrowser.CleanClickListener;
import app.filebrowser.CleanItemHandler;
import app.filebrowser.CleanObserver;

import app.filedb.CacheHelper;
import app.filedb.FileRecord;

import app.filemanager.FileAdapter;

import io.reactivex.Observable;

import app.util.AppUtils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.db.MyDb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import roomdb.SqlStatement;

import io.reactivex.android.schedulers.AndroidSchedulers;

import f0.ResponseUtil;

import io.reactivex.schedulers.Schedulers;

public class CleanActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public TextView tipText; // 提示文本
    public TextView confirmButton; // 确认按钮
    public TvRecyclerView listView; // 文件列表
    public final FileAdapter adapter = new FileAdapter(1);

    // 定义两个ObjectAnimator，一个用于旋转View1，另一个用于旋转View2
    public ObjectAnimator leftRotateAnimator, rightRotateAnimator;
    public ImageView leftLoadingIcon, rightLoadingIcon; // 加载动画图标

    //返回布局文件资源id
    @Override
    public final int getLayoutId() {
        return R.layout.activity_clean;
    }

    //初始化View
    @Override
    public final void initViews() {
        // Registered here and unregistered in onDestroy; the @Subscribe method below is what lets
        // registration succeed.
        EventBus.getDefault().register(this);
        TextView returnButton = findViewById(R.id.v_btn_return);
        returnButton.setOnClickListener(new CleanClickListener(this, 0));
        tipText = findViewById(R.id.v_text_ts);
        confirmButton = findViewById(R.id.v_btn_yes);
        confirmButton.requestFocus();
        confirmButton.setOnClickListener(new CleanClickListener(this, 1));
        // 确认按钮相应
        confirmButton.setOnKeyListener(new KeyNavigationListener(4, this));
        //文件列表
        listView = findViewById(R.id.v_list);
        listView.setLayoutManager(new V7LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        // The same handler class serves as border-key listener (kind 0), as item-click listener
        // (kind 1) and, below, as the Observable source (kind 2).
        listView.setOnInBorderKeyEventListener(new CleanItemHandler(this, 0));
        adapter.onItemClickListener = new CleanItemHandler(this, 1);

        leftLoadingIcon = findViewById(R.id.v_dh_bj1);
        rightLoadingIcon = findViewById(R.id.v_dh_bj2);
        // Each animator turns its icon a full 0 to 360 degrees every 700 ms; they are only
        // configured here, not started.
        leftRotateAnimator = ObjectAnimator.ofFloat(leftLoadingIcon, "rotation", 0f, 360f);
        leftRotateAnimator.setDuration(700); // 设置动画时长为700毫秒
        leftRotateAnimator.setInterpolator(new LinearInterpolator()); // 设置线性插值器，实现匀速旋转
        leftRotateAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置重复旋转

        rightRotateAnimator = ObjectAnimator.ofFloat(rightLoadingIcon, "rotation", 0f, 360f);
        rightRotateAnimator.setDuration(700); // 设置动画时长为700毫秒
        rightRotateAnimator.setInterpolator(new LinearInterpolator()); // 设置线性插值器，实现匀速旋转
        rightRotateAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置重复旋转

        // Loading runs on Schedulers.io(), and results are delivered on the main
        // thread, where the observer can touch views.
        Observable.create(new CleanItemHandler(this, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CleanObserver(this, 0));

    }


    // 递归删除空目录，目录被删除时返回 true
    public static boolean deleteDirectoryIfJunk(String dirPath) {
        // Lists the records whose parent column equals dirPath, then walks them. Every file counts
        // toward removal, and a subdirectory counts only if the recursive call deleted it.
        CacheHelper dao = MyDb.instance.createFileDao();
        // Acquires a statement with one argument slot; it is released in the finally block below.
        SqlStatement query = SqlStatement.acquire(1, "select * from fileList where `parent`=?");
        // A null dirPath binds SQL NULL, and parent=NULL matches no row in SQL, so the list comes
        // back empty.
        if (dirPath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, dirPath);
        }
        MyDb database = dao.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList items;
        try {
            int pathIndex = ResponseUtil.findColumn(cursor, "path");
            int nameIndex = ResponseUtil.findColumn(cursor, "name");
            int parentIndex = ResponseUtil.findColumn(cursor, "parent");
            int sizeIndex = ResponseUtil.findColumn(cursor, "size");
            int linkIndex = ResponseUtil.findColumn(cursor, "link");
            int lastModifiedIndex = ResponseUtil.findColumn(cursor, "lastModified");
            int isDirIndex = ResponseUtil.findColumn(cursor, "isDir");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns are checked for null so that SQL NULL becomes a Java null rather
                // than a call to getString on NULL.
                String path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String parent = cursor.isNull(parentIndex) ? null : cursor.getString(parentIndex);
                long size = cursor.getLong(sizeIndex);
                String link = cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex);
                long lastModified = cursor.getLong(lastModifiedIndex);
                // isDir is stored as an integer, and any non-zero value means a directory.
                boolean isDir = cursor.getInt(isDirIndex) != 0;
                items.add(new FileRecord(path, name, parent, size, link, lastModified, isDir));
            }
        } finally {
            // The cursor and statement are released even when reading a row throws.
            cursor.close();
            query.release();
        }
        int junkCount = 0;
        // 遍历目录中的文件和子目录
        for (FileRecord item : (ArrayList<FileRecord>) items) {
            if (item.isDir) {
                // 如果是子目录，则递归检查子目录是否已被删除
                if (deleteDirectoryIfJunk(item.path)) junkCount++;
            } else {
                // 文件直接计数
                junkCount++;
            }
        }
        // Every child must count. With records for 2 files and 1 subdirectory, junkCount reaches 3
        // only if that subdirectory was deleted, matching size 3. A directory with no records
        // gives 0 == 0 and is also deleted.
        if (junkCount == items.size()) {
            File f = new File(dirPath);
            // The return value of delete is ignored. java.io.File.delete does not remove a
            // directory that still has entries on disk, so the existence check decides the result.
            f.delete();
            // If the directory is still there, its record stays in the table and the caller does
            // not count it.
            if (AppUtils.fileExists(f)) return false;
            MyDb.instance.createFileDao().deleteByPath(dirPath); // 删除数据库中目录的记录
            return true;
        }
        return false;
    }

    //获取垃圾文件
    public static ArrayList queryJunkFiles() {
        // Returns every non-directory record whose lowercased name ends in .tmp, .temp, .log or
        // .cache, each as a new FileRecord; if nothing matches, the list is empty.
        CacheHelper dao = MyDb.instance.createFileDao();
        // LOWER makes the match case-insensitive: a file named Debug.LOG becomes debug.log and
        // matches '%.log', while debug.log.1 matches nothing because each pattern must end the
        // name.
        SqlStatement query = SqlStatement.acquire(0,
                "SELECT * FROM fileList WHERE isDir=0 and (LOWER(name) LIKE '%.tmp' or LOWER(name) LIKE '%.temp' or LOWER(name) LIKE '%.log' or LOWER(name) LIKE '%.cache')");
        MyDb database = dao.database;
        database.assertNotSuspendingTransaction();
        // A null signal runs the query without cancellation; query throws on the main thread
        // unless main-thread queries are allowed.
        Cursor cursor = database.query(query, null);
        ArrayList list;
        try {
            int pathIndex = ResponseUtil.findColumn(cursor, "path");
            int nameIndex = ResponseUtil.findColumn(cursor, "name");
            int parentIndex = ResponseUtil.findColumn(cursor, "parent");
            int sizeIndex = ResponseUtil.findColumn(cursor, "size");
            int linkIndex = ResponseUtil.findColumn(cursor, "link");
            int lastModifiedIndex = ResponseUtil.findColumn(cursor, "lastModified");
            int isDirIndex = ResponseUtil.findColumn(cursor, "isDir");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String parent = cursor.isNull(parentIndex) ? null : cursor.getString(parentIndex);
                long size = cursor.getLong(sizeIndex);
                String link = cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex);
                long lastModified = cursor.getLong(lastModifiedIndex);
                boolean isDir = cursor.getInt(isDirIndex) != 0;
                list.add(new FileRecord(path, name, parent, size, link, lastModified, isDir));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String data) {
    }

    @Override
    public final void onDestroy() {
        // Posted before this activity unregisters and before super.onDestroy runs.
        EventBus.getDefault().post(new FileListEvent(10));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
