// Stand-in for MPAndroidChart v2's XAxis (see LineChart).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
