/*
 * Mutable description of one purchasable coin package, with getters and setters and no validation.
 */
package com.eldatia.lite.bean;

public final class RechargeProduct {
    /**
     * Activity, id, platform and price are boxed and read null when absent, while coins, free and
     * real are primitives that default to 0.
     */
    private Integer activity;
    private int coins;
    private int free;
    private Integer id;
    private Integer platform;
    /**
     * Price is a Double, so it can carry a fractional amount; unboxing a null price throws.
     */
    private Double price;
    private String productId;
    private int real;
    public final Integer getActivity() {
        return this.activity;
    }
    public final void setActivity(Integer activity) {
        this.activity = activity;
    }
    /**
     * Returns the stored count as set; nothing here adds free to it.
     */
    public final int getCoins() {
        return this.coins;
    }
    public final void setCoins(int coins) {
        this.coins = coins;
    }
    public final int getFree() {
        return this.free;
    }
    public final void setFree(int free) {
        this.free = free;
    }
    public final Integer getId() {
        return this.id;
    }
    public final void setId(Integer id) {
        this.id = id;
    }
    public final Integer getPlatform() {
        return this.platform;
    }
    public final void setPlatform(Integer platform) {
        this.platform = platform;
    }
    public final Double getPrice() {
        return this.price;
    }
    public final void setPrice(Double price) {
        this.price = price;
    }
    public final String getProductId() {
        return this.productId;
    }
    public final void setProductId(String productId) {
        this.productId = productId;
    }
    public final int getReal() {
        return this.real;
    }
    public final void setReal(int real) {
        this.real = real;
    }
}
