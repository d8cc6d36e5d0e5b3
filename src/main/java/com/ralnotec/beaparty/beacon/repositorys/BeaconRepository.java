/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralnotec.beaparty.beacon.repositorys;

public class BeaconRepository {
}
