// Stand-in for MPAndroidChart v2's chart component base (see LineChart): keeps whether it is enabled.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
