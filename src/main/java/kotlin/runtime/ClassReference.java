/*
 * Wraps a Java Class as a Kotlin class reference without full reflection: equality and hash code
 * follow the wrapped class, and toString notes that Kotlin reflection is unavailable.
 */
package kotlin.runtime;

import kotlin.jvm.internal.Intrinsics;

final public class ClassReference implements JavaClassHolder {
    public final             Class<?> jClass;

    public ClassReference(Class<?> jClass) {
        // A null class is rejected here, so jClass is never null and hashCode cannot fail on it.
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
     public final Class<?> getJClass() {
        return jClass;
    }

    // Comparing KClasses on JVM is the same as comparing their Java implementation classes

    @Override
     public final boolean equals(Object other) {
        return other instanceof ClassReference && Intrinsics.areEqual(jClass, ((ClassReference) other).jClass);
    }

    @Override
     public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
     public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
