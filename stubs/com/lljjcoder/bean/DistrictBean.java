// Stand-in for the city picker's DistrictBean (com.lljjcoder.bean): one region of the picker's data.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
