/*
 * Wraps a GroupFindBean together with a boolean flag that starts false. Equality and hash code
 * come only from the wrapped bean, and so from its id. Two wrappers around same-id beans therefore
 * compare equal even when their flags differ.
 */
package com.ralnotec.beaparty.groupfinds.domains;

public class GroupFindEventBean {

    public GroupFindBean mGroupFindBean;
    public boolean flag = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupFindEventBean that = (GroupFindEventBean) o;

        return mGroupFindBean != null ? mGroupFindBean.equals(that.mGroupFindBean) : that.mGroupFindBean == null;

    }

    @Override
    public int hashCode() {
        return mGroupFindBean != null ? mGroupFindBean.hashCode() : 0;
    }
}
