/*
 * Time-based lookups over message lists that must be sorted by ascending getOffsetTimeStamp. A
 * recursive binary search finds the first index at a time, or its insertion point, and
 * findIndexByTime clamps that to a valid index. safeSubList cuts a range without throwing. Callers
 * take findIndex of a start and an end time and pass both to safeSubList to get the messages with
 * start <= time < end.
 */
package com.baijiayun.videoplayer;

import java.util.Collections;
import java.util.List;

public class MessageListUtils {

    public static List<? extends PlaybackMessage> safeSubList(List<? extends PlaybackMessage> list, int fromIndex, int toIndex) {
        if (list == null || list.size()==0)
            return Collections.emptyList();
        // 是否有负数
        if (fromIndex < 0 )
            return Collections.emptyList();
        // fromIndex比toIndex还大
        if (fromIndex > toIndex)
            return Collections.emptyList();
        // fromIndex比最大index还要大
        if (fromIndex>= list.size())
            return Collections.emptyList();
        // A toIndex past the end is clamped: size 4, from 2, to 9 gives subList(2, 4). The result
        // is a view backed by list.
        if (toIndex <=list.size())
            return list.subList(fromIndex, toIndex);
        return list.subList(fromIndex,list.size());
    }

    /**
     * 返回下标
     */
    public static int findIndexByTime(List<? extends PlaybackMessage> list, int timestamp) {
        if (list == null) {
            return -1;
        }
        int index = findIndex(list, timestamp,false);
        // For times [1,3,3,5] and timestamp 4, findIndex gives 3; element 5 is later, so it steps
        // back to 2. A timestamp of 3 gives 1, the first match.
        if (index <=0){
            return 0;
        } else if (index >=list.size()){
            return list.size()-1;
        } else {
            while (index > 0 && list.get(index).getOffsetTimeStamp() > timestamp) {
                --index;
            }
        }
        return index;
    }

    /**
     * 找到给定time的元素的下标，若在list中找不到目标值，则返回应该插入的位置
     * @param begin true:返回最后一个等于time的元素之后的下标（不超过最后一个下标）,否则返回第一个等于time的元素的下标
     */
    public static int findIndex(List<? extends PlaybackMessage> list, int time, boolean begin) {
        return binarySearch(list, time, 0, list.size(),begin);
    }

    private static int binarySearch(List<? extends PlaybackMessage> list, int time, int low, int high,boolean begin) {
        if (low <= high - 1) {
            // The range is half-open [low, high). For times [1,3,3,5] and time 4 it narrows to
            // [3,3), and 3, the insertion point, is returned.
            int mid = (low + high - 1) >>> 1;
            PlaybackMessage midVal = list.get(mid);
            if (midVal.getOffsetTimeStamp() > time) {
                return binarySearch(list, time, low, mid,begin);
            } else if (midVal.getOffsetTimeStamp() < time) {
                return binarySearch(list, time, mid + 1, high,begin);
            } else {
                return scanToEdge(list, time, mid, begin);
            }
        }

        return low;
    }

    private static int scanToEdge(List<? extends PlaybackMessage> list, int time, int mid, boolean begin) {
        if (mid == 0 && !begin) {
            return mid;
        }
        if (begin) {
            int max = list.size() - 1;
            while (mid < max && list.get(mid).getOffsetTimeStamp() == time) {
                ++mid;
            }
        } else {
            // Walks back past the first match, then steps forward one, so [1,3,3,5] with begin
            // false and time 3 returns 1. With begin true the forward walk stops at 3, the last
            // index.
            while (mid >= 0 && list.get(mid).getOffsetTimeStamp() == time) {
                --mid;
            }
            ++mid;
        }
        return mid;
    }
}
