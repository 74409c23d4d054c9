// Stand-in for the AMap search SDK: only a listener parameter type here (forward geocoding is not used).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
