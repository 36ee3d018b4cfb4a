package com.galnotec.live.app.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and look-ups on lists, maps, arrays and text.
 */
public final class DataUtil {

    private DataUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return isEmpty(array);
    }

    /** The size of the collection, 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** The value under the key, or the default when the map is null or lacks it. */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        V value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /** The element at the index, or the default when the list is null or too short. */
    public static <T> T getOrDefault(int index, List<T> list, T defaultValue) {
        T value = getOrNull(list, index);
        return value == null ? defaultValue : value;
    }

    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getSafely(int index, List<T> list) {
        return getOrNull(list, index);
    }

    public static <T> T getSafely(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getOrNull(list, index);
    }

    /** A new array holding the non-null elements in their order. */
    public static <T> T[] filterNotNull(T[] array, ArrayFactory<T> factory) {
        if (array == null) {
            return factory.create(0);
        }
        List<T> kept = new ArrayList<>(array.length);
        for (T item : array) {
            if (item != null) {
                kept.add(item);
            }
        }
        return kept.toArray(factory.create(kept.size()));
    }

    /** A new list with the elements, empty for null. */
    public static <T> List<T> toList(Collection<T> collection) {
        return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }

    public static <T> List<T> toList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }
}
