package app.archive.extract;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.w_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IArchiveExtractCallback;
import net.sf.sevenzipjbinding.IArchiveOpenCallback;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.SevenZipNativeInitializationException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

/**
 * Extracts any archive 7-Zip reads (zip, 7z, rar, tar, gz, ...) into a new folder beside it named
 * after the archive without its extension: "/x/a.7z" goes to "/x/a/". Runs on a worker thread and
 * reports through the tracker's handler (tracker.I, a MessageHandler of kind 0):
 * what 1 with ExtractEntry(total, n, name) for each entry, then what 0 with
 * ExtractEntry(result, folder), where result is "" on success, "需要密码", "密码错误", "创建失败"
 * (the folder exists or cannot be made) or an error text. FileManagerFragment.extractFile called
 * it as androidx.emoji2.text.o_2(tracker, archive, password, 3).
 */
public final class ArchiveExtractor implements Runnable {
    public final w_2 tracker;
    public final File archive;
    public final String password;

    public ArchiveExtractor(w_2 tracker, File archive, String password) {
        this.tracker = tracker;
        this.archive = archive;
        this.password = password;
    }

    @Override
    public void run() {
        String path = archive.getPath();
        String outPath = path.substring(0, path.lastIndexOf("."));
        String result;
        try {
            result = extract(new File(outPath));
        } catch (Exception e) {
            result = e.getMessage() == null || e.getMessage().isEmpty() ? "解压失败" : e.getMessage();
        }
        send(0, new ExtractEntry(result, outPath));
    }

    private void send(int what, ExtractEntry entry) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = entry;
        ((Handler) tracker.I).sendMessage(message);
    }

    /**
     * Loads 7-Zip-JBinding once, from the platform jar of this machine's CPU: the library's own
     * guess takes the first platform jar on the class path and knows no "aarch64".
     */
    public static synchronized void loadNative() throws SevenZipNativeInitializationException, java.io.IOException {
        if (!SevenZip.isInitializedSuccessfully()) {
            // A folder of this process's own: another process unpacking the library into a shared
            // folder would overwrite the one mapped here.
            SevenZip.initSevenZipFromPlatformJAR("aarch64".equals(System.getProperty("os.arch")) ? "Linux-arm64" : "Linux-amd64",
                    java.nio.file.Files.createTempDirectory("SevenZipJBinding").toFile());
        }
    }

    private String extract(File outDir) throws Exception {
        loadNative();
        boolean hasPassword = password != null && !password.isEmpty();
        RandomAccessFile file = new RandomAccessFile(archive, "r");
        OpenCallback openCallback = new OpenCallback();
        IInArchive in = null;
        try {
            try {
                in = SevenZip.openInArchive(null, new RandomAccessFileInStream(file), openCallback);
            } catch (SevenZipException e) {
                // Archives with encrypted headers ask for the password while being opened.
                if (openCallback.asked) {
                    return hasPassword ? "密码错误" : "需要密码";
                }
                throw e;
            }
            int count = in.getNumberOfItems();
            if (!hasPassword) {
                for (int i = 0; i < count; i++) {
                    if (Boolean.TRUE.equals(in.getProperty(i, PropID.ENCRYPTED))) {
                        return "需要密码";
                    }
                }
            }
            if (outDir.exists() || !outDir.mkdirs()) {
                return "创建失败";
            }
            Extraction extraction = new Extraction(in, outDir, count);
            try {
                in.extract(null, false, extraction);
            } finally {
                extraction.closeCurrent();
            }
            if (extraction.wrongPassword) {
                deleteTree(outDir);
                return "密码错误";
            }
            return extraction.failed ? "解压失败" : "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            file.close();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Answers a password request while the archive is opened, and notes that it came. */
    private final class OpenCallback implements IArchiveOpenCallback, ICryptoGetTextPassword {
        boolean asked;

        @Override
        public String cryptoGetTextPassword() {
            asked = true;
            return password == null ? "" : password;
        }

        @Override
        public void setTotal(Long files, Long bytes) {
        }

        @Override
        public void setCompleted(Long files, Long bytes) {
        }
    }

    /** Writes each entry below outDir, refusing names that would land outside it. */
    private final class Extraction implements IArchiveExtractCallback, ICryptoGetTextPassword {
        final IInArchive in;
        final File outDir;
        final int count;
        FileOutputStream current;
        boolean currentEncrypted;
        boolean failed;
        boolean wrongPassword;

        Extraction(IInArchive in, File outDir, int count) {
            this.in = in;
            this.outDir = outDir;
            this.count = count;
        }

        @Override
        public String cryptoGetTextPassword() {
            return password == null ? "" : password;
        }

        @Override
        public ISequentialOutStream getStream(int index, ExtractAskMode mode) throws SevenZipException {
            closeCurrent();
            currentEncrypted = Boolean.TRUE.equals(in.getProperty(index, PropID.ENCRYPTED));
            if (mode != ExtractAskMode.EXTRACT) {
                return null;
            }
            String name = in.getStringProperty(index, PropID.PATH);
            if (name == null || name.isEmpty()) {
                name = archive.getName().substring(0, archive.getName().lastIndexOf("."));
            }
            send(1, new ExtractEntry(count, index + 1, name));
            File target = new File(outDir, name);
            try {
                if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    throw new SevenZipException("解压失败");
                }
                if (Boolean.TRUE.equals(in.getProperty(index, PropID.IS_FOLDER))) {
                    target.mkdirs();
                    return null;
                }
                target.getParentFile().mkdirs();
                final FileOutputStream out = new FileOutputStream(target);
                current = out;
                return data -> {
                    try {
                        out.write(data);
                    } catch (IOException e) {
                        throw new SevenZipException(e.getMessage(), e);
                    }
                    return data.length;
                };
            } catch (IOException e) {
                throw new SevenZipException(e.getMessage(), e);
            }
        }

        @Override
        public void prepareOperation(ExtractAskMode mode) {
        }

        @Override
        public void setOperationResult(ExtractOperationResult result) {
            closeCurrent();
            if (result == ExtractOperationResult.OK) {
                return;
            }
            failed = true;
            if (result == ExtractOperationResult.WRONG_PASSWORD
                    || currentEncrypted && (result == ExtractOperationResult.DATAERROR || result == ExtractOperationResult.CRCERROR)) {
                wrongPassword = true;
            }
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }

        void closeCurrent() {
            if (current != null) {
                try {
                    current.close();
                } catch (IOException ignored) {
                }
                current = null;
            }
        }
    }
}
