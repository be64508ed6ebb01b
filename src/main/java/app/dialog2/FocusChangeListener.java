/*
 * Focus-change listener whose kind selects the target. Kind 0 scrolls a FileTypeDialog so the
 * newly focused view is centered in its NestedScrollView, kind 1 refreshes a FocusIconDelegate's
 * state, and any other kind updates a ClickDetector's focused flag. Each target is cast from the
 * stored Object, so kind and target type must match.
 */
package app.dialog2;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import widget.ClickDetector;
import widget.FocusIconDelegate;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object dialogRef) {
        this.kind = kind;
        this.target = dialogRef;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                FileTypeDialog dialog = (FileTypeDialog) target;
                if (hasFocus) {
                    // Scroll so the focused view sits in the middle of the scroll view
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    int visibleHeight = dialog.rootScroll.getHeight();
                    int viewHeight = view.getHeight();
                    int[] scrollLoc = new int[2];
                    dialog.rootScroll.getLocationOnScreen(scrollLoc);
                    // Turns the view's screen position into a content offset: its distance below
                    // the scroll view's top plus how far the scroll view is already scrolled.
                    int centeredY = loc[1] - scrollLoc[1] + dialog.rootScroll.getScrollY();
                    // Centers the view in the visible area. Example: content y 900, visible height
                    // 600, view height 100 gives 900 - (300 - 50) = 650.
                    int targetScrollY = centeredY - (visibleHeight / 2 - viewHeight / 2);
                    NestedScrollView scrollView = dialog.rootScroll;
                    int contentHeight = scrollView.getChildAt(0).getHeight();
                    // Clamped to the scrollable range; e.g. content of 1200 with 600 visible
                    // allows at most 600, so a target of 650 becomes 600.
                    if (targetScrollY < 0) {
                        targetScrollY = 0;
                    } else {
                        int maxY = contentHeight - visibleHeight;
                        if (targetScrollY > maxY) {
                            targetScrollY = maxY;
                        }
                    }

                    // Scrolls by the difference from the current position over 500 ms, and also
                    // returns any horizontal scroll to 0.
                    scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), 500);
                }
                break;
            case 1:
                FocusIconDelegate control = (FocusIconDelegate) target;
                control.applyState(control.computeState());
                break;
            default:
                ClickDetector detector = (ClickDetector) target;
                detector.focused = hasFocus;
                detector.refreshState();
                if (!hasFocus) {
                    detector.setActive(false);
                    detector.armed = false;
                    return;
                }
        }

    }
}
