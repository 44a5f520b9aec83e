// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.util.lang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {
    public static <T> List<T> list(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
