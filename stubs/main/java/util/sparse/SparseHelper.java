// Stand-in for androidx.collection's ContainerHelpers (the missing util.sparse.SparseHelper).
package util.sparse;

final class SparseHelper {

    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private SparseHelper() {
    }

    /** Array size for at least need ints, rounded up to a power of two in bytes less 12 bytes of header. */
    static int idealSize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 4;
    }

    /** Binary search of array[0..size); returns the index, or ~insertion point when absent. */
    static int search(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
