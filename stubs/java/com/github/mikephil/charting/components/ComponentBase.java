// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not served
// by Maven Central): the on/off switch that axes, legend and description share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
