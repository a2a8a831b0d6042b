/*
 * Declares the CLIENT_TELEMETRY feature flag with number 1L and lists it as the only feature.
 */
package app.ipc;

import feature.FeatureFlag;

public abstract class TelemetryFeatures {
    public static final FeatureFlag clientTelemetry = new FeatureFlag("CLIENT_TELEMETRY", 1L);
    public static final FeatureFlag[] features = {clientTelemetry};
}
