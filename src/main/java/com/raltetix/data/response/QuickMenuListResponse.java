/*
 * Gathers quick menu entries; each QUICK_MENU value arrives as a parsed item object and is
 * appended in order.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;

import app.core.ParserKey;

public class QuickMenuListResponse extends BaseResponse {

    public List<QuickMenuItemResponse> items = new ArrayList<>();

    @ParserKey("QUICK_MENU")
    public void addQuickMenuItem(QuickMenuItemResponse item) {
        items.add(item);
    }
}
