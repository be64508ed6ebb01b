/*
 * Base for lambda classes: fixes their arity at construction and renders them through Kotlin's
 * Reflection helper, checking that the rendered text is non-null.
 */
package kotlin.runtime;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

abstract public class LambdaBase implements ArityFunction, Serializable {
     public final int                 arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
     public final int getArity() {
        return arity;
    }

    @Override
     public final String toString() {
        String render = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(render, "renderLambdaToString(...)");
        return render;
    }
}
