/*
 * STAND-IN for the UnionPay SDK's table cell (com.unionpay.uppay.auxutil), which cannot be had
 * here: only the members DetailTable uses.
 */
package com.unionpay.uppay.auxutil;

import java.util.List;

public class CellItem {
    /** 0: header row; 1: plain row; else a CellType value. */
    public int type;
    public int height;
    private final List views;

    public CellItem(int type, int height, List views) {
        this.type = type;
        this.height = height;
        this.views = views;
    }

    public int getViewCount() {
        return views.size();
    }

    /** The cell's Views. */
    public List getViews() {
        return views;
    }
}
