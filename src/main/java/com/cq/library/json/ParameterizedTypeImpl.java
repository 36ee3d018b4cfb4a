/*
 * Mutable implementation of java.lang.reflect.ParameterizedType whose parts are public fields set
 * directly. It counts as equal to any ParameterizedType with the same raw type, owner and
 * arguments, and its toString is built from simple class names.
 */
package com.cq.library.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

public class ParameterizedTypeImpl implements ParameterizedType {

    public Class rawType;
    public Type ownerType;
    public Type[] typeArguments;

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    public final String typeName(Type type) {
        if (type instanceof Class) {
            return ((Class) type).getSimpleName();
        } else {
            return type.toString();
        }
    }

    @Override
    public int hashCode() {
        int result = ownerType == null ? 0 : ownerType.hashCode();
        result ^= typeArguments == null ? 0 : Arrays.hashCode(typeArguments);
        // rawType must be set; a null rawType throws NullPointerException here and in equals. XOR
        // makes the result independent of the order in which the three parts are combined.
        result ^= rawType.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType type = (ParameterizedType) other;
        return (getRawType().equals(type.getRawType()) &&
                Objects.equals(getOwnerType(), type.getOwnerType()) &&
                Arrays.equals(getActualTypeArguments(), type.getActualTypeArguments()));
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(typeName(rawType));
        // Example: rawType List with arguments String and Integer prints List<String, Integer>;
        // with no arguments only List is printed.
        if (typeArguments == null || typeArguments.length == 0) {
            return stringBuilder.toString();
        }
        stringBuilder.append('<');
        for (int i = 0; i < typeArguments.length; i++) {
            if (i != 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(typeName(typeArguments[i]));
        }
        stringBuilder.append('>');
        return stringBuilder.toString();
    }

    /**
     * Builder carries a self-bounded type parameter that BuilderImpl binds to itself; neither
     * class declares any members.
     */
    public static class Builder<T extends Builder<?>> {

    }

    public static class BuilderImpl extends Builder<BuilderImpl> {

    }
}
