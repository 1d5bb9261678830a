// Stand-in for MPAndroidChart v2's LineData (see LineChart): the x labels and the data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
