// Stand-in for the city picker's JDCityConfig (com.lljjcoder.style.cityjd): how many levels the picker asks for (the stand-in always asks all three).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    public enum ShowType { PRO_CITY_DIS }

    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
