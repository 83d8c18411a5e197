/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine.infos;

public class SEPurchaseEventModel {
    public final String productId;
    public final String accountId;
    public final String orderId;
    public final String productName;
    public final String payType;
    public final double payAmount;
    public final String currencyType;
    private double localPrice;
    private String localCurrency;

    public SEPurchaseEventModel(String productId, String accountId, String orderId, String productName,
                                String payType, double payAmount, String currencyType) {
        this.productId = productId;
        this.accountId = accountId;
        this.orderId = orderId;
        this.productName = productName;
        this.payType = payType;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    public void setLocalPrice(double localPrice) {
        this.localPrice = localPrice;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    @Override
    public String toString() {
        return "SEPurchaseEventModel{productId=" + productId + ", accountId=" + accountId + ", orderId=" + orderId
                + ", productName=" + productName + ", payType=" + payType + ", payAmount=" + payAmount
                + ", currencyType=" + currencyType + ", localPrice=" + localPrice + ", localCurrency=" + localCurrency + "}";
    }
}
