package util.lazy;

import schedulers.SecondaryScheduler;

abstract public class LazyHolderC {
    /**
     * Built once, during first initialisation of this holder class.
     */
    public static final SecondaryScheduler instance = new SecondaryScheduler();
}
