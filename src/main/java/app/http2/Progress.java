package app.http2;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;

public final class Progress implements Serializable {
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public transient long lastSpeedTime;
    public final transient ArrayList speedSamples;
    public transient long startTime;

    /**
     * A totalSize of -1 means the size is not known yet. startTime uses a monotonic clock, so
     * wall-clock changes do not affect it.
     */
    public Progress() {
        this.startTime = SystemClock.elapsedRealtime();
        this.totalSize = -1L;
        System.currentTimeMillis();
        this.speedSamples = new ArrayList();
    }

    /**
     * Any two Progress objects are equal whatever their fields hold. This matches the constant
     * hashCode below.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Progress.class == o.getClass()) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "Progress{fraction=" + this.fraction + ", totalSize=" + this.totalSize + ", currentSize=" + this.currentSize + ", speed=" + this.speed + ", status=0, priority=0, folder=null, filePath=null, fileName=null, tag=null, url=null}";
    }


}
