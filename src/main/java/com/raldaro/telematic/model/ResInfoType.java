/*
 * Immutable pair of an id and a type name, set only by the constructor and read through getters.
 */
package com.raldaro.telematic.model;

/**
 * 资讯类型
 */
public class ResInfoType {
    private int id;
    private String typename;

    public ResInfoType(int id, String typename) {
        this.id = id;
        this.typename = typename;
    }

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
