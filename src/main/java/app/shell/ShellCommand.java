package app.shell;

import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.w_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shell command, run in a root shell (`su`) when root is granted, else in a plain `sh`, with
 * Android's command tools (stubs/bin here) first on PATH. cmd, of, create and exec make one; run()
 * and exec() wait for its ShellResult, submit and execute run it on EXECUTOR and hand the result to
 * the callback (may be null) on the main thread. EXECUTOR (= executor) also runs the app's other
 * shell tasks.
 */
public final class ShellCommand {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService executor = EXECUTOR;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String command;

    private ShellCommand(String command) {
        this.command = command;
    }

    public static ShellCommand cmd(String command) {
        return new ShellCommand(command);
    }

    public static ShellCommand of(String command) {
        return cmd(command);
    }

    public static ShellCommand create(String command) {
        return cmd(command);
    }

    public static ShellCommand exec(String command) {
        return cmd(command);
    }

    public ShellResult exec() {
        return run();
    }

    public ShellResult run() {
        ShellResult result = new ShellResult();
        try {
            ProcessBuilder builder = new ProcessBuilder(w_2.hasRoot() ? "su" : "sh");
            Map<String, String> env = builder.environment();
            String path = env.get("PATH");
            String bin = w_2.stubBin();
            env.put("PATH", path == null || path.isEmpty() ? bin : bin + File.pathSeparator + path);
            Process process = builder.start();
            try (OutputStream in = process.getOutputStream()) {
                in.write((command + "\n").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            errReader.join();
            result.exitCode = process.waitFor();
            addLines(result.out, out.toString("UTF-8"));
            addLines(result.err, err.toString("UTF-8"));
        } catch (Exception e) {
            result.exitCode = -1;
            result.err.add(String.valueOf(e.getMessage()));
        }
        return result;
    }

    public void submit(ShellCallback callback) {
        EXECUTOR.execute(() -> {
            ShellResult result = run();
            if (callback != null) {
                MAIN.post(() -> callback.onShellResult(result));
            }
        });
    }

    public void execute(ErrorListener callback) {
        EXECUTOR.execute(() -> {
            ShellResult result = run();
            if (callback != null) {
                MAIN.post(() -> callback.onResult(result));
            }
        });
    }

    private static void copy(InputStream stream, ByteArrayOutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception ignored) {
        }
    }

    private static void addLines(List<String> lines, String text) {
        if (text.isEmpty()) {
            return;
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        for (String line : text.split("\n", -1)) {
            lines.add(line);
        }
    }
}
