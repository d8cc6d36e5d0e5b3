package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap. Only markers are made.
 */
public abstract class Overlay {

    Overlay() {
    }
}
