/*
 * Immutable pair of a numeric id and a display name, both set once in the constructor.
 */
package com.raldaro.telematic.model;

/**
 * 资讯模块
 */
public class ResInfoModule {
    private int id;
    private String moduleName;

    public ResInfoModule(int id, String moduleName) {
        this.id = id;
        this.moduleName = moduleName;
    }

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }
}
