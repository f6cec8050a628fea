package com.raldaro.telematic.http;

/**
 * 服务端统一返回格式 {"code": "200", "msg": "...", "data": ...}
 */
public class ResponseBody<T> {
    public String code;
    public String msg;
    public T data;
}
