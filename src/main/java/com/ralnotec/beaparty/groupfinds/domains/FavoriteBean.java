/*
 * Pairs an object_id with an int category whose two values are named by CATEGORY_TYPE_PARTY and
 * CATEGORY_TYPE_GROUP_FIND.
 */
package com.ralnotec.beaparty.groupfinds.domains;

/*
 *  收藏的封装类型
 */
public class FavoriteBean {
    public static final int CATEGORY_TYPE_PARTY = 0;//EventBean
    public static final int CATEGORY_TYPE_GROUP_FIND=1;//GroupFindBean
    public int category;
    public String object_id;
}
