// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart), which no
// registry serves: only the enabled flag the app sets.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
