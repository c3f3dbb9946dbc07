package com.eldatia.lite.activity;

import java.util.ArrayList;

import adapter.ListBaseAdapter;

public final class ItemListAdapter extends ListBaseAdapter {

    /**
     * The raw ArrayList goes straight to the base adapter, so element types are unchecked.
     */
    public ItemListAdapter(ArrayList pairs) {
        super(pairs);
    }
}
