package com.ralnotec.beaparty.beacon.domains;

/**
 * A default action offered by CreateDefaultActionActivity. It is saved as a plain
 * BeaconActionBean; select only says whether the user keeps it and is not a column.
 */
public class BeaconActionSelect extends BeaconActionBean {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
