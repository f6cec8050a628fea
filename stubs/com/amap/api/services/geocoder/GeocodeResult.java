// Stand-in for the AMap SDK's services.geocoder.GeocodeResult: the answer type of forward geocoding, which the code
// never asks for (only its listener method exists).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
