// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart), which no registry
// serves: stores the form and text color the app sets.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        NONE
    }

    private LegendForm form;
    private int textColor;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
