/*
 * Shows the saved results of one exercise as a table and a line chart, and lets the user delete a
 * chosen result. The "DataBase" intent extra picks which of six database handlers onCreate
 * creates. Every later step switches on that same key to read or delete through that handler.
 * drawTableRows loads the result list into a shared field and builds the rows, and drawChart plots
 * the same list, so the table must be built first. Tapping a row records its database ID, the
 * button deletes that record and rebuilds both views, and the back key reopens MainActivity with a
 * fragment name tied to the key.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsmProgressResult extends Activity {

    private LineChart chart;
    Typeface B_NazaninTypeface;
    private DatabaseHandler db;
    private DatabaseHandlerFN1 dbFN1;
    private DatabaseHandlerFN2 dbFN2;
    private DatabaseHandlerTD1 dbTD1;
    private DatabaseHandlerTD2 dbTD2;
    private DatabaseHandlerTD3 dbTD3;
    private TableLayout TL1;
    /**
     * Key from the "DataBase" extra naming the result source; every switch in this class compares
     * against the same six values.
     */
    String sextra;
    /**
     * Database ID, not list index, of the tapped row; -1 means no row is selected, and in that
     * state the delete button only refreshes.
     */
    private int readingResultListIDSelected=-1;
    /**
     * Filled by drawTableRows and then read by drawChart, the row click handler and the delete
     * button.
     */
    private List<ReadingResult> readingResultList;
    LinearLayout eprLL1;
    Context cntx;
    TextView textView1,textView2;
    /**
     * Maps a row's view ID, as a string, to its record's database ID as a string; keys repeat as
     * 100 plus the list index, so each rebuild overwrites the earlier entries.
     */
    private Map<String, String> rowMap = new HashMap<String, String>();
    /**
     * Inflated row contents, indexed like readingResultList, so the click handler can reach and
     * recolour every row.
     */
    View [] vArray;
    /**
     * Loop counter kept as a field; the building loop and the row click handler both reuse it.
     */
    private int rowIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_progress_result);

        cntx=this;
        eprLL1 = (LinearLayout) findViewById(R.id.eprLL1);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Bold.otf" );
        Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Light.otf" );
        textView1.setTypeface(SourceSansPro_Light, Typeface.BOLD);
        textView2.setTypeface(SourceSansPro_Light, Typeface.BOLD);
        TL1=(TableLayout) findViewById(R.id.TL1);
        Button prButton1=(Button) findViewById(R.id.prButton1);
        prButton1.setOnClickListener(clickListener);

        // The extra must be present, because switching on a null String throws
        // NullPointerException. The five non-FSM keys replace the second column header, while FSM
        // keeps the layout's header.
        sextra = getIntent().getStringExtra("DataBase");
        switch (sextra) {
            case "FRAGMENT_FSM":
                db = new DatabaseHandler(this);
                break;
            case "FRAGMENT_FN1":
                dbFN1 = new DatabaseHandlerFN1(this);
                textView2.setText(getResources().getString(R.string.zaman_sanieh));
                break;
            case "FRAGMENT_FN2":
                dbFN2 = new DatabaseHandlerFN2(this);
                textView2.setText(getResources().getString(R.string.zaman_sanieh));
                break;
            case "FRAGMENT_TD1":
                dbTD1 = new DatabaseHandlerTD1(this);
                textView2.setText(getResources().getString(R.string.emtiaz));
                break;
            case "FRAGMENT_TD2":
                dbTD2 = new DatabaseHandlerTD2(this);
                textView2.setText(getResources().getString(R.string.emtiaz));
                break;
            case "FRAGMENT_TD3":
                dbTD3 = new DatabaseHandlerTD3(this);
                textView2.setText(getResources().getString(R.string.emtiaz));
                break;
            default:
                break;
        }



        // Must run before drawChart, which reads the readingResultList that this call fills.
        drawTableRows();

        chart = (LineChart) findViewById(R.id.chart);
        drawChart();
    }

    private void drawChart(){

        chart.setLogEnabled(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("There is no data");
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        chart.setBackgroundColor(Color.WHITE);

        // One point per result: x labels are list positions as strings and each Entry pairs a
        // speed with its index. Speeds 120, 150 and 180 give labels "0", "1", "2" and entries
        // (120,0), (150,1), (180,2).
        int count=readingResultList.size();

        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xVals.add((i) + "");
        }
        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            yVals.add(new Entry(readingResultList.get(i).getSpeed(), i));
        }

        int green1 = getResources().getColor(R.color.green1);

        LineDataSet set1 = new LineDataSet(yVals, getResources().getString(R.string.baraye_bozorgnamayee)); // add entries to dataset
        // Dashes of length 10 with gaps of 5, starting at phase 0.
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(green1);
        set1.setCircleColor(green1);
        set1.setLineWidth(1f);
        set1.setCircleSize(4f);
        set1.setFillAlpha(65);
        set1.setFillColor(green1);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets


        LineData data = new LineData(xVals, dataSets);
        chart.setDrawGridBackground(false);

        // All three axes are disabled, so only the line and its points are drawn.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);

        // set data
        chart.setData(data);
        // Forces a redraw with the new data, which matters when drawChart runs again after a
        // deletion.
        chart.invalidate();



    }
    private void drawTableRows(){
        // Clearing first lets this run again after a deletion without duplicating rows.
        TL1.removeAllViews();
        switch (sextra) {
            case "FRAGMENT_FSM":
                readingResultList = db.getAllReadingResult();
                break;
            case "FRAGMENT_FN1":
                readingResultList = dbFN1.getAllReadingResult();
                break;
            case "FRAGMENT_FN2":
                readingResultList = dbFN2.getAllReadingResult();
                break;
            case "FRAGMENT_TD1":
                readingResultList = dbTD1.getAllReadingResult();
                break;
            case "FRAGMENT_TD2":
                readingResultList = dbTD2.getAllReadingResult();
                break;
            case "FRAGMENT_TD3":
                readingResultList = dbTD3.getAllReadingResult();
                break;
            default:
                break;
        }

        // Rows are built from the last result to the first.
        vArray =new View [readingResultList.size()];
        for (rowIndex=readingResultList.size()-1;rowIndex>=0;rowIndex--){
            TableRow row=new TableRow(this);
            // View IDs are 100 plus the list index; the click handler turns this ID back into the
            // record's database ID through rowMap.
            row.setId(100+rowIndex);
            rowMap.put(String.valueOf(100 + rowIndex), String.valueOf(readingResultList.get(rowIndex).getID()));
            TableRow.LayoutParams TLLP = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(TLLP);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vArray [rowIndex] =inflater.inflate(R.layout.epr_table_row, null);
            TextView eprTv1=(TextView) vArray [rowIndex].findViewById(R.id.eprTv1);
            eprTv1.setText(readingResultList.get(rowIndex).getDateTimeString());
            TextView eprTv2=(TextView) vArray [rowIndex].findViewById(R.id.eprTv2);
            eprTv2.setText(String.valueOf(readingResultList.get(rowIndex).getSpeed()));
            eprTv1.setTypeface(B_NazaninTypeface);
            eprTv2.setTypeface(B_NazaninTypeface);
            row.addView(vArray [rowIndex]);

            // Keeps a single selection: every row is reset to a white background with green text,
            // then the tapped row gets a green background with white text. v is the TableRow, so
            // findViewById searches its inflated child.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sqlID = rowMap.get(String.valueOf(v.getId()));
                    readingResultListIDSelected = (Integer.parseInt(sqlID));
                    for (rowIndex = readingResultList.size() - 1; rowIndex >= 0; rowIndex--) {
                        LinearLayout epr1 = (LinearLayout) vArray[rowIndex].findViewById(R.id.eprLL);
                        epr1.setBackgroundColor(getResources().getColor(R.color.white));
                        TextView eprTv1 = (TextView) vArray[rowIndex].findViewById(R.id.eprTv1);
                        eprTv1.setTextColor(getResources().getColor(R.color.green1));
                        TextView eprTv2 = (TextView) vArray[rowIndex].findViewById(R.id.eprTv2);
                        eprTv2.setTextColor(getResources().getColor(R.color.green1));
                    }
                    LinearLayout epr1 = (LinearLayout) v.findViewById(R.id.eprLL);
                    epr1.setBackgroundColor(getResources().getColor(R.color.green1));
                    TextView eprTv1 = (TextView) v.findViewById(R.id.eprTv1);
                    eprTv1.setTextColor(getResources().getColor(R.color.white));
                    TextView eprTv2 = (TextView) v.findViewById(R.id.eprTv2);
                    eprTv2.setTextColor(getResources().getColor(R.color.white));

                }

            });

            // Inserting at size minus one minus the index reverses the order. With three results,
            // index 2 goes to position 0, index 1 to 1 and index 0 to 2, so the last list entry is
            // on top.
            TL1.addView(row,readingResultList.size()-1-rowIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        boolean handled = true;
        // Only the first event of a back press is handled here; repeats and all other keys get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            switch (sextra) {
                case "FRAGMENT_FSM":
                    // For the FSM source, is_step3 decides whether MainActivity shows the daily
                    // test fragment or the speed measurement fragment.
                    boolean is_step3 = getIntent().getBooleanExtra("is_step3", false);
                    if (is_step3) {
                        Intent myIntent = new Intent(this, MainActivity.class);
                        myIntent.putExtra("frame_container_name", "DailyTestFragment");
                        // If MainActivity is already in the task, CLEAR_TOP brings it forward and
                        // removes the activities above it, including this one.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(this, MainActivity.class);
                        myIntent.putExtra("frame_container_name", "SpeedMeasurementFragment");
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        break;
                    }
                    break;
                // Each remaining key sends MainActivity the fragment name for its exercise group;
                // the two FN keys share one name and the three TD keys share another.
                case "FRAGMENT_FN1": {
                    Intent myIntent = new Intent(this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "findingNumbersFragment");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    break;
                }
                case "FRAGMENT_FN2": {
                    Intent myIntent = new Intent(this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "findingNumbersFragment");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    break;
                }
                case "FRAGMENT_TD1": {
                    Intent myIntent = new Intent(this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    break;
                }
                case "FRAGMENT_TD2": {
                    Intent myIntent = new Intent(this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    break;
                }
                case "FRAGMENT_TD3": {
                    Intent myIntent = new Intent(this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    break;
                }
                // An unknown key still leaves handled true, so the back press is consumed without
                // leaving this screen.
                default:
                    break;
            }
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        // True for a handled back press, which stops the default back behaviour.
        return handled;
    }


    private void setData(int count, float range) {


    }
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.prButton1:
                    // Finds the list position of the selected ID; if IDs repeat, the last match
                    // wins. The ID is set only from a tapped row of the current list.
                    if (readingResultListIDSelected!=-1) {
                        int readingResultListIDSelectedIndex=-1;
                        for(int i=0;i<readingResultList.size();i++){
                            if (readingResultList.get(i).getID()==readingResultListIDSelected){
                                readingResultListIDSelectedIndex=i;
                            }
                        }
                        // Deletes through the same handler that loaded the list, chosen again by
                        // the source key.
                        switch (sextra) {
                            case "FRAGMENT_FSM":
                                db.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            case "FRAGMENT_FN1":
                                dbFN1.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            case "FRAGMENT_FN2":
                                dbFN2.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            case "FRAGMENT_TD1":
                                dbTD1.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            case "FRAGMENT_TD2":
                                dbTD2.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            case "FRAGMENT_TD3":
                                dbTD3.deleteReadingResult(readingResultList.get(readingResultListIDSelectedIndex));
                                break;
                            default:
                                break;
                        }
                    }
                    // The selection is cleared and both views rebuilt even when nothing was
                    // selected, so the button also reloads from the database.
                    readingResultListIDSelected=-1;
                    drawTableRows();
                    drawChart();

                    break;

            }
        }
    };

}
