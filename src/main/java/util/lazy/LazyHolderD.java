/*
 * Holds the shared NewThreadScheduler, created when this class first initializes.
 */
package util.lazy;

import io.reactivex.internal.schedulers.NewThreadScheduler;

abstract public class LazyHolderD {
    public static final NewThreadScheduler instance = new NewThreadScheduler();
}
