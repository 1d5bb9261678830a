// Stand-in for MPAndroidChart v2's LineChart, which no registry here serves: it keeps what it is
// given and draws the data set's values as a plain polyline in the set's colour, nothing more.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogEnabled(boolean enabled) {
    }

    /**
     * The text is dropped here, whereas MPAndroidChart draws the description on the chart.
     */
    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * onDraw here never reads settings made on these axis objects, while MPAndroidChart uses them
     * to draw and scale its axes.
     */
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the view stays blank, where MPAndroidChart draws its no-data text instead.
        if (data == null) {
            return;
        }
        int count = Math.max(data.getXValCount() - 1, 1);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (Entry entry : entries) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
            float range = max > min ? max - min : 1f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = 1; i < entries.size(); i++) {
                Entry from = entries.get(i - 1), to = entries.get(i);
                canvas.drawLine(getPaddingLeft() + width * from.getXIndex() / count,
                        getPaddingTop() + height * (1 - (from.getVal() - min) / range),
                        getPaddingLeft() + width * to.getXIndex() / count,
                        getPaddingTop() + height * (1 - (to.getVal() - min) / range), paint);
            }
        }
    }
}
