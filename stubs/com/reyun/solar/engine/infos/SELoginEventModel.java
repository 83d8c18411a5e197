/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine.infos;

public class SELoginEventModel {
    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        return "SELoginEventModel{loginType=" + loginType + "}";
    }
}
