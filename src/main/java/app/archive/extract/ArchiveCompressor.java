package app.archive.extract;

import app.filemanager.FileEntry;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.IOutCreateArchive;
import net.sf.sevenzipjbinding.IOutFeatureSetLevel;
import net.sf.sevenzipjbinding.IOutItemAllFormats;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;

/**
 * Packs the chosen files and folders (with everything below them) into name, a .7z or .zip
 * archive beside the first entry (a .tar name makes a tar), at the level UnzipDialog names
 * ("仅存储" store, "极速", "快速", "标准", "最大" maximum) and with an optional password. Each entry
 * is reported as onNext(ExtractEntry) by ArchiveOutCallback; the end is onComplete, a failure
 * onError. CompressCallback called it as androidx.fragment.app.e_2(name, entries, level, password),
 * the order in which ItemClickListener hands the dialog's values to onSubmit.
 */
public final class ArchiveCompressor implements ObservableOnSubscribe {
    public final String name;
    public final ArrayList<FileEntry> entries;
    public final String password;
    public final String level;

    /** The dialog's level labels and the 7-Zip levels they stand for. */
    private static final java.util.List<String> LEVELS = java.util.Arrays.asList("仅存储", "极速", "", "快速", "", "标准", "", "最大");

    public ArchiveCompressor(String name, ArrayList<FileEntry> entries, String level, String password) {
        this.name = name;
        this.entries = entries;
        this.password = password;
        this.level = level;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        ArchiveExtractor.loadNative();
        String base = new File(entries.get(0).path).getParent();
        File archive = new File(base, name);
        ArrayList<FileEntry> items = new ArrayList<>();
        for (FileEntry entry : entries) {
            collect(new File(entry.path), items);
        }
        String lower = name.toLowerCase();
        ArchiveFormat format = lower.endsWith(".7z") ? ArchiveFormat.SEVEN_ZIP : lower.endsWith(".tar") ? ArchiveFormat.TAR : ArchiveFormat.ZIP;
        RandomAccessFile file = new RandomAccessFile(archive, "rw");
        // An older file of the same name is overwritten, not appended to.
        file.setLength(0);
        IOutCreateArchive<IOutItemAllFormats> out = SevenZip.openOutArchive(format);
        ArchiveOutCallback callback = new ArchiveOutCallback(base, items, password, emitter::onNext);
        try {
            if (out instanceof IOutFeatureSetLevel && level != null && LEVELS.indexOf(level) > -1 && !level.isEmpty()) {
                ((IOutFeatureSetLevel) out).setLevel(LEVELS.indexOf(level));
            }
            out.createArchive(new RandomAccessFileOutStream(file), items.size(), callback);
        } finally {
            callback.closeStreams();
            out.close();
            file.close();
        }
        emitter.onComplete();
    }

    private static void collect(File file, ArrayList<FileEntry> items) {
        items.add(new FileEntry(file));
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collect(child, items);
            }
        }
    }
}
