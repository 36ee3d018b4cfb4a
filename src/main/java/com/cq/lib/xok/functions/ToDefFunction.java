/*
 * Maps any input to one fixed value and ignores the input; empty() uses Void.EMPTY.
 */
package com.cq.lib.xok.functions;

import io.reactivex.functions.Function;

public class ToDefFunction<T> implements Function<Object, T> {

    public final Object value;

    public ToDefFunction(Object value) {
        this.value = value;
    }

    public static ToDefFunction of(Object value) {
        return new ToDefFunction(value);
    }

    public static ToDefFunction empty() {
        return new ToDefFunction(com.cq.lib.xok.bean.Void.EMPTY);
    }

    @Override
    public T apply(Object o) throws Exception {
        // Unchecked cast: a value of the wrong type fails where the result is used, not here.
        return (T) value;
    }
}
