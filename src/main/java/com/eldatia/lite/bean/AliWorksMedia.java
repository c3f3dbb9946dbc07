/*
 * Mutable holder for one media entry: a URL string plus three int fields, each with a plain getter
 * and setter and no validation.
 */
package com.eldatia.lite.bean;

public final class AliWorksMedia {
    private String aliWorksUrl;
    private int id;
    private int isPrivate;
    private int type;
    public final String getAliWorksUrl() {
        return this.aliWorksUrl;
    }
    public final void setAliWorksUrl(String aliWorksUrl) {
        this.aliWorksUrl = aliWorksUrl;
    }
    public final int getId() {
        return this.id;
    }
    public final void setId(int id) {
        this.id = id;
    }
    /**
     * Returns the privacy flag as the stored int, not a boolean; callers must compare it
     * themselves.
     */
    public final int isPrivate() {
        return this.isPrivate;
    }
    public final void setPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
    public final int getType() {
        return this.type;
    }
    public final void setType(int type) {
        this.type = type;
    }
}
