package widget;

/**
 * A control whose look follows its focus. FocusChangeListener kind 1 asks it for the state to show
 * (computeState) and then shows that state (applyState) each time the focus changes.
 */
public interface FocusIconDelegate {
    int computeState();

    void applyState(int state);
}
