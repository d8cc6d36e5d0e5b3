/*
 * Declares the POI repository class, which has no fields or methods.
 */
package com.ralnotec.beaparty.poi.repositorys;

public class PoiRepository {

}
