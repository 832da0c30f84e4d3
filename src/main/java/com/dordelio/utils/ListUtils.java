package com.dordelio.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Utility methods for working with lists.
 */
public class ListUtils {

    /**
     * Returns a new list of the items that pass the filter, in their order. The given list is left as it is.
     *
     * @param list  the list to filter
     * @param filter  the test each kept item passes
     * @param <T>  the item type
     * @return the items that pass the filter
     */
    public static <T> List<T> getFilteredList(List<T> list, Predicate<T> filter) {
        List<T> filteredList = new ArrayList<>();
        for (T item : list) {
            if (filter.test(item)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }
}
