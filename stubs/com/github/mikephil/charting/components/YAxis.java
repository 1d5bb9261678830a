// Stand-in for MPAndroidChart v2's YAxis (see LineChart).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
