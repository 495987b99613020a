// Stand-in for Fabric (crash reporting, not served here): a kit that Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
