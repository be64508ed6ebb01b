/*
 * Marks a Kotlin function object that reports its parameter count.
 */
package kotlin.runtime;

import kotlin.jvm.internal.FunctionBase;

public interface ArityFunction extends FunctionBase {
    int getArity();
}
