/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEAdClickEventModel {
    public final String adNetworkPlatform;
    public final String mediationPlatform;
    public final int adType;
    public final String adNetworkPlacementId;
    public final JSONObject customProperties;

    public SEAdClickEventModel(String adNetworkPlatform, String mediationPlatform, int adType,
                               String adNetworkPlacementId, JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkPlacementId = adNetworkPlacementId;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "SEAdClickEventModel{adNetworkPlatform=" + adNetworkPlatform + ", mediationPlatform=" + mediationPlatform
                + ", adType=" + adType + ", adNetworkPlacementId=" + adNetworkPlacementId + "}";
    }
}
