/*
 * Serves two unrelated roles chosen by the constructor, with each field's type depending on that
 * role. As a 7-Zip-JBinding create callback it keeps a base directory, a FileEntry list, an
 * optional password and a ResultCallback. getItemInformation maps each entry to an archive path,
 * and getStream reports progress and opens the file. The opened streams are collected and must be
 * closed with closeStreams once the archive is written. Built from a View, the same fields hold
 * tint states and a DrawableTintManager, and applyBackgroundTint combines them onto the view's
 * background. Methods of one role cast fields to that role's types, so they must only be called on
 * an instance built for that role.
 */
package app.archive.extract;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.view.TintableBackground;
import app.view.BackgroundCompat;
import app.view.ViewTints;
import app.view.ViewSupport;

import app.api.TintState;
import app.api.PorterDuffHelper;
import app.api.DrawableTintManager;

import app.filemanager.FileEntry;

import app.callback.ResultCallback;

import app.text.ArchiveConstants;

import androidx.activity.result.StyledAttributes;

import app.res.Styleables;

import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutItemBase;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.impl.OutItem;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

/**
 * 归档的输出回调，用于将要添加到归档的文件信息传递给底层库。
 * 同一个类也负责视图背景的着色。
 */
public final class ArchiveOutCallback implements IOutCreateCallback, ICryptoGetTextPassword {

    // 视图，或待压缩文件所在的根目录
    public final Object view;

    // 待压缩的文件列表，或内部背景着色
    public Object items;

    // 进度回调，或背景着色
    public Object supportTint;


    // 背景着色资源 id，压缩时用作已处理条目的计数
    public int tintResId = 0;


    // 当前输入流，或着色计算用的临时对象
    public Object outStream;

    // 压缩密码，或 DrawableTintManager
    public Object password;

    // Every input stream getStream opened, closed together by closeStreams once the archive is
    // written.
    public final List<ISequentialInStream> streams = new ArrayList<>();

    /**
     * Closes the streams getStream opened. Failures while closing are swallowed.
     */
    public void closeStreams() {
        // Each element is cast to RandomAccessFileInStream, which is the only type getStream adds.
        // Each close failure is ignored, so one bad stream does not stop the rest from closing.
        for (ISequentialInStream stream : streams) {
            try {
                ((RandomAccessFileInStream) stream).close();
            } catch (Exception ignored) {
            }
        }
        // Clearing means a second call closes nothing again, and getStream can fill the list
        // afresh.
        streams.clear();
    }


    /**
     * A tintResId of -1 means no background tint resource is set. password holds the manager that
     * loadFromAttributes and setBackgroundResource use to resolve tint lists. items, supportTint
     * and outStream start null, meaning there is no internal, support or scratch tint yet.
     */
    public ArchiveOutCallback(View view) {
        this.tintResId = -1;
        this.view = view;
        this.password = DrawableTintManager.get();
    }

    /**
     * @param currentFile   待压缩文件所在的根目录
     * @param files         待压缩的文件/文件夹
     * @param password      压缩包加密的密码
     * @param resultCallback 压缩进度回调
     */
    public  ArchiveOutCallback(String currentFile, ArrayList<FileEntry> files, String password, ResultCallback resultCallback) {

        // getItemInformation reads this base directory back to strip it from each entry path.
        this.view=currentFile;
        this.items=files;
        // A null, empty or blank password such as "  " leaves password null, and
        // cryptoGetTextPassword then returns null.
        if (password != null && !password.trim().isEmpty()) {
            this.password= password;
        }

        // getStream calls onEntry on this callback for every entry, so archive use needs a
        // non-null callback. tintResId keeps its initial 0 and serves as the processed-entry
        // counter.
        this.supportTint=resultCallback;

    }



    /**
     * The view's own tint is tried first, but only on API 21, or above 21 when an internal tint
     * exists in items. If it sets neither a tint list nor a tint mode, the support tint is
     * applied, and failing that the internal tint. For example, on API 23 with an internal tint
     * and no view tint, the code falls through and applies supportTint if set, otherwise items.
     */
    public void applyBackgroundTint() {
        View view = (View) this.view;
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Above API 21 this branch needs an internal tint; on API 21 it always runs; below 21 it
        // never runs.
        if (sdkInt > 21 ? items != null : sdkInt == 21) {
            // The scratch TintState is created once and reused. Its four fields are reset on each
            // call so values from an earlier call never carry over.
            if (this.outStream == null) {
                this.outStream = new TintState();
            }
            TintState tint = (TintState) this.outStream;
            tint.tintList = null;
            tint.hasTintList = false;
            tint.tintMode = null;
            tint.hasTintMode = false;
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            ColorStateList tintList = sdkInt >= 21 ? ViewTints.getBackgroundTintList(view) : view instanceof TintableBackground ? ((TintableBackground) view).getSupportBackgroundTintList() : null;
            if (tintList != null) {
                tint.hasTintList = true;
                tint.tintList = tintList;
            }
            PorterDuff.Mode mode = null;
            if (sdkInt >= 21) {
                mode = ViewTints.getBackgroundTintMode(view);
            } else if (view instanceof TintableBackground) {
                mode = ((TintableBackground) view).getSupportBackgroundTintMode();
            }
            if (mode != null) {
                tint.hasTintMode = true;
                tint.tintMode = mode;
            }
            // The view tint wins only when it supplies a tint list or a tint mode; otherwise the
            // stored states below are used.
            if (tint.hasTintList || tint.hasTintMode) {
                DrawableTintManager.tintDrawable(background, tint, view.getDrawableState());
                return;
            }
        }
        // The support tint takes precedence over the internal tint, and the two are never
        // combined.
        TintState supportTint = (TintState) this.supportTint;
        if (supportTint != null) {
            DrawableTintManager.tintDrawable(background, supportTint, view.getDrawableState());
        } else {
            TintState tint2 = (TintState) this.items;
            if (tint2 != null) {
                DrawableTintManager.tintDrawable(background, tint2, view.getDrawableState());
            }
        }
    }

    /**
     * Returns null until setSupportBackgroundTintList or setSupportBackgroundTintMode has created
     * the support state.
     */
    public ColorStateList getSupportBackgroundTintList() {
        TintState supportTint = (TintState) this.supportTint;
        if (supportTint != null) {
            return supportTint.tintList;
        }
        return null;
    }

    /**
     * Like the list getter, this returns null when no support state exists, and may also return
     * null when only a list was set.
     */
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        TintState supportTint = (TintState) this.supportTint;
        if (supportTint != null) {
            return supportTint.tintMode;
        }
        return null;
    }

    /**
     * This is only meaningful in the archive role, where password is a String or null.
     */
    @Override
    public String cryptoGetTextPassword() {
        return (String) this.password;
    }

    /**
     * Reads the VIEW_BACKGROUND attributes with i as the default style attribute. Index 0 is read
     * as a resource id and resolved into the internal tint, index 1 as a drawable set as the
     * background, and index 2 as an int parsed into a tint mode. The finally block recycles the
     * attributes on every return path.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        View view = (View) this.view;
        StyledAttributes attributes = StyledAttributes.obtain(view.getContext(), attributeSet, Styleables.VIEW_BACKGROUND, i, 0);

        TypedArray typedArray = (TypedArray) attributes.typedArray;
        View view2 = (View) this.view;
        int[] styleable = Styleables.VIEW_BACKGROUND;
        ViewSupport.saveAttributeData(view2, view2.getContext(), styleable, attributeSet, (TypedArray) attributes.typedArray, i);
        try {
            if (typedArray.hasValue(0)) {
                this.tintResId = typedArray.getResourceId(0, -1);
                // The lookup runs while holding the manager's monitor, the same lock
                // setBackgroundResource takes.
                DrawableTintManager tintManager = (DrawableTintManager) this.password;
                Context context = view.getContext();
                int resId = this.tintResId;
                ColorStateList tintList;
                synchronized (tintManager) {
                    tintList = tintManager.resourceManager.getTintList(context, resId);
                }
                // An unresolved id leaves any existing internal tint in place rather than clearing
                // it, although tintResId is already updated.
                if (tintList != null) {
                    setInternalBackgroundTint(tintList);
                }
            }
            if (typedArray.hasValue(1)) {
                ViewSupport.setBackground(view, attributes.getDrawable(1));
            }
            if (typedArray.hasValue(2)) {
                // The raw int defaults to -1 when absent, and null is passed as the fallback mode.
                PorterDuff.Mode tintMode = PorterDuffHelper.parseTintMode(typedArray.getInt(2, -1), null);
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 21) {
                    ViewTints.setBackgroundTintMode(view, tintMode);
                    // On exactly API 21, a background with a tint list or mode has its state
                    // synced to the view's drawable state and is set again through
                    // BackgroundCompat.
                    if (sdkInt == 21) {
                        Drawable background = view.getBackground();
                        boolean hasTint = ViewTints.getBackgroundTintList(view) != null || ViewTints.getBackgroundTintMode(view) != null;
                        if (background != null && hasTint) {
                            if (background.isStateful()) {
                                background.setState(view.getDrawableState());
                            }
                            BackgroundCompat.setBackground(view, background);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (view instanceof TintableBackground) {
                    ((TintableBackground) view).setSupportBackgroundTintMode(tintMode);
                    return;
                } else {
                    return;
                }
            }
        } finally {
            attributes.recycle();
        }

    }

    /**
     * Clears the resource id and internal tint. The background is re-tinted twice, once inside
     * setInternalBackgroundTint and again here.
     */
    public void reset() {
        this.tintResId = -1;
        setInternalBackgroundTint(null);
        applyBackgroundTint();
    }

    /**
     * With no manager, or an id that resolves to nothing, the tint list is null, which drops the
     * internal tint entirely.
     */
    public void setBackgroundResource(int i) {
        this.tintResId = i;
        DrawableTintManager tintManager = (DrawableTintManager) this.password;
        ColorStateList tintList;
        if (tintManager != null) {
            Context context = ((View) this.view).getContext();
            synchronized (tintManager) {
                tintList = tintManager.resourceManager.getTintList(context, i);
            }
        } else {
            tintList = null;
        }
        setInternalBackgroundTint(tintList);
        applyBackgroundTint();
    }

    /**
     * A non-null list creates or updates the internal state and keeps any mode already in it. Null
     * discards the whole state, so applyBackgroundTint no longer enters its view-tint branch above
     * API 21.
     */
    public void setInternalBackgroundTint(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.items == null) {
                this.items = new TintState();
            }
            TintState tint = (TintState) this.items;
            tint.tintList = colorStateList;
            tint.hasTintList = true;
        } else {
            this.items = null;
        }
        applyBackgroundTint();
    }

    @Override
    public IOutItemBase getItemInformation(int index, OutItemFactory outItemFactory) {
        // The library supplies index as a position in the file list given to the constructor.
        final FileEntry entry = ((List<FileEntry>) this.items).get(index);
        // uri of the file to pack into the archive, like /storage/emulated/0/Music/Photo/xxx.jpg
        final String entryUri = entry.path;
        // base directory of the files to pack
        final String currentUri = (String)this.view;

         // The separator is appended so that base "/storage/emulated/0" strips
         // "/storage/emulated/0/" and not just the directory name.
         final String uriPrefix = currentUri + File.separator; // prefix stripped from the entry uri

        String name = entryUri; // name of the entry in the archive (output)

        final int start = ArchiveConstants.INDEX_NOT_FOUND;

        // For example, path "/storage/emulated/0/Music/a.jpg" with that base gives "Music/a.jpg".
        // indexOf matches the prefix anywhere in the path, not only at its start. A path without
        // the prefix yields "" and falls back to entry.name.
        if (entryUri != null && entryUri.length() != 0) {

            if (uriPrefix != null) {
                int index2 = entryUri.indexOf(uriPrefix);
                if (index2 != -1) {
                    name = entryUri.substring(index2 + uriPrefix.length());
                } else {
                    name = "";
                }
            } else {
                name = "";
            }
        }

        if (name.isEmpty()) {
            name = entry.name;
        }

        name = name.replace("/", File.separator);
        Log.e("压缩文件", name);

        OutItem outItem = (OutItem) outItemFactory.createOutItem();

        outItem.setPropertyPath(name);

        // Directories are only flagged as directories; files get entry.size as their data size and
        // later receive data from getStream.
        if (entry.directory) {
            outItem.setPropertyIsDir(Boolean.TRUE);
        } else {
            outItem.setDataSize(entry.size);
        }
        return outItem;
    }

    /**
     * Each call increments the counter and reports ExtractEntry(total, counter, name) to the
     * ResultCallback before the directory check, so directories count too. For example, with 5
     * entries the first call reports 5, 1. Directories return null, since they have no data. A
     * file that cannot be opened for reading becomes a RuntimeException.
     */
    @Override
    public ISequentialInStream getStream(int index) {
        final List<FileEntry> entries = (List<FileEntry>) this.items;
        final FileEntry entry = entries.get(index);

        // The counter counts calls, not the index argument, so it equals index + 1 only when calls
        // arrive in order from 0.
        ArchiveOutCallback.this.tintResId++;

        final ExtractEntry extractEntry = new ExtractEntry(entries.size(), ArchiveOutCallback.this.tintResId, entry.name);
        ((ResultCallback) this.supportTint).onEntry(extractEntry);
        if (entry.directory) {
            return null;
        }
        try {
            ISequentialInStream inStream = new RandomAccessFileInStream(new
                    RandomAccessFile(new File(entry.path), "r"));
            // Streams stay open until closeStreams: the zip encoder seeks back into them.
            ArchiveOutCallback.this.streams.add(inStream);
            // Until closeStreams runs, every opened file stays open.
            return inStream;

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the support state on first use and marks its list as set even when the list is null;
     * a null list then means none.
     */
    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        if (this.supportTint == null) {
            this.supportTint = new TintState();
        }
        TintState tint = (TintState) this.supportTint;
        tint.tintList = colorStateList;
        tint.hasTintList = true;
        applyBackgroundTint();
    }

    /**
     * As with the list, the mode is marked set even when null, and the background is re-tinted at
     * once.
     */
    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.supportTint == null) {
            this.supportTint = new TintState();
        }
        TintState tint = (TintState) this.supportTint;
        tint.tintMode = mode;
        tint.hasTintMode = true;
        applyBackgroundTint();
    }

    /**
     * Byte progress is ignored here; the ResultCallback only hears about progress from getStream.
     */
    @Override
    public void setCompleted(long complete) {

    }

    /**
     * Failures while closing are ignored. The streams from getStream are closed by closeStreams,
     * not here.
     */
    @Override
    public void setOperationResult(boolean operationResultOk) {
        Log.e("释放内存","归档："+operationResultOk);
        try {
            ((RandomAccessFileInStream)this.outStream).close();
        } catch (Exception ignored){
        }

    }


    /**
     * The total is ignored; getStream reports the entry count instead.
     */
    @Override
    public void setTotal(long total) {

    }
}
