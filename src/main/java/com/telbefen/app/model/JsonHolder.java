/*
 * The generic reply envelope, where data is parsed according to the type argument. @Expose only
 * takes effect when Gson is built to exclude fields without it. A plain new Gson() reads every
 * field.
 */
package com.telbefen.app.model;

import com.google.gson.annotations.Expose;

/**
 * 服务器返回的统一格式 {state, msg, data}，state 为 200 表示成功
 */
public class JsonHolder<T> {
    @Expose
    public int state;
    @Expose
    public String msg;
    @Expose
    public T data;

    @Override
    public String toString() {
        return "JsonHolder [state=" + state + ", msg=" + msg + ", data=" + data + "]";
    }
}
