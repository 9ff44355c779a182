// Stand-in for Fabric: the type of the kits Fabric.with takes. Crash reporting is not rebuilt.
package io.fabric.sdk.android;

public abstract class Kit {
}
