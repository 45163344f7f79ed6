package com.baijiayun.videoplayer.subtitle;

public final class Util {

    private Util() {
    }

    /**
     * The index of the first element of the sorted array greater than value, or, when inclusive,
     * greater than or equal to it. Without a match this is array.length, or the last index when
     * stayInBounds.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value || (!inclusive && array[mid] == value)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return stayInBounds ? Math.min(low, array.length - 1) : low;
    }
}
