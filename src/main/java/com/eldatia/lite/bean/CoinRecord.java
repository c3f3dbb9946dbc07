/*
 * Holds three Integer amounts for one coin record; every field is boxed, so each reads back null
 * until set.
 */
package com.eldatia.lite.bean;

public final class CoinRecord {
    private Integer coins;
    private Integer recordId;
    private Integer returnCoins;
    /**
     * Unboxing getCoins() into an int throws when coins was never set.
     */
    public final Integer getCoins() {
        return this.coins;
    }
    public final void setCoins(Integer coins) {
        this.coins = coins;
    }
    public final Integer getRecordId() {
        return this.recordId;
    }
    public final void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }
    public final Integer getReturnCoins() {
        return this.returnCoins;
    }
    public final void setReturnCoins(Integer returnCoins) {
        this.returnCoins = returnCoins;
    }
}
