/*
 * Converts dp to pixels and counts a null list as empty.
 */
package com.baijiayun.videoplayer.util;

import android.content.Context;

import java.util.List;

public class Utils {
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, cast
        // to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
