/*
 * Makes every scroll started through either startScroll overload run for the public duration
 * field, whatever duration the caller passes.
 */
package app.filebrowser;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

/** Scroller that always uses its own duration instead of the requested one. */
public final class DurationScroller extends Scroller {
  /**
   * Read at each startScroll call and starts at 0, so set it before a scroll begins; a change
   * affects only later scrolls.
   */
  public int duration;

  public DurationScroller(Context context, AccelerateInterpolator interpolator) {
    super(context, interpolator);
    this.duration = 0;
  }

  @Override
  public void startScroll(int startX, int startY, int distanceX, int distanceY, int durationIgnored) {
    super.startScroll(startX, startY, distanceX, distanceY, this.duration);
  }

  @Override
  public void startScroll(int startX, int startY, int distanceX, int distanceY) {
    super.startScroll(startX, startY, distanceX, distanceY, this.duration);
  }
}
