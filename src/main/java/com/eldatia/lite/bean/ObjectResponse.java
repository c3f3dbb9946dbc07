/*
 * Reply whose payload is a single object of type T, added to the inherited success, message and
 * code fields.
 */
package com.eldatia.lite.bean;

public final class ObjectResponse<T> extends ApiResponse {
    private T object;
    public final T getObject() {
        return this.object;
    }
    public final void setObject(T object) {
        this.object = object;
    }
}
