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

    /** A new list of the elements that filter accepts, in order. */
    public static <T> List<T> filter(List<T> list, ItemFilter<T> filter) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (filter.filter(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first max elements of list, or all of them when it holds fewer. */
    public static <T> List<T> limit(List<T> list, int max) {
        return list.size() <= max ? list : list.subList(0, Math.max(max, 0));
    }
}
