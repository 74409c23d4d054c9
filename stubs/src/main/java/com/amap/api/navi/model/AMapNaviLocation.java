// Stand-in for the AMap navigation SDK: only a listener parameter type here.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
