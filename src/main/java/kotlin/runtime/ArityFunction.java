package kotlin.runtime;

import functional.FunctionType;

public interface ArityFunction extends FunctionType {
    /**
     * Parameter count of the function; TypeIntrinsics checks it against 2.
     */
    int getArity();
}
