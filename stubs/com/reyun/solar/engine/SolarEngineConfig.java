/* Stand-in for the SolarEngine SDK: see SolarEngineManager. */
package com.reyun.solar.engine;

public class SolarEngineConfig {

    public final boolean debugModel;
    public final boolean logEnabled;

    private SolarEngineConfig(boolean debugModel, boolean logEnabled) {
        this.debugModel = debugModel;
        this.logEnabled = logEnabled;
    }

    @Override
    public String toString() {
        return "SolarEngineConfig{debugModel=" + debugModel + ", logEnabled=" + logEnabled + "}";
    }

    public static class Builder {
        private boolean debugModel;
        private boolean logEnabled;

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Builder logEnabled() {
            this.logEnabled = true;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(debugModel, logEnabled);
        }
    }
}
