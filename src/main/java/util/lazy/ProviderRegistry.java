package util.lazy;

import scheduling.Scheduler;

import app.api.PanUtils;

import schedulers.SchedulerSettings;

public abstract class ProviderRegistry {
    public static final Scheduler primary;
    public static final Scheduler secondary;

    static {
        // Creation order is E, A, C, then D. Only the A and C instances are kept as fields.
        PanUtils.callAndCheck(new LazyFactory(3));
        primary = PanUtils.callAndCheck(new LazyFactory(0));
        secondary = PanUtils.callAndCheck(new LazyFactory(1));
        int mode = SchedulerSettings.mode;
        PanUtils.callAndCheck(new LazyFactory(2));
    }
}
