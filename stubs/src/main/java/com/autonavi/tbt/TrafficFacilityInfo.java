// Stand-in for the AMap navigation SDK's turn-by-turn engine: only a listener parameter type here.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
