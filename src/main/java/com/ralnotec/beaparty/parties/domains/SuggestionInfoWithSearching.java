package com.ralnotec.beaparty.parties.domains;

import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * 百度建议搜索包装类
 */
public class SuggestionInfoWithSearching {
    /*百度建议搜索**/
    public SuggestionResult.SuggestionInfo mSuggestionInfo;
    /*搜索词**/
    public String mSearching;
}
