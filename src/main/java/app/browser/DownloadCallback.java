package app.browser;

/**
 * What to do once SmbLoginDialog's share download has finished: install the file (install true)
 * or open the newest entry of the fragment's list.
 */
public final class DownloadCallback {
    public final Object fragment;
    public final boolean install;

    public DownloadCallback(Object fragment, boolean install) {
        this.fragment = fragment;
        this.install = install;
    }
}
