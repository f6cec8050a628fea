// Stand-in for the AMap SDK's services.core.SuggestionCity: a city where a keyword search without a city has hits.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    /** The app logs the list of suggested cities. */
    @Override
    public String toString() {
        return cityName;
    }
}
