package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.util.AdbHolder;
import app.util.CommandCallback;
import app.util.CommandResult;
import app.util.CommandResult2;
import app.util.OperationStatus;
import app.util.StateCallback;
import app.util.StatusListener;

/**
 * The app's privileged shell. A command runs as root through `su` (with stubs/bin first on PATH),
 * or through the ADB link to the device itself when root is switched off or missing. The result
 * of an asynchronous call reaches the callback given to that call on the main thread; E() hands
 * codes to the callback fields I (StateCallback, codes 100/101 with the output) or K
 * (CommandCallback, code 777).
 */
public final class w_2 {

    /**
     * The "do not use root" switch (ConfigStore's mDoNotUseRoot; App.onCreate sets it).
     */
    public static volatile boolean noRoot = false;

    private static Boolean rootGranted;

    public final int kind;
    public Object I;
    public Object J; // StatusListener for message 666 (an OperationStatus)
    public Object K;

    private Handler handler;

    public w_2(int kind) {
        this.kind = kind;
    }

    /**
     * Whether a root shell or the ADB link is there to run privileged commands.
     */
    public static boolean x() {
        return hasRoot() || AdbHolder.adb.isConnected();
    }

    public static synchronized boolean hasRoot() {
        if (noRoot) {
            return false;
        }
        if (rootGranted == null) {
            CommandResult2 result = su("id -u");
            rootGranted = result.exitCode == 0 && result.getOutput().trim().equals("0");
        }
        return rootGranted;
    }

    /**
     * Runs cmd and waits for its output lines and exit code; -1 when neither root nor ADB is there.
     */
    public static CommandResult k(String cmd) {
        if (hasRoot()) {
            return su(cmd);
        }
        if (AdbHolder.adb.isConnected()) {
            return AdbHolder.adb.run(cmd);
        }
        CommandResult result = new CommandResult();
        result.exitCode = -1;
        return result;
    }

    /**
     * Removes path and everything under it.
     */
    public static CommandResult2 q(String path) {
        return k("rm -rf " + quote(path));
    }

    /**
     * Copies source to dest through the privileged shell; "" on success, else the error text.
     */
    public static String o(String source, String dest) {
        CommandResult result = k("cp -f " + quote(source) + " " + quote(dest));
        if (result.exitCode == 0) {
            return "";
        }
        String output = result.getOutput().trim();
        if (output.contains("No space left on device")) {
            return "失败：空间存储不足";
        }
        if (output.contains("ead-only file system")) {
            return "失败：无权限，系统文件";
        }
        return output.isEmpty() ? "失败：未知错误" : output;
    }

    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Where Android's command tools are found: the property android.stub.bin, else stubs/bin under
     * the working directory.
     */
    public static String stubBin() {
        String dir = System.getProperty("android.stub.bin");
        return dir != null ? dir : new File("stubs/bin").getAbsolutePath();
    }

    private static CommandResult su(String cmd) {
        CommandResult result = new CommandResult();
        try {
            ProcessBuilder builder = new ProcessBuilder("su").redirectErrorStream(true);
            Map<String, String> env = builder.environment();
            String path = env.get("PATH");
            env.put("PATH", path == null || path.isEmpty() ? stubBin() : stubBin() + File.pathSeparator + path);
            Process process = builder.start();
            try (OutputStream in = process.getOutputStream()) {
                in.write((cmd + "\n").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stream = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            result.exitCode = process.waitFor();
            addLines(result, out.toString("UTF-8"));
        } catch (Exception e) {
            result.exitCode = -1;
            result.lines.add(String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Splits text into the result's lines, without the last line's newline.
     */
    public static void addLines(CommandResult2 result, String text) {
        if (text.isEmpty()) {
            return;
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        for (String line : text.split("\n", -1)) {
            result.lines.add(line);
        }
    }

    /**
     * Deletes path in the background; callback gets the output and whether it worked.
     */
    public void p(String path, StateCallback callback) {
        I = callback;
        new Thread(() -> {
            CommandResult2 result = q(path);
            post(result.exitCode == 0, result.getOutput(), callback);
        }).start();
    }

    /**
     * Installs the apk in the background with pm install; callback gets the output and whether it
     * worked.
     */
    public void B(String apk, StateCallback callback) {
        I = callback;
        new Thread(() -> {
            CommandResult2 result = k("pm install -r " + quote(apk));
            String output = result.getOutput();
            post(result.exitCode == 0 && output.contains("Success"), output, callback);
        }).start();
    }

    /**
     * Hands output to callback, the one given to this call, on the main thread.
     */
    private void post(boolean success, String output, StateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (I == callback) {
                I = null;
            }
            if (callback != null) {
                callback.onStateChanged(output, success);
            }
        });
    }

    /**
     * Runs cmd in the background; callback (may be null) gets the CommandResult2.
     */
    public void f(String cmd, CommandCallback callback) {
        K = callback;
        new Thread(() -> {
            CommandResult2 result = k(cmd);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (K == callback) {
                    K = null;
                }
                if (callback != null) {
                    callback.onCommandResult(result);
                }
            });
        }).start();
    }

    public void exec(String cmd, CommandCallback callback) {
        f(cmd, callback);
    }

    public void execute(String cmd, CommandCallback callback) {
        f(cmd, callback);
    }

    public void install(String apk, StateCallback callback) {
        B(apk, callback);
    }

    public void deleteFile(String path, StateCallback callback) {
        p(path, callback);
    }

    /**
     * Whether root or the ADB link is there (x()).
     */
    public boolean isAvailable() {
        return x();
    }

    /**
     * Hands code and obj to the callbacks on the main thread: 100/101 to I, 666 to J, 777 to K.
     */
    public synchronized void E(int code, Object obj) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == 100 || message.what == 101) {
                        StateCallback callback = (StateCallback) I;
                        if (callback != null) {
                            callback.onStateChanged((String) message.obj, message.what == 100);
                            I = null;
                        }
                    } else if (message.what == 666) {
                        StatusListener listener = (StatusListener) J;
                        if (listener != null) {
                            listener.onStatus((OperationStatus) message.obj);
                            J = null;
                        }
                    } else if (message.what == 777) {
                        CommandCallback callback = (CommandCallback) K;
                        if (callback != null) {
                            callback.onCommandResult((CommandResult2) message.obj);
                            K = null;
                        }
                    }
                }
            };
        }
        handler.sendMessage(Message.obtain(handler, code, obj));
    }
}
