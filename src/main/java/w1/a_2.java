package w1;

/**
 * Marker type that app.filebrowser.EmptyCallback supplies an instance of; nothing calls a member
 * of it.
 */
public interface a_2 {
}
