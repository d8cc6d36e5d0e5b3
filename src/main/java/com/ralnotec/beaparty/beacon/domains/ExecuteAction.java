/*
 * Serializable request to run one action for a beacon and a user, carrying its order and a name.
 */
package com.ralnotec.beaparty.beacon.domains;

import java.io.Serializable;

/**
 * 执行行为
 */
public class ExecuteAction implements Serializable{
  public BeaconInfo beacon;
  public String userId;
  public int order;
  public BeaconActionBean action;
  public String name;
}
