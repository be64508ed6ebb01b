package app.archive.extract;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileEntry;

import io.reactivex.ObservableEmitter;

import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutItemBase;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.impl.OutItem;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

/**
 * 归档的输出回调，用于将要添加到归档的文件信息传递给底层库。
 */
public final class ArchiveOutCallback implements IOutCreateCallback, ICryptoGetTextPassword {

    // 待压缩文件所在的根目录
    public final Object view;

    // 待压缩的文件列表
    public Object items;

    // 进度回调
    public Object supportTint;


    // 已处理条目的计数
    public int tintResId = 0;


    // 已打开的输入流，压缩结束后统一关闭
    public Object outStream = new ArrayList<RandomAccessFileInStream>();

    // 压缩密码
    public Object password;


    /**
     * @param currentFile   待压缩文件所在的根目录
     * @param files         待压缩的文件/文件夹
     * @param password      压缩包加密的密码
     * @param resultCallback 压缩进度回调
     */
    public  ArchiveOutCallback(String currentFile, ArrayList<FileEntry> files, String password, ObservableEmitter resultCallback) {

        // Archive form. tintResId starts at 0 and counts entries handed out by getStream.
        this.view=currentFile;
        this.items=files;
        // A null, empty or whitespace-only password leaves the field null, so
        // cryptoGetTextPassword returns null.
        if (password != null && !password.trim().isEmpty()) {
            this.password= password;
        }

        this.supportTint=resultCallback;

    }



    @Override
    public String cryptoGetTextPassword() {
        return (String) this.password;
    }

    @Override
    public IOutItemBase getItemInformation(int index, OutItemFactory outItemFactory) {
        // index comes from the library and must be within the size of the file list.
        final FileEntry entry = ((List<FileEntry>) this.items).get(index);
        // uri of the file to pack into the archive, like /storage/emulated/0/Music/Photo/xxx.jpg
        final String entryUri = entry.path;
        // base directory of the files to pack
        final String currentUri = (String)this.view;

         // Example: base "/storage/emulated/0/Music" and entry
         // "/storage/emulated/0/Music/Photo/a.jpg" give the prefix "/storage/emulated/0/Music/"
         // and the name "Photo/a.jpg".
         final String uriPrefix = currentUri + File.separator; // prefix stripped from the entry uri

        String name = entryUri; // name of the entry in the archive (output)

        if (entryUri != null && entryUri.length() != 0) {

            if (uriPrefix != null) {
                // indexOf matches the first occurrence of the prefix anywhere in the path, not
                // only at the start.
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

        // An empty path, or a path without the prefix, falls back to entry.name.
        if (name.isEmpty()) {
            name = entry.name;
        }

        // On Android File.separator is "/", so this leaves the name unchanged there.
        name = name.replace("/", File.separator);
        Log.e("压缩文件", name);

        OutItem outItem = (OutItem) outItemFactory.createOutItem();

        outItem.setPropertyPath(name);

        // Directories get the directory flag and no data size. Files declare entry.size as their
        // data size.
        if (entry.directory) {
            outItem.setPropertyIsDir(Boolean.TRUE);
        } else {
            outItem.setDataSize(entry.size);
        }
        return outItem;
    }

    @Override
    public ISequentialInStream getStream(int index) {
        final List<FileEntry> entries = (List<FileEntry>) this.items;
        final FileEntry entry = entries.get(index);

        // The first entry requested is reported as 1. With 3 files the reports are 1/3, 2/3, 3/3,
        // provided each index is requested once.
        ArchiveOutCallback.this.tintResId++;

        // Argument order is totalCount, then index, then name.
        final ExtractEntry extractEntry = new ExtractEntry(entries.size(), ArchiveOutCallback.this.tintResId, entry.name);
        ((ObservableEmitter) this.supportTint).onNext(extractEntry);
        // Progress is reported before this check, so directories count toward the total too.
        if (entry.directory) {
            return null;
        }
        try {
            ISequentialInStream inStream = new RandomAccessFileInStream(new
                    RandomAccessFile(new File(entry.path), "r"));
            // Every opened stream is kept open until closeStreams: the zip encoder may seek back
            // into an entry's stream after that entry's setOperationResult.
            ((List<ISequentialInStream>) ArchiveOutCallback.this.outStream).add(inStream);
            return inStream;

        } catch (FileNotFoundException e) {
            // A missing file surfaces as an unchecked exception that wraps FileNotFoundException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setCompleted(long complete) {

    }

    @Override
    public void setOperationResult(boolean operationResultOk) {
        Log.e("释放内存","归档："+operationResultOk);
    }

    /**
     * Closes every input stream getStream opened; called once the archive is written. Failures
     * while closing are swallowed.
     */
    public void closeStreams() {
        for (ISequentialInStream stream : (List<ISequentialInStream>) this.outStream) {
            try {
                ((RandomAccessFileInStream) stream).close();
            } catch (Exception ignored) {
            }
        }
        ((List<ISequentialInStream>) this.outStream).clear();
    }


    @Override
    public void setTotal(long total) {

    }
}
