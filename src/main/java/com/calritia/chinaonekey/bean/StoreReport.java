/*
 * Holds one store report as a flat set of integer totals plus free-form day and time strings. Each
 * field has a plain setter and getter pair that store and return the value as given. No method
 * reads or combines another field, so every total is independent and only as consistent as whoever
 * fills it in. Nothing here checks ranges, parses the strings or enforces any order of calls.
 */
package com.calritia.chinaonekey.bean;

public class StoreReport {
    /**
     * Totals are Java int, so they hold whole numbers only and cannot go past Integer.MAX_VALUE.
     * Setters copy the argument without any check, so zero and negative values pass through
     * unchanged, and an unset total reads as 0.
     */
    private int SumIntegration;
    private int SumOrderTotal;
    private int SumVipMoney;
    private int SumVipConsume;
    private int SumCoupons;
    private int SumDeposit;
    private int SumDepositConsume;
    private int SumUsed;
    private int SumGiftCard;
    private int SumUnused;
    private int SumVoid;
    private int SumWeChat;
    private int SumAlipay;
    private int SumTotalTopThree;
    private int SumCash;
    private int SumPayByCard;
    private int SumWoMoney;
    private int SumVip;
    /**
     * day and time are kept as raw strings and an unset one reads as null; no date format is
     * parsed or checked here, so any text is accepted.
     */
    private String day;
    private int SumVipBack;
    private String time;
    private int SumHoldingMoney;

    /**
     * Every accessor below touches only its own field, so setting a payment-method total such as
     * SumCash or SumWeChat does not update any aggregate.
     */
    public void setSumDepositConsume(int SumDepositConsume) {
        this.SumDepositConsume = SumDepositConsume;
    }

    public int getSumDepositConsume() {
        return SumDepositConsume;
    }

    public void setSumCoupons(int SumCoupons) {
        this.SumCoupons = SumCoupons;
    }

    public int getSumCoupons() {
        return SumCoupons;
    }

    public void setSumDeposit(int SumDeposit) {
        this.SumDeposit = SumDeposit;
    }

    public int getSumDeposit() {
        return SumDeposit;
    }

    public void setSumGiftCard(int SumGiftCard) {
        this.SumGiftCard = SumGiftCard;
    }

    public int getSumGiftCard() {
        return SumGiftCard;
    }

    public void setSumIntegration(int SumIntegration) {
        this.SumIntegration = SumIntegration;
    }

    public int getSumIntegration() {
        return SumIntegration;
    }

    public void setSumVoid(int SumVoid) {
        this.SumVoid = SumVoid;
    }

    public int getSumVoid() {
        return SumVoid;
    }

    public void setSumUnused(int SumUnused) {
        this.SumUnused = SumUnused;
    }

    public int getSumUnused() {
        return SumUnused;
    }

    public void setSumWoMoney(int SumWoMoney) {
        this.SumWoMoney = SumWoMoney;
    }

    public int getSumWoMoney() {
        return SumWoMoney;
    }

    public void setSumCash(int SumCash) {
        this.SumCash = SumCash;
    }

    public int getSumCash() {
        return SumCash;
    }

    public void setSumVipMoney(int SumVipMoney) {
        this.SumVipMoney = SumVipMoney;
    }

    public int getSumVipMoney() {
        return SumVipMoney;
    }

    public void setSumWeChat(int SumWeChat) {
        this.SumWeChat = SumWeChat;
    }

    public int getSumWeChat() {
        return SumWeChat;
    }

    public void setSumVipConsume(int SumVipConsume) {
        this.SumVipConsume = SumVipConsume;
    }

    public int getSumVipConsume() {
        return SumVipConsume;
    }

    public void setSumHoldingMoney(int SumHoldingMoney) {
        this.SumHoldingMoney = SumHoldingMoney;
    }

    public int getSumHoldingMoney() {
        return SumHoldingMoney;
    }

    public void setSumPayByCard(int SumPayByCard) {
        this.SumPayByCard = SumPayByCard;
    }

    public int getSumPayByCard() {
        return SumPayByCard;
    }

    public void setSumVip(int SumVip) {
        this.SumVip = SumVip;
    }

    public int getSumVip() {
        return SumVip;
    }

    /**
     * SumOrderTotal is stored directly and is not derived from the per-method totals, so callers
     * must set it themselves if it should match them.
     */
    public void setSumOrderTotal(int SumOrderTotal) {
        this.SumOrderTotal = SumOrderTotal;
    }

    public int getSumOrderTotal() {
        return SumOrderTotal;
    }

    public void setSumAlipay(int SumAlipay) {
        this.SumAlipay = SumAlipay;
    }

    public int getSumAlipay() {
        return SumAlipay;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setSumVipBack(int SumVipBack) {
        this.SumVipBack = SumVipBack;
    }

    public int getSumVipBack() {
        return SumVipBack;
    }

    public void setSumUsed(int SumUsed) {
        this.SumUsed = SumUsed;
    }

    public int getSumUsed() {
        return SumUsed;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    /**
     * SumTotalTopThree is also set independently; nothing in this class recomputes it from
     * SumWeChat, SumAlipay or any other field.
     */
    public void setSumTotalTopThree(int SumTotalTopThree) {
        this.SumTotalTopThree = SumTotalTopThree;
    }

    public int getSumTotalTopThree() {
        return SumTotalTopThree;
    }

}
