/*
 * Represents a generic Java type at runtime, either captured from an anonymous subclass's type
 * argument or passed in directly, and canonicalized through Gson's internal type helpers. Both
 * constructors compute the canonical type, its raw class and its hash once, so equals, hashCode
 * and toString all work from the canonical type.
 */
package reflect.typetoken;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
   
    public final Class<? super T> rawClass;
   
    public final Type type;
  
    public final int cachedHash;

    /**
     * Subclass form: for new TypeToken<List<String>>(){}, the superclass argument List<String>
     * becomes the type and List the raw class.
     */
    public TypeToken() {
        this.type = captureSuperType(getClass());
        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize((Type) $Gson$Preconditions.checkNotNull(type));
        this.rawClass = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> c) {
        return new TypeToken<T>(c);
    }

    public static TypeToken<?> of(Type type) {
        return new TypeToken<>(type);
    }

    /**
     * Throws when the subclass extends TypeToken without a type argument, because the generic
     * superclass is then a plain Class rather than a ParameterizedType.
     */
    public static Type captureSuperType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() { return rawClass; }

    public final Type getType() { return type; }

    @Override public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
