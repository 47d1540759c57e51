// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served by
// Maven Central): the chart's description label (only switched on or off by the app).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
