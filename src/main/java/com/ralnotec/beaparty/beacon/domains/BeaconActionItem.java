/*
 * Groups beacon actions of one ItemType for a list display that reserves one extra row beyond the
 * actions.
 */
package com.ralnotec.beaparty.beacon.domains;

import java.util.List;

public class BeaconActionItem {

    public ItemType itemTypes;

    public List<BeaconActionBean> items;

    public BeaconActionItem(ItemType itemTypes, List<BeaconActionBean> items) {
        this.itemTypes = itemTypes;
        this.items = items;
    }

    /**
     * Adds one row to the action count: three actions give 4, and a null list still gives 1.
     */
    public int getCount() {
        return (null != items) ? items.size() + 1 : 1;
    }

    /**
     * Indexes the list directly, so position must lie within the actions, not the extra row.
     */
    public BeaconActionBean getItem(int position) {
        return items.get(position);
    }

    public List<BeaconActionBean> getItems() {
        return this.items;
    }

}
