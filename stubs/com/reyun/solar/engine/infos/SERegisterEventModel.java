/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine.infos;

public class SERegisterEventModel {
    private String regType;

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    @Override
    public String toString() {
        return "SERegisterEventModel{regType=" + regType + "}";
    }
}
