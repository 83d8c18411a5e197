/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEAdImpEventModel {
    public final String adNetworkPlatform;
    public final String mediationPlatform;
    public final int adType;
    public final String adNetworkAppId;
    public final String adNetworkPlacementId;
    public final double ecpm;
    public final String currencyType;
    public final boolean rendered;
    public final JSONObject customProperties;

    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppId,
                             String adNetworkPlacementId, double ecpm, String currencyType, boolean rendered,
                             JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkAppId = adNetworkAppId;
        this.adNetworkPlacementId = adNetworkPlacementId;
        this.ecpm = ecpm;
        this.currencyType = currencyType;
        this.rendered = rendered;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "SEAdImpEventModel{adNetworkPlatform=" + adNetworkPlatform + ", mediationPlatform=" + mediationPlatform
                + ", adType=" + adType + ", adNetworkPlacementId=" + adNetworkPlacementId + ", ecpm=" + ecpm
                + ", currencyType=" + currencyType + ", rendered=" + rendered + "}";
    }
}
