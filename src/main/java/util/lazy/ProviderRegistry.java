package util.lazy;

import io.reactivex.Scheduler;

import app.api.PanUtils;

import io.reactivex.internal.schedulers.TrampolineScheduler;

public abstract class ProviderRegistry {
    public static final Scheduler primary;
    public static final Scheduler secondary;

    static {
        // Creation order is E, A, C, then D. Only the A and C instances are kept as fields.
        PanUtils.callAndCheck(new LazyFactory(3));
        primary = PanUtils.callAndCheck(new LazyFactory(0));
        secondary = PanUtils.callAndCheck(new LazyFactory(1));
        TrampolineScheduler.instance();
        PanUtils.callAndCheck(new LazyFactory(2));
    }
}
