package k0;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The state of a gesture detector whose timing messages MessageHandler (kind 2) handles: the
 * listeners, the down event and the tap/long-press flags.
 */
public class l_2 {
    /** Handler the press, long-press and tap messages go through. */
    public Handler K;
    public GestureDetector.OnGestureListener L;
    public GestureDetector.OnDoubleTapListener M;
    /** Still down when the tap timeout ran out. */
    public boolean N;
    /** A deferred single tap is due. */
    public boolean O;
    /** In a long press. */
    public boolean P;
    /** The current down event. */
    public MotionEvent S;
}
