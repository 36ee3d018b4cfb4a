/*
 * Keeps an ordered list capped at maxSize, where the head holds the oldest entries and the tail
 * the newest. Every method that adds elements trims from the head afterwards until the size fits.
 * insert and append first remove an equal element, so re-adding one moves it. The bulk appends
 * only drop duplicates within the incoming batch.
 */
package com.galnotec.room.zt.base.slide.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public class SlideList<E> {

    /**
     * Raw and public, so changes made directly through this list skip the maxSize trimming the
     * methods below perform.
     */
    public final LinkedList list;
    public int maxSize = Integer.MAX_VALUE;

    public SlideList() {
        list = new LinkedList();
    }

    public void insert(int index, E elem) {
        // The index applies to the list after this removal: for [a,b,c], insert(2, a) gives [b,c]
        // and then [b,c,a]. An index past the new size makes add throw.
        list.remove(elem);
        list.add(index, elem);
        //去掉历史的
        while (size() > maxSize) {
            list.removeFirst();
        }
    }

    public void append(E elem) {
        list.remove(elem);
        list.addLast(elem);
        //去掉历史的
        while (size() > maxSize) {
            list.removeFirst();
        }
    }

    public void appendAllFrom(SlideList<E> slideList) {
        if (slideList == null) {
            return;
        }
        //保留顺序去重
        Set<Object> allRooms = new LinkedHashSet<>();
        allRooms.addAll(slideList.list);
        list.addAll(allRooms);
        //去掉历史的
        while (size() > maxSize) {
            list.removeFirst();
        }
    }

    public void appendCollection(Collection<E> collection) {
        // Unlike appendAllFrom, there is no null check here, so a null collection throws on
        // size().
        Set<E> allRooms = new LinkedHashSet<>(collection.size());
        allRooms.addAll(collection);
        list.addAll(allRooms);
        //去掉历史的
        while (size() > maxSize) {
            list.removeFirst();
        }
    }

    public void clear() {
        list.clear();
    }

    public boolean contains(Object elem) {
        return list.contains(elem);
    }

    public E getLast() {
        // LinkedList.getLast throws NoSuchElementException on an empty list, and so do the two
        // remove methods below.
        return (E) list.getLast();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean remove(Object elem) {
        return list.remove(elem);
    }

    public E removeFirst() {
        return (E) list.removeFirst();
    }

    public E removeLast() {
        return (E) list.removeLast();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        // Zero or a negative count removes nothing. With 5 elements and a new max of 3, the two
        // oldest are removed.
        int noNeed = list.size() - this.maxSize;
        for (int i = noNeed; i > 0; i--) {
            list.removeFirst();
        }
    }

    public int size() {
        return list.size();
    }

    @Override
    public String toString() {
        // Needed because substring(0, -1) on an empty result would throw.
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object room : list) {
            sb.append(room.toString());
            sb.append(",");
        }
        String ss = sb.toString();
        // Drops the trailing comma, so [a,b] renders as "a,b".
        return ss.substring(0, ss.length() - 1);
    }
}
