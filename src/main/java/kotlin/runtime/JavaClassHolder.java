package kotlin.runtime;

/**
 * Something backed by a Java class, as kotlin-stdlib's ClassBasedDeclarationContainer without
 * the Kotlin reflection members that ClassReference does not have.
 */
public interface JavaClassHolder {
    Class<?> getJClass();
}
