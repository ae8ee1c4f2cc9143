/*
 * Static array helpers: a null-or-empty test for string arrays, an element swap, and an in-place
 * bidirectional bubble sort driven by an ObjectComparator that returns the array it was given.
 */
package unnamed;

public class ArrayUtil {
    public static boolean isEmpty(String[] arr) {
        if (arr == null || arr.length == 0) {
            return true;
        }
        return false;
    }

    public static void swap(Object[] arr,int a, int b) {
        Object tmp = arr[a];
        arr[a] = arr[b];
        arr[b] = tmp;
    }
    public static Object[] sort(Object[] a, ObjectComparator comparator) {
        return sort(a,0,a.length,comparator);
    }
    /**
     * Sorts only the slice [from, from+length) and returns a null array untouched. A pair is
     * swapped when the comparator ranks the later element above the earlier one, so higher-ranked
     * elements move toward from; with numeric compare, [1,3,2] becomes [3,2,1].
     */
    public static Object[] sort(Object[] a, int from, int length, ObjectComparator comparator) {
        if (a!=null) {
            boolean swapped = false;
            int bottom = from;
            int top = from+length;
            do {
                int i = bottom + 1;
                swapped = false;
                while (i<top) {
                    if (comparator.compare(a[i], a[i - 1]) > 0) {
                        swap(a, i, i - 1);
                        swapped = true;
                    }
                    i++;
                }
                // The forward pass has carried the lowest-ranked remaining element to top-1, so
                // the upper bound shrinks; a pass without swaps means the slice is ordered.
                top--;
                if (!swapped) {
                    return a;
                }
                i = top - 1;
                while (i>bottom) {
                    if (comparator.compare(a[i], a[i - 1]) > 0) {
                        swap(a, i, i - 1);
                        swapped = true;
                    }
                    i--;
                }
                // The backward pass has carried the highest-ranked remaining element down to
                // bottom, so the lower bound rises.
                bottom++;
            } while (swapped);
        }
        return a;
    }
}
