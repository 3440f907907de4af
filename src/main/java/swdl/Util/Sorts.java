package swdl.Util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting of the model's objects.
 */
public class Sorts
{
    /**
     * Sorts the array in place in ascending order, keeping equal elements in their order. Comparable
     * elements are compared with compareTo, the others (such as Channel) by hashCode, which is
     * their id.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void mergeSort(Object[] objects)
    {
        Arrays.sort(objects, new Comparator<Object>()
        {
            public int compare(Object a, Object b)
            {
                if (a instanceof Comparable && b instanceof Comparable)
                {
                    return ((Comparable) a).compareTo(b);
                }
                return Integer.compare(a.hashCode(), b.hashCode());
            }
        });
    }
}
