/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    /** code 0: initialized. */
    void onInitializationCompleted(int code);
}
