// Stand-in for the city picker's DistrictBean (com.lljjcoder.bean): one region of the picker's data.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
