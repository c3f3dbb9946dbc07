/*
 * Passes a raw list straight to ListPagerAdapterBase, adding nothing.
 */
package com.eldatia.lite.dialog;

import java.util.ArrayList;

import adapters.ListPagerAdapterBase;

public final class ArrayPagerAdapter extends ListPagerAdapterBase {
    public ArrayPagerAdapter(ArrayList list) {
        super(list);
    }
}
