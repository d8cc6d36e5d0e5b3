/*
 * Bundles a beacon, a user id, the list of actions attached to it and an action type code into one
 * Serializable object.
 */
package com.ralnotec.beaparty.beacon.domains;

import java.io.Serializable;
import java.util.List;

/**
 * 验证beacon的行为
 */

public class CheckActionBean implements Serializable{
  public BeaconInfo beacon;
  public String userId;
  public List<BeaconActionBean> actionBeans;

  public int actionType;
}
