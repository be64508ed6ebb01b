/*
 * Holds the shared ComputationScheduler, created when this class first initializes.
 */
package util.lazy;

import io.reactivex.internal.schedulers.ComputationScheduler;

abstract public class LazyHolderA {
    public static final ComputationScheduler instance = new ComputationScheduler();
}
