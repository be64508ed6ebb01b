/*
 * Holds the shared SingleScheduler, created when this class first initializes.
 */
package util.lazy;

import io.reactivex.internal.schedulers.SingleScheduler;

abstract public class LazyHolderE {
    public static final SingleScheduler instance = new SingleScheduler();
}
