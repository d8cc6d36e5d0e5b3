/*
 * Groups three result lists into one object: friends as SearchUser, group_finds as GroupFindBean
 * and parties as EventBean.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import com.ralnotec.beaparty.parties.domains.EventBean;

import java.util.List;

/*
*   搜索一次性返回所有的结果
 */
public class SearchResult {
    public List<SearchUser> friends;
    public List<GroupFindBean> group_finds;
    public List<EventBean> parties;
}
