/*
 * Reply whose payload is a string-keyed map.
 */
package com.eldatia.lite.bean;

import java.util.Map;

public final class MapResponse<T> extends ApiResponse {
    private Map<String, ? extends T> object;
    /**
     * Unchecked cast of the stored wildcard map; it returns the same map instance, not a copy.
     */
    public final Map<String, T> getObject() {
        return (Map<String, T>) this.object;
    }
    public final void setObject(Map<String, ? extends T> object) {
        this.object = object;
    }
}
