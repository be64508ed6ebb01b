/*
 * Registers the lazy scheduler factories with RxJavaPlugins once, at class load, and keeps the
 * computation scheduler as primary and the IO scheduler as secondary; the single and new-thread
 * schedulers are registered but not kept.
 */
package util.lazy;

import io.reactivex.Scheduler;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.schedulers.TrampolineScheduler;

public abstract class ProviderRegistry {
    public static final Scheduler primary;
    public static final Scheduler secondary;

    static {
        RxJavaPlugins.initSingleScheduler(new LazyFactory(3));
        primary = RxJavaPlugins.initComputationScheduler(new LazyFactory(0));
        secondary = RxJavaPlugins.initIoScheduler(new LazyFactory(1));
        TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new LazyFactory(2));
    }
}
