package kotlin.runtime;

import java.io.Serializable;

abstract public class LambdaBase implements ArityFunction, Serializable {
     public final int                 arity;

    /**
     * arity is fixed here and never changes.
     */
    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
     public final int getArity() {
        return arity;
    }

    @Override
     public final String toString() {
        Renderers.instance.getClass();
        // The rendering is checked for null before it is returned.
        String render = LambdaRenderer.render(this);
        Checks.checkExpressionNotNull(render, "renderLambdaToString(...)");
        return render;
    }
}
