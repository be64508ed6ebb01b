/*
 * Checks that an object can be used as a two-argument Kotlin function, and otherwise throws a
 * ClassCastException naming its class.
 */
package kotlin.runtime;

import kotlin.Function;
import strings.StringUtils;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public abstract class TypeIntrinsics {
    public static void checkFunctionType(Object object) {
        // Null passes. The arity comes from getArity when available, otherwise from the FunctionN
        // interface implemented; for example, a Function1 gives 1, not 2, so the check fails.
        // Objects that are not Functions fail at once.
        if (object != null && (!(object instanceof Function) || (object instanceof ArityFunction ? ((ArityFunction) object).getArity()
                : object instanceof Function0 ? 0 : object instanceof Function1 ? 1 : object instanceof Function2 ? 2
                : object instanceof Function4 ? 4 : -1) != 2)) {
            throwClassCast(object, "kotlin.jvm.functions.Function2");
            // Never reached, since throwClassCast always throws.
            throw null;
        }
    }

    public static void throwClassCast(Object p, String className) {
        String message = StringUtils.concat((p == null) ? "null" : p.getClass().getName(), " cannot be cast to ", className);
        ClassCastException ex = new ClassCastException(message);
        Checks.trimStackTrace(ex, TypeIntrinsics.class.getName());
        throw ex;
    }
}
