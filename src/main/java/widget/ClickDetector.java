package widget;

/**
 * Tracks the press state of a control. FocusChangeListener's default kind records the focus in
 * focused and refreshes the look; losing focus also ends an active press and clears armed, so a
 * press started while focused cannot complete after focus moves.
 */
public abstract class ClickDetector {
    public boolean focused;
    public boolean armed;

    public abstract void refreshState();

    public abstract void setActive(boolean active);
}
