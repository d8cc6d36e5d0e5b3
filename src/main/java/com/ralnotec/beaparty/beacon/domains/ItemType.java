/*
 * Describes one list item by a type code, a name and an object id, and compares items by value
 * over all three fields.
 */
package com.ralnotec.beaparty.beacon.domains;

import java.io.Serializable;

public class ItemType implements Serializable{
  /**
   * Only the type is set here; itemName and objectId start null and compare equal to other nulls.
   */
  public ItemType(int itemType){
    this.itemType = itemType;
  }
  public String itemName;
  public int itemType;
  public String objectId;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ItemType itemType1 = (ItemType) o;

    if (itemType != itemType1.itemType) return false;
    if (itemName != null ? !itemName.equals(itemType1.itemName) : itemType1.itemName != null)
      return false;
    return objectId != null ? objectId.equals(itemType1.objectId) : itemType1.objectId == null;

  }

  @Override
  public int hashCode() {
    int result = itemType;
    result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
    result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
    return result;
  }
}
