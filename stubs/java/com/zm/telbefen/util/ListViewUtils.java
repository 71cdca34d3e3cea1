/*
 * Stand-in: replacement of the app's base library com.zm.telbefen, which is not served anywhere.
 */
package com.zm.telbefen.util;

import android.widget.ListView;

/**
 * ListView helpers.
 */
public class ListViewUtils {

    /**
     * 平滑滚动到顶部
     */
    public static void smoothScrollListViewToTop(ListView listView) {
        listView.smoothScrollToPosition(0);
    }
}
