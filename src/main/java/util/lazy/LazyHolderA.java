package util.lazy;

import schedulers.PrimaryScheduler;

abstract public class LazyHolderA {
    /**
     * Created once, when this holder class is first initialised.
     */
    public static final PrimaryScheduler instance = new PrimaryScheduler();
}
