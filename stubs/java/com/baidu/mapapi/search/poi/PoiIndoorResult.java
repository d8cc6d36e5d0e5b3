package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiIndoorResult. The search stand-in makes no indoor search,
 * so none is ever delivered.
 */
public class PoiIndoorResult extends SearchResult {
}
