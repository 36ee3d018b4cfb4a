package com.galnotec.live.app.utils;

/**
 * Makes typed arrays for {@link DataUtil#filterNotNull}, which cannot create a generic array itself.
 */
public interface ArrayFactory<T> {
    T[] create(int size);
}
