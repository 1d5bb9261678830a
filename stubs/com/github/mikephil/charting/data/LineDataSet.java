// Stand-in for MPAndroidChart v2's LineDataSet (see LineChart): its entries, colour and line width.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    private final List<Entry> yVals;
    private int color;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /**
     * Ignored here, whereas MPAndroidChart would draw this set's line dashed.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleSize(float size) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }
}
