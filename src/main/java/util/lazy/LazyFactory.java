/*
 * Supplies one of four RxJava scheduler singletons by index: 0 is computation, 1 is IO, 2 is
 * new-thread, and any other index gives the single scheduler.
 */
package util.lazy;

import java.util.concurrent.Callable;

/**
 * 简单地延迟初始化工具类
 */
public final class LazyFactory implements Callable {
    public final int index;

    public LazyFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object call() {
        switch (this.index) {
            case 0:
                return LazyHolderA.instance;
            case 1:
                return LazyHolderC.instance;
            case 2:
                return LazyHolderD.instance;
        }
        return LazyHolderE.instance;
    }
}
