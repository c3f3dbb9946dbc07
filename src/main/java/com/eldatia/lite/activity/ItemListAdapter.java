/*
 * Pager adapter that passes its raw list of pairs straight to ListPagerAdapterBase.
 */
package com.eldatia.lite.activity;

import java.util.ArrayList;

import adapters.ListPagerAdapterBase;

public final class ItemListAdapter extends ListPagerAdapterBase {

    public ItemListAdapter(ArrayList pairs) {
        super(pairs);
    }
}
