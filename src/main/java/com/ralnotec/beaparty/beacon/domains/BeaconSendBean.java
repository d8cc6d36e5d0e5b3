/*
 * Plain list-item bean with no database mapping. Its value, time unit and transmit power are all
 * strings, and isSelected marks the chosen item; the setter for that flag is named setIsSelected.
 */
package com.ralnotec.beaparty.beacon.domains;

/**
 * One choice in the send period / transmit power lists of ConfigBeaconActivity.
 */
public class BeaconSendBean {

    private String value;
    private String timeUnit;
    private String txtPower;
    /**
     * A new bean starts unselected (false).
     */
    private boolean isSelected;

    public BeaconSendBean() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getTxtPower() {
        return txtPower;
    }

    public void setTxtPower(String txtPower) {
        this.txtPower = txtPower;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
