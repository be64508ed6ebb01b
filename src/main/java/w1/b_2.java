package w1;

/**
 * Marker type that app.filebrowser.PlaceholderListener supplies an instance of; nothing calls a
 * member of it.
 */
public interface b_2 {
}
