/*
 * Mutable holder for one product entry: a string id, a numeric id, a privacy flag and an integer
 * price, exposed through plain getters and setters.
 */
package com.eldatia.lite.bean;

public final class AliWorksProduct {
    private String aliWorksId;
    private int id;
    private int isPrivate;
    private int price;
    public final String getAliWorksId() {
        return this.aliWorksId;
    }
    public final void setAliWorksId(String aliWorksId) {
        this.aliWorksId = aliWorksId;
    }
    public final int getId() {
        return this.id;
    }
    public final void setId(int id) {
        this.id = id;
    }
    /**
     * As in the media bean, the privacy flag is a raw int with no range check.
     */
    public final int isPrivate() {
        return this.isPrivate;
    }
    public final void setPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
    public final int getPrice() {
        return this.price;
    }
    public final void setPrice(int price) {
        this.price = price;
    }
}
