package com.netease.cbgbase.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers.
 */
public class CollectionUtil {
    public interface ItemTransfer<T, R> {
        R transfer(T item);
    }

    /** A new list holding each element of list turned by transfer, in order. */
    public static <T, R> List<R> transfer(List<T> list, ItemTransfer<T, R> transfer) {
        List<R> result = new ArrayList<>();
        for (T item : list) {
            result.add(transfer.transfer(item));
        }
        return result;
    }

    public interface ItemFilter<T> {
        boolean filter(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A new list of the elements that filter accepts, in order; null for a null list. */
    public static <T> List<T> filter(List<T> list, ItemFilter<T> filter) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (filter.filter(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The first max elements of list, or all of them when it holds fewer. */
    public static <T> List<T> limit(List<T> list, int max) {
        return list.size() <= max ? list : list.subList(0, Math.max(max, 0));
    }

    /** The index of item in list (an Equalable item is matched by isEqual, others by equals), or -1. */
    @SuppressWarnings("unchecked")
    public static <T> int indexOf(List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            T other = list.get(i);
            if (item instanceof Equalable ? ((Equalable<T>) item).isEqual(other) : item.equals(other)) {
                return i;
            }
        }
        return -1;
    }

    /** Takes every element of toRemove out of list, matched as indexOf does. */
    public static <T> void removeAll(List<T> list, List<T> toRemove) {
        for (T item : new ArrayList<>(toRemove)) {
            int index = indexOf(list, item);
            if (index != -1) {
                list.remove(index);
            }
        }
    }
}
