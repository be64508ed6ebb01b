package adapter;

/**
 * A list row whose app icon is loaded off the main thread by iconPackGetter (ShareTask kind 4;
 * nothing in the tree creates that task yet).
 */
public final class ViewHolder {
    public IconLoader iconPackGetter;
}
