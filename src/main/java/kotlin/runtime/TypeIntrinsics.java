package kotlin.runtime;

import functional.FunctionType;
import strings.StringUtils;
import callbacks.FourArgFunction;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import functions.ZeroArgFunction;

public abstract class TypeIntrinsics {
    public static void checkFunctionType(Object object) {
        // Null passes. Anything else must be a FunctionType with arity 2, taken from getArity or
        // from the marker interfaces (0, 1, 2 or 4). Otherwise the arity is -1.
        if (object != null && (!(object instanceof FunctionType) || (object instanceof ArityFunction ? ((ArityFunction) object).getArity()
                : object instanceof ZeroArgFunction ? 0 : object instanceof OneArgFunction ? 1 : object instanceof TwoArgFunction ? 2
                : object instanceof FourArgFunction ? 4 : -1) != 2)) {
            throwClassCast(object, "kotlin.jvm.functions.Function2");
            // Never reached, because throwClassCast always throws.
            throw null;
        }
    }

    public static void throwClassCast(Object p, String className) {
        // For example, "java.lang.String cannot be cast to kotlin.jvm.functions.Function2", or
        // "null" when p is null.
        String message = StringUtils.join((p == null) ? "null" : p.getClass().getName(), " cannot be cast to ", className);
        ClassCastException ex = new ClassCastException(message);
        Checks.trimStackTrace(ex, TypeIntrinsics.class.getName());
        throw ex;
    }
}
