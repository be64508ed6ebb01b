package util.lazy;

import schedulers.LateScheduler;

abstract public class LazyHolderD {
    /**
     * Single instance, made when this holder class initialises.
     */
    public static final LateScheduler instance = new LateScheduler();
}
