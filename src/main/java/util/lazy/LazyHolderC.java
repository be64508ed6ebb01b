/*
 * Holds the shared IoScheduler, created when this class first initializes.
 */
package util.lazy;

import io.reactivex.internal.schedulers.IoScheduler;

abstract public class LazyHolderC {
    public static final IoScheduler instance = new IoScheduler();
}
