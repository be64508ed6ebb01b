package app.filemanager;

/**
 * A running app from dumpsys meminfo: label, package, memory in KB, and whether it is a system
 * app; selected marks rows chosen for stopping.
 */
public final class RunningApp {
    public final String label;

    public final String packageName;

    public final double memorySize;

    public final boolean system;

    public boolean selected;

    public RunningApp(String label, String packageName, double memorySize, boolean system) {
        this.label = label;
        this.packageName = packageName;
        this.memorySize = memorySize;
        this.system = system;
    }
}
