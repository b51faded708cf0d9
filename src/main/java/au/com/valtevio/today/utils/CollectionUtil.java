package au.com.valtevio.today.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CollectionUtil {

    /**
     * The items of {@code after} that {@code before} does not hold (the newly arrived ids after a
     * refresh), in their order in {@code after}. Always a LinkedList.
     */
    public static <T> List<T> getDiffent(Collection<T> before, Collection<T> after) {
        Set<T> old = new HashSet<>(before);
        LinkedList<T> diff = new LinkedList<>();
        for (T item : after) {
            if (!old.contains(item)) {
                diff.add(item);
            }
        }
        return diff;
    }
}
