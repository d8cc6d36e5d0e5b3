/*
 * Builds a BeaconInfoStickyBean from a BeaconInfo by copying the identity, signal and selection
 * fields, then derives the header from beacon_type.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * beaconinfo to sticky
 */

public class BeaconInfoToStickyFactory {

  /**
   * Only the listed fields are copied, so the averaged readings, primitive values, period, power
   * values and battery keep their defaults. proj_id is set to beacon_type, so type 1 gets the
   * joined-event title and type 0 the own-device title from string resources. Any other type
   * leaves project_title null.
   */
  public static BeaconInfoStickyBean beaconInfoToStickyFactory(BeaconInfo beaconInfo){
    BeaconInfoStickyBean beaconInfoStickyBean = new BeaconInfoStickyBean();
    beaconInfoStickyBean.id = beaconInfo.id;
    beaconInfoStickyBean.uuid = beaconInfo.uuid;
    beaconInfoStickyBean.beaconName = beaconInfo.beaconName;
    beaconInfoStickyBean.rssi = beaconInfo.rssi;
    beaconInfoStickyBean.measuredPower = beaconInfo.measuredPower;
    beaconInfoStickyBean.majorId = beaconInfo.majorId;
    beaconInfoStickyBean.minorId = beaconInfo.minorId;
    beaconInfoStickyBean.mac = beaconInfo.mac;
    beaconInfoStickyBean.addTime = beaconInfo.addTime;
    beaconInfoStickyBean.distance = beaconInfo.distance;
    beaconInfoStickyBean.isSelect = beaconInfo.isSelect;
    beaconInfoStickyBean.isBinding = beaconInfo.isBinding;
    beaconInfoStickyBean.beacon_type = beaconInfo.beacon_type;
    beaconInfoStickyBean.partyId = beaconInfo.partyId;
    beaconInfoStickyBean.proj_id = beaconInfoStickyBean.beacon_type;
    if(beaconInfoStickyBean.proj_id == BeaconInfo.BEACON_OF_GROUP_FIND){
      beaconInfoStickyBean.project_title = UIUtils.getString(R.string.join_event_beacons);
    }else if(beaconInfoStickyBean.proj_id == BeaconInfo.BEACON_OF_USER){
      beaconInfoStickyBean.project_title = UIUtils.getString(R.string.my_device);
    }
    return beaconInfoStickyBean;

  }
}
