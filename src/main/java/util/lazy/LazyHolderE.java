package util.lazy;

import schedulers.InitialScheduler;

abstract public class LazyHolderE {
    /**
     * Constructed once, at first initialisation of this class.
     */
    public static final InitialScheduler instance = new InitialScheduler();
}
