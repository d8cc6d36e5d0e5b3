package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's CityInfo: a city where a keyword not found in the asked city
 * was found.
 */
public class CityInfo {

    public String city;
}
