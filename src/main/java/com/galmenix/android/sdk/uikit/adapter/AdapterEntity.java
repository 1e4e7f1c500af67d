/*
 * Implemented by list items so that an adapter can choose a view type for each item.
 */
package com.galmenix.android.sdk.uikit.adapter;

/** An item of BaseAdapter; its type picks the item layout. */
public interface AdapterEntity {
    int getItemType();
}
