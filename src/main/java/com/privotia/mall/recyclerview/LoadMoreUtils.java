package com.privotia.mall.recyclerview;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import okhttp3.Headers;

/**
 * Ends one load-more round of a BaseQuickAdapter list: loadMoreComplete() when another page can
 * follow, loadMoreEnd() when the list is complete.
 *
 * Paged endpoints return the total number of items in the response header X-Total-Count
 * (read case-insensitively). When it is present the list is complete once it holds that many
 * items; when it is missing a page shorter than PAGE_SIZE is taken as the last one. A page that
 * brings no item always ends paging, so a wrong total can never make the list load forever.
 */
public class LoadMoreUtils {
    /**
     * Items per page the list endpoints answer with (limit=10).
     */
    public static final int PAGE_SIZE = 10;

    public static final String HEADER_TOTAL_COUNT = "X-Total-Count";

    /**
     * @return the X-Total-Count header as a number, or -1 when it is absent or not a number
     */
    public static int getTotalCount(Headers headers) {
        if (headers == null) {
            return -1;
        }
        String value = headers.get(HEADER_TOTAL_COUNT);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @param headers  response headers of the page just loaded
     * @param adapter  the list's adapter
     * @param newItems the items of the page just loaded (may be null)
     * @param allItems every item the list holds now, the new page included
     */
    public static void FinishLoading(Headers headers, BaseQuickAdapter adapter, List newItems, List allItems) {
        if (adapter == null) {
            return;
        }
        int newCount = newItems == null ? 0 : newItems.size();
        int loaded = allItems == null ? newCount : allItems.size();
        finish(adapter, hasMore(getTotalCount(headers), newCount, loaded));
    }

    /**
     * For endpoints that answer with a plain array and no total: a full page means another page
     * may follow.
     *
     * @param count number of items in the page just loaded
     */
    public static void FinishLoading(int count, BaseQuickAdapter adapter) {
        if (adapter == null) {
            return;
        }
        finish(adapter, count >= PAGE_SIZE);
    }

    /**
     * Same as FinishLoading(headers, adapter, newItems, allItems) for lists that count pages
     * themselves. Without a total header the list also knows how many items the pages so far
     * should have held: with page as the number of pages loaded (page 1 = first page; 0-based
     * callers are one short, which only makes this check more lenient), a list holding fewer items
     * than page * PAGE_SIZE got a short page somewhere and is complete.
     *
     * @param page the page just loaded
     */
    public static void FinishLoadingPage(Headers headers, BaseQuickAdapter adapter, List newItems, List allItems, int page) {
        if (adapter == null) {
            return;
        }
        int newCount = newItems == null ? 0 : newItems.size();
        int loaded = allItems == null ? newCount : allItems.size();
        int total = getTotalCount(headers);
        boolean more = hasMore(total, newCount, loaded);
        if (more && total < 0 && page > 0 && loaded < page * PAGE_SIZE) {
            more = false;
        }
        finish(adapter, more);
    }

    private static boolean hasMore(int total, int newCount, int loaded) {
        if (newCount <= 0) {
            return false;
        }
        if (total >= 0) {
            return loaded < total;
        }
        return newCount >= PAGE_SIZE;
    }

    private static void finish(BaseQuickAdapter adapter, boolean more) {
        if (more) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }
}
