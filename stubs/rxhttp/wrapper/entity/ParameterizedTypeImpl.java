/* Stand-in for RxHttp's rxhttp.wrapper.entity.ParameterizedTypeImpl, which no registry serves:
   builds generic types such as ApiResult<List<T>> at run time for Gson. */
package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {

    private final Type rawType;
    private final Type ownerType;
    private final Type[] actualTypeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... actualTypeArguments) {
        this.ownerType = ownerType;
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
    }

    /** rawType<actualType...>, e.g. get(List.class, String.class) is List<String>. */
    public static ParameterizedTypeImpl get(Type rawType, Type... actualTypeArguments) {
        // Unlike RxHttp, whose get nests the last argument types, so that get(ApiResult.class,
        // List.class, T) gives ApiResult<List<T>>, this stub puts every argument directly on
        // rawType and gives ApiResult<List, T>; only one argument, as in get(List.class,
        // String.class), gives the same List<String> in both.
        Type owner = rawType instanceof Class ? ((Class<?>) rawType).getEnclosingClass() : null;
        return new ParameterizedTypeImpl(owner, rawType, actualTypeArguments);
    }

    /** Same as get: rawType parameterized with the given arguments. */
    public static ParameterizedTypeImpl getParameterized(Type rawType, Type... actualTypeArguments) {
        return get(rawType, actualTypeArguments);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) return false;
        ParameterizedType that = (ParameterizedType) o;
        return rawType.equals(that.getRawType())
                && (ownerType == null ? that.getOwnerType() == null : ownerType.equals(that.getOwnerType()))
                && Arrays.equals(actualTypeArguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(actualTypeArguments) ^ rawType.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(rawType.getTypeName());
        if (actualTypeArguments.length > 0) {
            sb.append('<');
            for (int i = 0; i < actualTypeArguments.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(actualTypeArguments[i].getTypeName());
            }
            sb.append('>');
        }
        return sb.toString();
    }
}
