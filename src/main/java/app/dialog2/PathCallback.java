/*
 * Receives the one string a picker hands back, such as CreateItemDialog's 文件 or 文件夹.
 */
package app.dialog2;

public interface PathCallback {
    public abstract void onPathPicked(String str);
}
