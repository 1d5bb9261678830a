/*
 * Runs a level's chain of timed eye-exercise steps inside one full-screen activity, all paced by
 * Handler callbacks on the main thread. onCreate builds every visual once (14 circles, 14 squares,
 * 17 word labels and the reading line), SelectChainedLevels pushes the level's Info steps onto a
 * Stack, and StartLevelHandler pops the first one. ExerciseRunnable then reposts itself, drawing
 * one frame of the current state per tick. When a step ends, ExerciseRunnableFinished pops the
 * next step or, once the stack is empty, starts MainActivity with extras chosen by level;
 * VISION_SPEED steps hand their timing to runnable2 and runnable3 instead. Reading steps walk a
 * text joined from a string array and save the current entry index in SharedPreferences, so later
 * sessions start further on.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * Most fields are state shared between ExerciseRunnable, runnable2, runnable3 and the text-fitting
 * helpers. Per-step counters are reset only by StartLevelHandler and ExerciseRunnableFinished, so
 * a new counter must be reset there too or it carries into the next step.
 */
public class ExerciseEyeExercise extends Activity
{
    /**
     * The runnable makes one of these containers visible per state: LL1 for LR, UD and INFINITE,
     * LL2 for ZIG_ZAG, RL2 for the expanding shapes and VISION_SPEED, and LL3 for PICTURES.
     * Reading states hide all four and show textViewWordLine instead.
     */
    private LinearLayout LL1,LL2,LL3;
    private RelativeLayout RL2;
    /**
     * Filled from DisplayMetrics by each Draw method and read later by the onDraw of MyCircle and
     * MyRect and by CreateText, so those draw in full-display pixels rather than in the view's own
     * size.
     */
    int displayWidth,displayHeight,displayMinLength;
    /**
     * Replaced with a new Paint in every onDraw of each shape view; nothing else reads it.
     */
    private Paint mPaint;
    /**
     * Stack.add pushes on top and pop takes the top, so steps run in the reverse of the order
     * SelectChainedLevels adds them: the last add is the first step shown.
     */
    private Stack<Info> stack =new Stack<>();
    /**
     * Fourteen views each, in order of growing size; EXPAND_CIRCLE and EXPAND_RECT use
     * currentIndex directly as the list index.
     */
    private List<MyCircle> circleList= new ArrayList<>();
    private List<MyRect> rectList= new ArrayList<>();
    /**
     * Each step starts with the popped TIMELEVEL value (400, 200 or 100). In the moving and
     * expanding states the first tick replaces it with that state's real delay in ms, and later
     * ticks keep that value because it no longer matches a different case.
     */
    private int delayTime=700;
    /**
     * Read from the "level" extra. Levels 1 to 3 end at EyeExersiceFragment, while 101 and up end
     * at FragmentStep1_2_3 with step number level − 100.
     */
    private int level=1;
    /**
     * Each entry is a position in imagesTypeArray. LR moves the image one entry per tick through
     * all 45 entries, clearing the previous position each time, and the sequence turns at both
     * ends so it goes out and back twice. At MEDIUM, 270 ms a tick, that takes about 12 seconds.
     */
    private int[] LRIndex={0,17,18,35,36,53,54,71,72,89,90,107,
            90,89,72,71,54,53,36,35,18,17,0,
            17,18,35,36,53,54,71,72,89,90,107,
            90,89,72,71,54,53,36,35,18,17,0 };
    /**
     * Also 45 positions in imagesTypeArray, stepped like LRIndex but at UD's own delays of 250,
     * 300 or 420 ms.
     */
    private int[] UDIndex={1,91,
            4,94,
            7,97,
            10,100,
            13,103,
            16,106,
            16,103,
            13,100,
            10,97,
            7,94,
            4,91,
            1,
            91,
            4,94,
            7,97,
            10,100,
            13,103,
            16,106,
            16,103,
            13,100,
            10,97,
            7,94,
            4,91,
            1};
    /**
     * Twenty positions in imagesTypeArray: the same four-entry cycle repeated five times, so the
     * image visits four places in a fixed loop.
     */
    private int[] InfiteIndex={106,1,91,16,106,1,91,16,106,1,91,16,106,1,91,16,106,1,91,16};
    /**
     * Positions in imagesZigZagTypeArray, not imagesTypeArray: 0 to 16 three times, for 51 ticks.
     * On each wrap the tick clears position 16 and shows position 0.
     */
    private int[] ZigZagIndex={0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,
            0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,
            0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};
    /**
     * expandCircleTime and expandRectTime are tick counts that also serve as list indices, so they
     * must not exceed the 14 views made by DrawCircles and DrawRects. wordLineTimeSecond is the ms
     * budget of every reading step, compared against currentWordsLinetime.
     */
    private int expandCircleTime=14,expandRectTime=14,wordLineTimeSecond=20000;
    /**
     * Sum of wordLineDelayTime, added at the top of every ExerciseRunnable tick whatever the
     * state. Only reading steps test it, and ExerciseRunnableFinished zeroes it.
     */
    private int currentWordsLinetime=0;
    /**
     * Tick position within the current step. It indexes the path arrays, the shape lists and the
     * picture arrays, and is bumped at the end of each run unless the step just finished.
     */
    private int currentIndex=0;
    /**
     * Created in a field initializer, so it posts to the looper of the thread that builds the
     * activity, the main thread; every view change in the runnables happens there.
     */
    private Handler exerciseHandler = new Handler();
    /**
     * Speed tiers whose values act as keys. Each state in ExerciseRunnable maps 400, 200 or 100 to
     * its own delay, and VISION_SPEED maps them to evsLevel 1, 2 or 3.
     */
    private enum TIMELEVEL
    {
        SLOW(400),MEDIUM(200),FAST(100);
        private int _value;
        TIMELEVEL(int Value) {
            this._value = Value;
        }
        public int getValue() {
            return _value;
        }
        /**
         * Linear search over the constants; returns null when no constant has the value i.
         */
        public static TIMELEVEL fromInt(int i) {
            for (TIMELEVEL timelevel : TIMELEVEL.values()) {
                if (timelevel.getValue() == i) { return timelevel; }
            }
            return null;
        }
    }
    //region EVS Level
    private int evsLevel;
    //endregion

    private int ONE_LINE_WORDS_NUMBER=80;
    private boolean evsFinished=false;
    /**
     * Count of runnable2 ticks in the current VISION_SPEED step. It is reset to 0 when the step
     * starts, and the step ends when it reaches 31.
     */
    private int evsC=0;
    /**
     * Scratch value shared by SelectImageContentId, DrawVisionSpeedText and runnable3; none of
     * them reads a value that another left.
     */
    private int randomIndex;
    /**
     * Seventeen labels, one for each case in CreateText. The length must stay in step with those
     * cases and with the indices in evsTextViewsNotLevel1 and evsTextViewsNotLevel2.
     */
    private TextView[] evsTextViews=new TextView[17];
    /**
     * handler2 drives runnable2, the one-second VISION_SPEED clock, and handler3 drives runnable3,
     * the word reshuffle. Both must be cleared wherever exerciseHandler is, as btn3, onKeyDown and
     * onPause do.
     */
    private Handler handler2=new Handler();
    private Handler handler3=new Handler();
    /**
     * Label indices that ShowTextViews hides. At evsLevel 1 these eight hide columns two and four
     * entirely, leaving nine labels. At evsLevel 2 the four in the next array hide only the top
     * and bottom of those columns, leaving thirteen.
     */
    private int[] evsTextViewsNotLevel1={3,4,5,6,10,11,12,13};
    private int[] evsTextViewsNotLevel2={3,6,10,13};
    private Typeface B_NazaninTypeface;

    //region ONE_LINE,TOW_LINE,THREE_LINE,FOR_LINE
    private int wordLineDelayTime=1700;
    /**
     * Number of lines each reading tick must fill: 1 to 4 for ONE_LINE to FOR_LINE. It is also set
     * as the view's max lines.
     */
    int lineNumber=1;
    /**
     * Words of step2Text from the chosen start onward, split on single spaces, for THREE_WORD.
     */
    private String[] step2TextWord;
    /**
     * −3 means THREE_WORD must pick a start and split the text again. Each tick adds 3 first, so
     * the first triple shown starts at word 0. Only StartLevelHandler and the end-of-words case
     * reset it, so a second THREE_WORD step in a session carries on through the same word list.
     */
    private int wordIndex=-3;
    //endregion
    private int startIndex,endIndex;
    /**
     * LineStr is the slice step2Text[startIndex, endIndex) on display. startIndex is zeroed only
     * by StartLevelHandler, so consecutive reading steps continue the text where the last one
     * stopped, and a startIndex of 0 means the start must be looked up from prefs.
     */
    private String LineStr;
    private Rect bounds;
    private TextView textViewWordLine;
    private int OneLineHeight;
    private Paint textPaint;
    /**
     * The key "IndexOf_step2TextSharpSplit" holds the step_2_text entry a reading run last
     * reached, and reading steps start at the entry after it. ExerciseRunnableFinished reads and
     * writes the stepofDays keys in the same file.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Entry index into step2TextSharpSplit for the text being read. It is copied into prefs
     * whenever a "##" boundary is crossed or the text wraps.
     */
    private int IndexOf_step2TextSharpSplit;
    /**
     * Width in pixels used for every StaticLayout measure. It is set only in onWindowFocusChanged,
     * so it is 0 until the window first gains or loses focus.
     */
    private int textViewWordLine2Width;
    private int textViewWordLine2Height;
    /**
     * All step_2_text entries joined with "\n##", so each "##" in a slice marks the start of the
     * next entry.
     */
    private String step2Text;
    /**
     * Word pool for the VISION_SPEED labels: evs_text split on single spaces.
     */
    private String[] word;
    String word3;
    private String[] step2TextSharpSplit;
    /**
     * Set once any ONE_LINE to FOR_LINE step has run; THREE_WORD does not set it. When it is set,
     * back and pause advance the saved entry index by one.
     */
    private boolean Line_or_word_runned=false;
    /**
     * State of the step popped last; ExerciseRunnable branches on it every tick.
     */
    private MainActivity.EYE_EXERCISE_STATE state;
    private View rootView;
    private TypedArray imagesTypeArray;
    private TypedArray imageContentTypeArray;
    /**
     * Image moved by LR, UD, INFINITE and ZIG_ZAG. SelectImageContentId picks it at random at the
     * start of each step.
     */
    private int imageContentId;
    /**
     * False for the rest of a tick in which the step ended, so the tail of ExerciseRunnable leaves
     * currentIndex at the 0 set by ExerciseRunnableFinished.
     */
    boolean advanceCurrentIndex=true;
    private TypedArray imagesZigZagTypeArray;
    private TypedArray imageViewPicturesTypedArray;
    private TypedArray ImageViewPicturesContentTypedArray;
    /**
     * Delay in ms before runnable2 first fires and between runnable3 reshuffles. Every evsLevel
     * sets it to 2000.
     */
    int vs_delay=1000;
    public ExerciseEyeExercise() {}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exercise_eye_exercise);
        // Keeps the display on for the whole exercise, since the steps advance without touch
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SetStatusBarVisibility(false);
        // A missing extra gives 1, and an explicit 0 is also treated as 1. Values with no case in
        // SelectChainedLevels leave the stack empty, so StartLevelHandler returns to MainActivity
        // at once.
        level=getIntent().getIntExtra("level",1);
        if (level==0)
        {
            level=1;
        }
        LL1= (LinearLayout) findViewById(R.id.LL1);
        LL2= (LinearLayout) findViewById(R.id.LL2);
        LL3= (LinearLayout) findViewById(R.id.LL3);
        RL2= (RelativeLayout) findViewById(R.id.RL2);
        textViewWordLine= (TextView ) findViewById(R.id.textViewWordLine);
        Button btnp= (Button) findViewById(R.id.btnp);
        Button btnn= (Button) findViewById(R.id.btnn);
        Button btn3= (Button) findViewById(R.id.btn3);
        // btnp and btnn shorten or lengthen the reading tick by 300 ms. Each reading tick's switch
        // sets wordLineDelayTime again from delayTime, and all three buttons are hidden and
        // disabled below.
        btnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordLineDelayTime-=300;
                Toast.makeText(getApplicationContext(),"speed: "+String.valueOf(wordLineDelayTime),Toast.LENGTH_SHORT).show();
            }
        });
        btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordLineDelayTime+=300;
                Toast.makeText(getApplicationContext(),"speed: "+String.valueOf(wordLineDelayTime),Toast.LENGTH_SHORT).show();
            }
        });
        // Skips the current step. All three runnables are cancelled first, so no queued tick of
        // the old step runs after ExerciseRunnableFinished pops the next one.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseHandler.removeCallbacks(ExerciseRunnable);
                handler2.removeCallbacks(runnable2);
                handler3.removeCallbacks(runnable3);
                ExerciseRunnableFinished();
            }
        });
        btnp.setVisibility(View.INVISIBLE);
        btnn.setVisibility(View.INVISIBLE);
        btn3.setVisibility(View.INVISIBLE);
        btnp.setEnabled(false);
        btnn.setEnabled(false);
        btn3.setEnabled(false);
        // prefsEditor is kept for the activity's life and committed synchronously after each
        // change.
        prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // These four arrays stay open until onDestroy recycles them, because ExerciseRunnable and
        // InvisibleAll read resource ids from them on every tick.
        imagesTypeArray = this.getResources().obtainTypedArray(R.array.eeuImages);
        imagesZigZagTypeArray = this.getResources().obtainTypedArray(R.array.eeuImagesZigZag);
        imageViewPicturesTypedArray = this.getResources().obtainTypedArray(R.array.eeeImageViewPictures);
        ImageViewPicturesContentTypedArray = this.getResources().obtainTypedArray(R.array.eeeImageViewPicturesContent);
        Log.i("SR","eee 0011");
        // The raw entries are kept as well, because reading steps find an entry's start in
        // step2Text by searching for its first 30 characters.
        step2TextSharpSplit=getResources().getStringArray(R.array
                .step_2_text);
        StringBuilder builder = new StringBuilder();
        // Entries "A", "B" and "C" give "A\n##B\n##C": the marker sits at the start of each later
        // entry and never after the last.
        for (int i = 0; i < step2TextSharpSplit.length; i++) {
            if (i != step2TextSharpSplit.length-1)
            {
                builder.append(step2TextSharpSplit[i]+"\n##");
            }
            else
            {
                builder.append(step2TextSharpSplit[i]);
            }
        }
        step2Text=builder.toString();
        Log.i("SR","eee 0022");
        Log.i("SR","eee 0033");
        // Only the regular face is applied to the reading line; the bold and light faces are
        // created and their results dropped.
        Typeface SourceSansPro_Regular = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Regular.otf");
        Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Bold.otf");
        Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Light.otf");
        textViewWordLine.setTypeface(SourceSansPro_Regular);
        textViewWordLine.setText("");
        // Measured once here. GetLineCount divides by it, and a 0 height makes every line count
        // −1.
        OneLineHeight=CalculateOneLineHeight(textViewWordLine);
        // DrawCircles adds its views to RL2 before DrawRects and DrawVisionSpeedText, so in RL2's
        // child order the squares sit above the circles and the labels above both.
        DrawCircles();
        DrawRects();
        DrawVisionSpeedText();
        // Everything starts hidden; each tick of ExerciseRunnable makes only the current state's
        // container visible.
        LL1.setVisibility(View.INVISIBLE);
        LL2.setVisibility(View.INVISIBLE);
        RL2.setVisibility(View.INVISIBLE);
        LL3.setVisibility(View.INVISIBLE);
        textViewWordLine.setVisibility(View.INVISIBLE);
        SelectChainedLevels();
        StartLevelHandler();
    }

    /**
     * Starts a session. It resets every per-session counter, including startIndex and wordIndex,
     * which ExerciseRunnableFinished leaves alone, and schedules the first popped step after one
     * second.
     */
    private void StartLevelHandler() {
        currentIndex=0;
        currentWordsLinetime=0;
        startIndex=0;
        wordIndex=-3;
        // THREE_WORD centers the reading line, so the gravity is reset for the line states.
        textViewWordLine.setGravity(Gravity.LEFT);
        InvisibleAll();
        SelectImageContentId();
        // Pops the step that runs first, which is the last one SelectChainedLevels added.
        if (!stack.isEmpty()) {
            Info info=stack.pop();
            state=info.state;
            delayTime=info.delayTime;
            exerciseHandler.postDelayed(ExerciseRunnable, 1000);
        }
        else
        {
            // With no steps for this level, goes straight back to the eye-exercise list. NEW_TASK
            // with CLEAR_TOP brings MainActivity forward and closes activities above an existing
            // instance of it in its task.
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name","EyeExersiceFragment");
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    public  void setlevel (int level)
    {
    }

    /**
     * Ends the current step. It is called from ExerciseRunnable when a step runs out, from
     * runnable2 after 31 VISION_SPEED ticks, and from btn3. It resets the per-step counters, hides
     * everything, picks a new image, and then either schedules the next step or leaves the
     * activity.
     */
    private void ExerciseRunnableFinished() {
        Log.i("SR","finished");
        currentIndex=0;
        currentWordsLinetime=0;
        // THREE_WORD centers the reading line, and the other reading states expect left alignment.
        textViewWordLine.setGravity(Gravity.LEFT);
        InvisibleAll();
        SelectImageContentId();
        // Later steps follow after half a second, rather than the full second StartLevelHandler
        // waits before the first.
        if (!stack.isEmpty()) {
            Info info=stack.pop();
            state=info.state;
            delayTime=info.delayTime;
            exerciseHandler.postDelayed(ExerciseRunnable, 500);
        }
        else if(level>=101)
        {
            // Step sessions record progress under a key whose suffix is the step number: level 103
            // reads and writes "stepofDays_3", with a default of 1. Unless the stored value is
            // already 4, it is set to 3.
            SharedPreferences prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int stepofDays=prefs.getInt("stepofDays_"+(level-100),1);
            if (stepofDays!=4)
            {
                Log.i("SR","$$$$$ step 2 finished");
                editor.putInt("stepofDays_"+(level-100),3);
                editor.commit();
            }
            // The same step number goes back as the "step" extra, together with FragmentStep1_2_3
            // as the frame container name.
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name","FragmentStep1_2_3");
            myIntent.putExtra("step",level-100);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        else {
            // Levels 1 to 3 return to the eye-exercise list.
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name","EyeExersiceFragment");
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    /**
     * Fills the step stack for the current level. Because the stack pops its last element first,
     * each case runs bottom to top. For level 1 the random LR/UD pair runs first, then two slow
     * EXPAND_CIRCLE steps, then three medium EXPAND_RECT steps. Levels not listed here add
     * nothing.
     */
    private void SelectChainedLevels() {
        switch (level)
        {
            case 1:
                //Level1
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                // A coin toss decides which of LR and UD runs first. The second push runs first,
                // so the first branch gives UD then LR.
                if (new Random().nextInt(2)==0)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                }
                else
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                }
                break;
            case 2:
                //Level2
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                // Each of the three l2s values pushes the same six steps after ZIG_ZAG. The only
                // variation is the final coin toss, which picks a slow LR or a slow UD as the step
                // that runs first.
                int l2s=new Random().nextInt(3);
                if (l2s==0)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));

                    if (new Random().nextInt(2)==0)
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                    }
                    else
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                    }
                }
                else if (l2s==1)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    if (new Random().nextInt(2)==0)
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                    }
                    else
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                    }
                }
                else
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                    if (new Random().nextInt(2)==0)
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                    }
                    else
                    {
                        stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                    }
                }
                break;
            case 3:
                //Level3
                int randomInt=new Random().nextInt(2);
                if (randomInt==0)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.FAST.getValue()));
                }
                else
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.FAST.getValue()));
                }
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                // Runs second: a medium LR or a medium UD.
                if (new Random().nextInt(2)==0)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                }
                else
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                }
                // Pushed last, so this pair of fast ZIG_ZAG and INFINITE runs first, in random
                // order.
                if (new Random().nextInt(2)==0)
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.FAST.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.FAST.getValue()));
                }
                else
                {
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.FAST.getValue()));
                    stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.FAST.getValue()));
                }
                break;
            // Thirteen steps. The run starts with two slow EXPAND_CIRCLE steps, then slow LR, slow
            // UD and a slow VISION_SPEED, and ends with ONE_LINE at FAST.
            case 102:
                //Level 102
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                break;
            // Twenty-one steps. The first to run are a slow LR and then a medium UD, and the last
            // two are slow EXPAND_RECT steps.
            case 101:
                //Level 101
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_WORD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));

                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                break;
            // Twenty-one steps. The run opens with slow LR, then medium LR, and closes with three
            // medium EXPAND_CIRCLE steps.
            case 103:
                //Level 103
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                break;
            // Nineteen steps. The run opens with slow INFINITE and closes with medium
            // EXPAND_CIRCLE steps.
            case 104:
                //Level 104
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                break;
            // Seventeen steps. The run opens with medium EXPAND_CIRCLE and ends with slow LR, slow
            // UD and then slow INFINITE.
            case 105:
                //Level 105
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                break;
            // Twenty-two steps. The run opens with slow LR and ends with a fast VISION_SPEED.
            case 106:
                //Level 106
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                break;
            // Nineteen steps. The run opens with slow EXPAND_CIRCLE and ends with medium
            // EXPAND_RECT.
            case 107:
                //Level 107
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ONE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                break;
            // Nineteen steps. The run opens with medium LR and ends with a fast VISION_SPEED.
            case 108:
                //Level 108
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.PICTURES,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                break;
            // Twenty steps. The run opens with slow INFINITE and ends with medium LR.
            case 109:
                //Level 109
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                break;
            // Twenty steps. The run opens with medium UD and ends with a fast TOW_LINE.
            case 110:
                //level 110
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.TOW_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                break;
            // Seventeen steps. The run opens with slow EXPAND_CIRCLE and ends with medium
            // FOR_LINE.
            case 111:
                //Level 111
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.FOR_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.FOR_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                break;
            // Twenty-two steps. The run opens with medium LR and ends with slow THREE_LINE.
            case 112:
                //Level 112
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.THREE_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.FOR_LINE,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.FOR_LINE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.FOR_LINE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.VISION_SPEED,TIMELEVEL.FAST.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE,TIMELEVEL.SLOW.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.INFINITE,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.UD,TIMELEVEL.MEDIUM.getValue()));
                stack.add(new Info(MainActivity.EYE_EXERCISE_STATE.LR,TIMELEVEL.MEDIUM.getValue()));
                break;
        }
    }

    /**
     * Resets the screen between steps. It clears the image in every path and picture slot, hides
     * all shapes and labels and empties the reading line. It dereferences every evsTextViews slot,
     * so it must not run before DrawVisionSpeedText.
     */
    private void InvisibleAll() {
        for (int i = 0; i < imagesTypeArray.length(); i++) {
            ((ImageView)findViewById(imagesTypeArray.getResourceId(i, -1))).setImageResource(0);
        }
        for (int i = 0; i < imagesZigZagTypeArray.length(); i++) {
            ((ImageView)findViewById(imagesZigZagTypeArray.getResourceId(i, -1))).setImageResource(0);
        }
        for (int i = 0; i < circleList.size() ; i++) {
            circleList.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < rectList.size() ; i++) {
            rectList.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < imageViewPicturesTypedArray.length(); i++) {
            ((ImageView)findViewById(imageViewPicturesTypedArray.getResourceId(i, -1))).setImageResource(0);
        }
        for (int i = 0; i < evsTextViews.length; i++) {
            evsTextViews[i].setVisibility(View.INVISIBLE);
        }
        textViewWordLine.setText("");
        textViewWordLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks one random image for the next step's moving marker. A fresh typed array is obtained
     * and recycled on each call, and nextInt needs at least one entry in eeeImageContent.
     */
    private void SelectImageContentId() {
        imageContentTypeArray = this.getResources().obtainTypedArray(R.array.eeeImageContent);
        randomIndex=new Random().nextInt(imageContentTypeArray.length());
        if (randomIndex<imageContentTypeArray.length()) {
            imageContentId=imageContentTypeArray.getResourceId(randomIndex,-1);
        }
        else {
            randomIndex=0;
            imageContentId=imageContentTypeArray.getResourceId(0,-1);
        }
        imageContentTypeArray.recycle();
        Log.i("SR", "imageContentId: " + imageContentId);
    }

    /**
     * Creates the 14 concentric circle views once. Each view fills RL2 and draws itself around the
     * display center, so the set reads as rings of growing radius; EXPAND_CIRCLE only toggles
     * their visibility.
     */
    private void DrawCircles() {
        int circleNumber=14;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;
        // Using the shorter side keeps the largest ring within the screen in either orientation.
        if (displayHeight<displayWidth)
        {
            displayMinLength=displayHeight;
        }
        else
        {
            displayMinLength=displayWidth;
        }
        // The radius uses integer division before the multiply. A 1080-pixel short side gives
        // 1080/2/14 = 38, so the radii are 0, 38, 76 … 494, and the first ring has radius 0.
        for (int i = 0; i <circleNumber ; i++) {
            circleList.add(new MyCircle(this,(displayMinLength/2/circleNumber)*i));
        }
        // One params object is shared by all 14 views, and MATCH_PARENT makes each view's canvas
        // span RL2.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        for (int i = 0; i <circleNumber; i++) {
            circleList.get(i).setLayoutParams(params);
            circleList.get(i).setVisibility(View.INVISIBLE);
            RL2.addView(circleList.get(i));
        }
    }

    /**
     * Builds the squares the same way DrawCircles builds the rings: half-sides of 0, 38, 76 … for
     * a 1080-pixel short side. It recomputes the display fields to the same values.
     */
    private void DrawRects() {
        int rectNumber=14;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;
        if (displayHeight<displayWidth) {
            displayMinLength=displayHeight;
        }
        else {
            displayMinLength=displayWidth;
        }
        for (int i = 0; i <rectNumber; i++) {
            rectList.add(new MyRect(this,(displayMinLength/2/rectNumber)*i));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        for (int i = 0; i <rectNumber; i++) {
            rectList.get(i).setLayoutParams(params);
            rectList.get(i).setVisibility(View.INVISIBLE);
            RL2.addView(rectList.get(i));
        }
    }

    /**
     * Square outline whose half side is raduis, centered on the display center. It draws from
     * displayWidth and displayHeight, not from the view's own width and height.
     */
    public class MyRect extends View {
        private float raduis;
        public MyRect(Context context,float _raduis) {
            super(context);
            raduis = _raduis;
        }
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.green1));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4.5f);
            // The edges are center ∓ raduis: raduis 38 on a 1080×1920 display gives left 502, top
            // 922, right 578 and bottom 998.
            canvas.drawRect(displayWidth/2-raduis, displayHeight/2-raduis,displayWidth/2+raduis, displayHeight/2+raduis, mPaint);
        }
    }

    /**
     * Ring counterpart of MyRect, stroked 4.5 px wide in the same color.
     */
    public class MyCircle extends View {
        private float raduis;
        public MyCircle(Context context,float _raduis) {
            super(context);
            raduis = _raduis;
        }
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.green1));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4.5f);
            canvas.drawCircle(displayWidth/2,displayHeight/2,raduis,mPaint);
        }
    }

    /**
     * One tick of the current step. Each branch shows its container, draws one frame from
     * currentIndex and reposts itself with the state's delay, or calls ExerciseRunnableFinished
     * once the index runs out. VISION_SPEED instead starts runnable2 and does not repost.
     */
    public Runnable ExerciseRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("SR","Runnable1111111");
            // Added on every tick of every state. ExerciseRunnableFinished zeroes it, so only
            // ticks of the current reading step count toward its budget.
            currentWordsLinetime+=wordLineDelayTime;
            // LR moves the marker image one position along LRIndex per tick.
            if(state== MainActivity.EYE_EXERCISE_STATE.LR)
            {
                LL1.setVisibility(View.VISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                if (level>=101) {
                }
                // Once currentIndex reaches 45 the path is done, and the step ends without
                // drawing.
                if (currentIndex < LRIndex.length) {
                    // The first tick only shows the image. Later ticks clear the previous position
                    // first, so only the current position shows it.
                    if (currentIndex == 0) {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(LRIndex[currentIndex], -1))).setImageResource(imageContentId);
                    } else {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(LRIndex[currentIndex - 1], -1))).setImageResource(0);
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(LRIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    // Maps the tier to LR's delay: FAST 100 becomes 230 ms, MEDIUM 200 becomes 270
                    // ms, and SLOW stays at 400. After the first tick delayTime no longer equals
                    // 100 or 200, so the mapped value holds for the rest of the step.
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=230;
                            break;
                        case 200:
                            delayTime=270;
                            break;
                        case 400:
                            delayTime=400;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);
                }
                else {
                    Log.i("SR","befor finished");
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.UD) {
                // UD steps through UDIndex the same way LR steps through its array, at 250, 300 or
                // 420 ms per tick.
                LL1.setVisibility(View.VISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                if (level>=101) {
                }
                if (currentIndex < UDIndex.length) {
                    Log.i("SR","UDIndex[currentIndex]: "+String.valueOf(UDIndex[currentIndex]));
                    if (currentIndex==0) {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(UDIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    else {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(UDIndex[currentIndex - 1], -1))).setImageResource(0);
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(UDIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=250;
                            break;
                        case 200:
                            delayTime=300;
                            break;
                        case 400:
                            delayTime=420;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);
                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.INFINITE) {
                // INFINITE runs the four-position loop of InfiteIndex: 20 ticks at 250 ms for FAST
                // and MEDIUM, or 380 ms for SLOW.
                LL1.setVisibility(View.VISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                if (level>=101) {
                }
                if (currentIndex < InfiteIndex.length) {
                    if (currentIndex == 0) {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(InfiteIndex[currentIndex], -1))).setImageResource(imageContentId);
                    } else {
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(InfiteIndex[currentIndex - 1], -1))).setImageResource(0);
                        ((ImageView) findViewById(imagesTypeArray.getResourceId(InfiteIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=250;
                            break;
                        case 200:
                            delayTime=250;
                            break;
                        case 400:
                            delayTime=380;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);
                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.ZIG_ZAG) {
                // ZIG_ZAG uses LL2 and its own set of ImageViews from imagesZigZagTypeArray.
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.VISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                Log.i("ss","ss : "+currentIndex);
                if (level>=101) {
                }
                // 51 ticks through ZigZagIndex; FAST and MEDIUM both step every 250 ms, SLOW every
                // 400 ms.
                if (currentIndex < ZigZagIndex.length) {
                    if (currentIndex==0) {
                        ((ImageView) findViewById(imagesZigZagTypeArray.getResourceId(ZigZagIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    else
                    {
                        ((ImageView) findViewById(imagesZigZagTypeArray.getResourceId(ZigZagIndex[currentIndex - 1], -1))).setImageResource(0);
                        ((ImageView) findViewById(imagesZigZagTypeArray.getResourceId(ZigZagIndex[currentIndex], -1))).setImageResource(imageContentId);
                    }
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=250;
                            break;
                        case 200:
                            delayTime=250;
                            break;
                        case 400:
                            delayTime=400;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);
                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.EXPAND_CIRCLE) {
                // EXPAND_CIRCLE reveals one more ring per tick, from radius 0 outward, and never
                // hides earlier ones, so the rings build up until InvisibleAll clears them at step
                // end.
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.VISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                // Fourteen draw ticks, then the fifteenth tick finishes; at SLOW, 550 ms a tick,
                // the step lasts about 7.7 seconds.
                if (currentIndex < expandCircleTime) {
                    circleList.get(currentIndex).setVisibility(View.VISIBLE);
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=300;
                            break;
                        case 200:
                            delayTime=300;
                            break;
                        case 400:
                            delayTime=550;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);

                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.PICTURES) {
                // PICTURES fills slot currentIndex with the picture at the same index of the
                // content array, and earlier slots keep their pictures.
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.VISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                // 27 draw ticks fill slots 0 to 26, so eeeImageViewPictures and
                // eeeImageViewPicturesContent each need at least 27 entries. FAST and MEDIUM use
                // 130 ms per tick, SLOW 210 ms.
                if (currentIndex < 27) {
                    Log.i("SR","currentIndex: "+currentIndex);
                    Log.i("SR","imageViewPicturesTypedArray.getResourceId(currentIndex, -1): "+imageViewPicturesTypedArray.getResourceId(currentIndex, -1));
                    Log.i("SR","ImageViewPicturesContentTypedArraygetResourceId(currentIndex, -1): "+ImageViewPicturesContentTypedArray.getResourceId(currentIndex, -1));
                    ((ImageView) findViewById(imageViewPicturesTypedArray.getResourceId(currentIndex, -1))).setImageResource(ImageViewPicturesContentTypedArray.getResourceId(currentIndex, -1));
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=130;
                            break;
                        case 200:
                            delayTime=130;
                            break;
                        case 400:
                            delayTime=210;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);

                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if(state== MainActivity.EYE_EXERCISE_STATE.EXPAND_RECT){
                // EXPAND_RECT does what EXPAND_CIRCLE does, with the squares in rectList and the
                // same delays.
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.VISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                if (currentIndex < expandRectTime) {
                    rectList.get(currentIndex).setVisibility(View.VISIBLE);
                    switch (delayTime)
                    {
                        case 100:
                            delayTime=300;
                            break;
                        case 200:
                            delayTime=300;
                            break;
                        case 400:
                            delayTime=550;
                            break;
                    }
                    exerciseHandler.postDelayed(ExerciseRunnable, delayTime);

                }
                else {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if (state== MainActivity.EYE_EXERCISE_STATE.ONE_LINE || state== MainActivity.EYE_EXERCISE_STATE.TOW_LINE || state== MainActivity.EYE_EXERCISE_STATE.THREE_LINE|| state== MainActivity.EYE_EXERCISE_STATE.FOR_LINE )
            {
                // Reading steps: each tick shows the next slice of step2Text that fills lineNumber
                // lines, until the time budget runs out.
                Log.i("SR","1 or 2 or 3 or 4 Line");
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.VISIBLE);
                // Recorded for onKeyDown and onPause, which then advance the saved entry index.
                Line_or_word_runned=true;
                // Sets the tick delay per width and tier; for example, TOW_LINE at MEDIUM shows
                // each two-line slice for 3200 ms. delayTime is not remapped in these states, so
                // the switch matches on every tick.
                switch (state)
                {
                    case FOR_LINE:
                        lineNumber=4;
                        switch (delayTime)
                        {
                            case 100:
                                wordLineDelayTime=4200;
                                break;
                            case 200:
                                wordLineDelayTime=5500;
                                break;
                            case 400:
                                wordLineDelayTime=7000;
                                break;
                        }
                        break;
                    case THREE_LINE:
                        lineNumber=3;
                        switch (delayTime)
                        {
                            case 100:
                                wordLineDelayTime=3400;
                                break;
                            case 200:
                                wordLineDelayTime=4200;
                                break;
                            case 400:
                                wordLineDelayTime=5500;
                                break;
                        }
                        break;
                    case TOW_LINE:
                        lineNumber=2;
                        switch (delayTime)
                        {
                            case 100:
                                wordLineDelayTime=2300;
                                break;
                            case 200:
                                wordLineDelayTime=3200;
                                break;
                            case 400:
                                wordLineDelayTime=4000;
                                break;
                        }
                        break;
                    case ONE_LINE:
                        lineNumber=1;
                        switch (delayTime)
                        {
                            case 100:
                                wordLineDelayTime=1400;
                                break;
                            case 200:
                                wordLineDelayTime=2300;
                                break;
                            case 400:
                                wordLineDelayTime=3300;
                                break;
                        }
                        break;
                }
                // Capping the view at lineNumber lines matches what the fitting below aims for.
                textViewWordLine.setMaxLines(lineNumber);
                // A startIndex of 0 means no position yet. The start is the entry after the one
                // saved in prefs, wrapping to entry 0 past the end: a saved 4 starts this run at
                // entry 5.
                if (startIndex == 0) {
                    IndexOf_step2TextSharpSplit = prefs.getInt("IndexOf_step2TextSharpSplit", 0);
                    IndexOf_step2TextSharpSplit++;
                    if (IndexOf_step2TextSharpSplit < step2TextSharpSplit.length) {
                        // The entry is found by searching step2Text for its first 30 characters.
                        // Every entry therefore needs at least 30 characters, and an earlier entry
                        // containing the same 30 characters would be found first.
                        startIndex = step2Text.indexOf(step2TextSharpSplit[IndexOf_step2TextSharpSplit].substring(0, 30));
                    } else {
                        IndexOf_step2TextSharpSplit = 0;
                        startIndex = step2Text.indexOf(step2TextSharpSplit[IndexOf_step2TextSharpSplit].substring(0, 30));
                    }
                    Log.i("SR", "startIndex == 0 And IndexOf_step2TextSharpSplit:" + IndexOf_step2TextSharpSplit);
                }
                Log.i("SR","currentWordsLinetime: "+currentWordsLinetime);
                // Budget check, with 20000 ms and ONE_LINE MEDIUM (2300 ms) as the session's first
                // reading step. The first tick adds the initial 1700, so ticks at 1700, 4000 …
                // 20100 each show a slice, nine in all. The tick at 22400 is not below 20000 +
                // 2300, so it ends the step.
                if (currentWordsLinetime<wordLineTimeSecond+wordLineDelayTime ) {
                    // The first guess allows 80 characters per line, 240 for THREE_LINE. LowerThan
                    // and GreaterThan then move endIndex until the slice fills lineNumber lines
                    // without cutting a word.
                    endIndex = startIndex + (ONE_LINE_WORDS_NUMBER * lineNumber);
                    // substring needs endIndex inside the text; near the end the guess can
                    // overrun, and the else branch handles that.
                    if (endIndex < step2Text.length()) {
                        LineStr = step2Text.substring(startIndex, endIndex);
                        textViewWordLine.setText(LineStr);
                        if (GetLineCount(textViewWordLine, LineStr) <= lineNumber) {
                            //text fits: try a longer piece
                            LowerThan(lineNumber);
                        } else {
                            //text overflows: shorten it
                            GreaterThan(lineNumber);
                        }
                        // The next slice starts exactly where this one stopped.
                        startIndex = endIndex;

                        // A "##" inside the slice means the reading crossed into the next entry,
                        // so that entry is saved as the resume point.
                        if (LineStr.contains("##")) {
                            //go to next Sharp Split
                            if (IndexOf_step2TextSharpSplit + 1 < step2TextSharpSplit.length) {
                                IndexOf_step2TextSharpSplit++;
                            } else {
                                //go to start
                                IndexOf_step2TextSharpSplit = 0;
                            }
                            prefsEditor.putInt("IndexOf_step2TextSharpSplit", IndexOf_step2TextSharpSplit);
                            prefsEditor.commit();
                        }
                        // An "@@" in the slice restarts the text. startIndex 0 makes the next tick
                        // look up a start again, and with 0 saved that lookup begins at entry 1.
                        if (LineStr.contains("@@")) {
                            startIndex = 0;
                            prefsEditor.putInt("IndexOf_step2TextSharpSplit", 0);
                            prefsEditor.commit();
                        }
                        // Markers are removed only for display; startIndex and endIndex still
                        // count them as characters of step2Text.
                        LineStr = LineStr.replace("##", "");
                        LineStr = LineStr.replace("@@", "");
                        textViewWordLine.setText(LineStr);
                    } else {
                        //end step2Text
                        if (IndexOf_step2TextSharpSplit == step2TextSharpSplit.length - 1) {
                            Log.i("SR", "27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 27 ");
                            // Only when the reading is in the last entry is the remaining tail
                            // shown and the saved index reset. In any other entry this tick
                            // changes nothing, and the previous slice stays on screen.
                            LineStr = step2Text.substring(startIndex, step2Text.length());
                            textViewWordLine.setText(LineStr);
                            startIndex = 0;
                            //go to start
                            IndexOf_step2TextSharpSplit = 0;
                            prefsEditor.putInt("IndexOf_step2TextSharpSplit", 0);
                            prefsEditor.commit();
                        }
                    }
                    // Reposted after the same delay whether or not the text changed.
                    exerciseHandler.postDelayed(ExerciseRunnable, wordLineDelayTime);
                }
                else
                {
                    Log.i("SR","Line Finished");
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if (state== MainActivity.EYE_EXERCISE_STATE.THREE_WORD)
            {
                // THREE_WORD flashes three consecutive words at a time, centered on one line.
                Log.i("SR","THREE_WORD");
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.INVISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.VISIBLE);
                textViewWordLine.setMaxLines(1);
                textViewWordLine.setGravity(Gravity.CENTER);
                // Sets the time each triple is shown: 310 ms for FAST, 450 ms for MEDIUM, 800 ms
                // for SLOW.
                switch (delayTime)
                {
                    case 100:
                        wordLineDelayTime=310;
                        break;
                    case 200:
                        wordLineDelayTime=450;
                        break;
                    case 400:
                        wordLineDelayTime=800;
                        break;
                }
                // Uses the same start lookup as the line states. The rest of step2Text from that
                // start is split once, and later ticks only index into step2TextWord.
                if(wordIndex==-3) {
                    IndexOf_step2TextSharpSplit = prefs.getInt("IndexOf_step2TextSharpSplit", 0);
                    IndexOf_step2TextSharpSplit++;
                    if (IndexOf_step2TextSharpSplit < step2TextSharpSplit.length) {
                        startIndex = step2Text.indexOf(step2TextSharpSplit[IndexOf_step2TextSharpSplit].substring(0, 30));
                    } else {
                        IndexOf_step2TextSharpSplit = 0;
                        startIndex = step2Text.indexOf(step2TextSharpSplit[IndexOf_step2TextSharpSplit].substring(0, 30));
                    }
                    Log.i("SR", "startIndex == 0 And IndexOf_step2TextSharpSplit:" + IndexOf_step2TextSharpSplit);
                    // Splitting on single spaces keeps newlines and markers inside words, which is
                    // why "##" is tested on the joined triple.
                    step2TextWord=step2Text.substring(startIndex,step2Text.length()).split(" ");
                }
                if(currentWordsLinetime<wordLineTimeSecond+wordLineDelayTime) {
                    wordIndex+=3;
                    // wordIndex + 2 must be a valid index. With 7 words, the ticks at wordIndex 0
                    // and 3 show words 0–2 and 3–5. At 6, 8 is not below 7, so the leftover word
                    // is skipped, the saved index becomes 0 and a blank line is shown.
                    if (wordIndex+2 < step2TextWord.length) {
                        word3=step2TextWord[wordIndex]+" "+step2TextWord[wordIndex+1]+" "+step2TextWord[wordIndex+2];
                    }
                    else
                    {
                        // Setting wordIndex back to −3 makes the next tick redo the start lookup
                        // and the split.
                        Log.i("SR","end word3 end word3 end word3 end word3 end word3 end word3 end word3 end word3 end word3 ");
                        wordIndex=-3;
                        prefsEditor.putInt("IndexOf_step2TextSharpSplit",0);
                        prefsEditor.commit();
                        word3="";
                    }
                    // The "##" test works like the one in the line states: crossing into the next
                    // entry saves it as the resume point.
                    if (word3.contains("##")) {
                        //go to next Sharp Split
                        if (IndexOf_step2TextSharpSplit + 1 < step2TextSharpSplit.length) {
                            IndexOf_step2TextSharpSplit++;
                        } else {
                            //go to start
                            IndexOf_step2TextSharpSplit = 0;
                        }
                        prefsEditor.putInt("IndexOf_step2TextSharpSplit", IndexOf_step2TextSharpSplit);
                        prefsEditor.commit();
                        Log.i("SR","LineStr.contains ############### : true And new IndexOf_step2TextSharpSplit is: "+IndexOf_step2TextSharpSplit);
                    }
                    word3=word3.replace("##","");
                    word3=word3.replace("@@","");
                    textViewWordLine.setText(word3);
                    // Ticks continue at the tier's pace until the same budget test as the line
                    // states fails.
                    exerciseHandler.postDelayed(ExerciseRunnable, wordLineDelayTime);
                }
                else
                {
                    advanceCurrentIndex=false;
                    ExerciseRunnableFinished();
                }
            }
            else if (state== MainActivity.EYE_EXERCISE_STATE.VISION_SPEED){
                // VISION_SPEED shows all 17 labels over RL2 and hands the step to runnable2. This
                // tick posts no ExerciseRunnable, so runnable2 must end the step.
                Log.i("SR","VISION_SPEED");
                LL1.setVisibility(View.INVISIBLE);
                LL2.setVisibility(View.INVISIBLE);
                RL2.setVisibility(View.VISIBLE);
                LL3.setVisibility(View.INVISIBLE);
                textViewWordLine.setVisibility(View.INVISIBLE);
                // bringToFront keeps the labels above the circles and squares that share RL2.
                for (int i = 0; i <evsTextViews.length ; i++) {
                    evsTextViews[i].bringToFront();
                    evsTextViews[i].setVisibility(View.VISIBLE);
                }
                // The tier decides how many labels ShowTextViews leaves visible: 9 for SLOW, 13
                // for MEDIUM and all 17 for FAST. The reshuffle delay is 2000 ms for every tier.
                if (delayTime==TIMELEVEL.SLOW.getValue())
                {
                    evsLevel=1;
                    vs_delay=2000;
                }
                else if (delayTime==TIMELEVEL.MEDIUM.getValue())
                {
                    evsLevel=2;
                   vs_delay=2000;
                }
                else if (delayTime==TIMELEVEL.FAST.getValue())
                {
                    evsLevel=3;
                    vs_delay=2000;
                }
                // Restarts the count for this step; runnable2's first tick comes after vs_delay.
                evsC = 0;
                handler2.postDelayed(runnable2, vs_delay);
            }
            // Incrementing here, after ExerciseRunnableFinished has reset the index, would start
            // the next step at 1 instead of 0.
            if (advanceCurrentIndex)
            {
                ++currentIndex;
            }
            else
            {
                advanceCurrentIndex=true;//a finished step starts the next one at index 0
            }
        }
    };
    /**
     * VISION_SPEED clock, firing once a second. It applies the visibility for evsLevel, starts the
     * reshuffle on its first tick and ends the step on its 31st; with the 2000 ms first delay the
     * step lasts about 32 seconds.
     */
    public Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Log.i("SR","runnable2 evs: "+evsC);
            ++evsC;
            ShowTextViews(evsLevel);
            // evsC is 1 only on the first tick, so runnable3 is started once per step.
            if(evsC==1)
                handler3.post(runnable3);
            if (evsC<=30)
                handler2.postDelayed(this, 1000);
            // The reshuffle is stopped before ExerciseRunnableFinished, so no label change lands
            // in the next step; the removeCallbacks after it drops any queued runnable2.
            if (evsC>=31)
            {
                handler3.removeCallbacks(runnable3);
                ExerciseRunnableFinished();
                handler2.removeCallbacks(this);
            }
        }
    };
    /**
     * Gives each of the 17 labels a random word from word, then repeats after vs_delay until
     * runnable2 or a cancel removes it. Each pick is independent, so labels can show the same
     * word.
     */
    public Runnable runnable3 = new Runnable() {
        @Override
        public void run() {
            Log.i("SR","runnable3");
            for (int i = 0; i < evsTextViews.length ; i++) {
                // word must have at least one entry, because nextInt rejects 0.
                randomIndex = new Random().nextInt(word.length);
                evsTextViews[i].setText(PersianReshape.reshape(word[randomIndex]));
            }
            // The repeat uses vs_delay, which VISION_SPEED sets before runnable2 starts this
            // runnable.
            handler3.postDelayed(runnable3, vs_delay);
        }
    };
    /**
     * Builds the 17 VISION_SPEED labels once. Each gets a random starting word, is measured with
     * its own paint so CreateText can center it, and is added to RL2 hidden.
     */
    private void DrawVisionSpeedText() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;
        // Each word shown is passed through PersianReshape.reshape before display, here and in
        // runnable3.
        word=getResources().getString(R.string.evs_text).split(" ");
        for (int i = 0; i <evsTextViews.length; i++)
        {
            Log.i("SR","i: "+String.valueOf(i));
            randomIndex = new Random().nextInt(word.length);
            String str=PersianReshape.reshape(word[randomIndex]);
            evsTextViews[i]=new TextView(this);
            evsTextViews[i].setTextColor(getResources().getColor(R.color.black1_text));
            evsTextViews[i].setText(str);
            evsTextViews[i].setTypeface(B_NazaninTypeface);
            evsTextViews[i].setTextSize(18);
            // The bounds of the actual text at size 18 give the width and height CreateText uses
            // for centering and for the vertical offset.
            bounds = new Rect();
            textPaint = evsTextViews[i].getPaint();
            textPaint.getTextBounds(str, 0,str.length(), bounds);
            int THeight=bounds.height();
            int Twidth=bounds.width();
            evsTextViews[i].setVisibility(View.INVISIBLE);
            RL2.addView(evsTextViews[i]);
            // Position is set after addView, using the size measured above.
            CreateText(i, Twidth,THeight);
        }
    }

    /**
     * Grows the slice 40 characters at a time while it still fits lineNumber lines, then lets
     * GreaterThan trim it back one character at a time. For ONE_LINE from startIndex 0: 80 fits,
     * 120 fits and 160 overflows, so GreaterThan tries 159, 158 … until it fits.
     */
    private void LowerThan(int _lineNumber) {
        endIndex=endIndex+40;
        if (endIndex < step2Text.length()) {
            LineStr = step2Text.substring(startIndex, endIndex);
            textViewWordLine.setText(LineStr);
            textViewWordLine.refreshDrawableState();
            if (GetLineCount(textViewWordLine,LineStr) <= _lineNumber) {
                //text fits: try a longer piece
                LowerThan(_lineNumber);
            } else {
                //text overflows: shorten it
                GreaterThan(_lineNumber);
            }
        }
        else
        {
            // Past the text end, the last 40 added are undone, and the last slice that was
            // measured stays as LineStr.
            endIndex=endIndex-40;
            textViewWordLine.setText(LineStr);
        }
    }

    /**
     * Trims the slice by one character per call until it fits lineNumber lines, then moves the end
     * back to a word boundary if the cut fell inside a word.
     */
    private void GreaterThan(int _lineNumber)
    {
        endIndex=endIndex-1;
        // Requiring endIndex > startIndex keeps the slice non-empty.
        if (endIndex > startIndex) {
            LineStr = step2Text.substring(startIndex, endIndex);
            textViewWordLine.setText(LineStr);
            if (GetLineCount(textViewWordLine,LineStr) > _lineNumber) {
                //text overflows: shorten it
                GreaterThan(_lineNumber);
            }
            else
            {
                // endIndex − 1 is the last character kept and endIndex the first left out, so a
                // space on either side means the cut already falls between words; for ONE_LINE, a
                // newline right after the slice also counts. charAt(endIndex) is in range because
                // endIndex only shrinks from a value below step2Text.length().
                if (step2Text.charAt(endIndex-1)==' ' ||  step2Text.charAt(endIndex)==' ' || (state== MainActivity.EYE_EXERCISE_STATE.ONE_LINE && step2Text.charAt(endIndex)=='\n'))
                {
                    //don't cut words
                }
                else
                {
                    //move the end back to the last space so no word is cut
                    int spaceIndex=0;
                    // The search starts at endIndex − 2 because endIndex − 1 is known not to be a
                    // space, and it looks back at most 1000 characters. For "one two three" cut at
                    // 10 ("one two th"), index 8 is 't' and index 7 is a space, so endIndex
                    // becomes 8 and the slice is "one two ".
                    for (int i = 0; i < 1000; i++) {
                        if(endIndex-i-2>=0 && step2Text.charAt(endIndex-i-2)==' ' ) {
                            spaceIndex = endIndex - i - 2;
                            break;
                        }
                    }
                    // The slice ends just after the space, so the next startIndex falls on the
                    // first letter of the word that was cut.
                    endIndex=spaceIndex+1;

                    LineStr = step2Text.substring(startIndex, endIndex);
                    textViewWordLine.setText(LineStr);
                }
            }
        }
        else
        {
            if(state== MainActivity.EYE_EXERCISE_STATE.ONE_LINE && endIndex==startIndex && step2Text.charAt(endIndex)=='\n'){
                //Handling situation that Places '\n' in the beginning of the SharpSplit
                endIndex=endIndex+1;
                textViewWordLine.setText("\n");
            }
        }
    }

    /**
     * Counts lines by laying mString out at textViewWordLine2Width with the view's paint and
     * dividing the height by OneLineHeight, rounding down: with a 50-pixel line, heights of 150
     * and 149 give 3 and 2.
     */
    private int GetLineCount(TextView mTextView,String mString) {
        StaticLayout layout = new StaticLayout(mString, mTextView.getPaint(), textViewWordLine2Width , Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int height = layout.getHeight();
        // Returns −1 when no line height is known; callers compare with <=, so −1 counts as
        // fitting.
        if (OneLineHeight==0)
            return -1;
        int lines=height/OneLineHeight;
        return lines;
    }

    /**
     * Places label i on a five-column grid. The x centers sit at 1/6 to 5/6 of displayWidth, and y
     * is a multiple of a sixth of (displayHeight − MainActivity.dipToPixels(this,48)), shifted
     * down by the text height. Columns 1, 3 and 5 use rows 1, 3 and 5, while columns 2 and 4 use
     * rows 1, 2, 4 and 5, giving 3+4+3+4+3 = 17.
     */
    private void CreateText(int i,int Twidth,int tHeight) {
        switch (i)
            {
                case 0:
                     // For a 1080-pixel width, with 1800 left after subtracting the 48 dip, a
                     // 100-pixel-wide word goes to x = 180 − 50 = 130 and y = 300 + text height.
                     evsTextViews[0].setX((displayWidth/6)-(Twidth/2));
                     evsTextViews[0].setY(((displayHeight-MainActivity.dipToPixels(this,48))/6)+tHeight);
                    break;
                case 1:
                    evsTextViews[1].setX((displayWidth/6)-(Twidth/2));
                    evsTextViews[1].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*3)+tHeight);
                    break;
                case 2:
                    evsTextViews[2].setX((displayWidth/6)-(Twidth/2));
                    evsTextViews[2].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*5)+tHeight);
                    break;
                case 3:
                    // displayWidth/6*2 divides first, so with 1080 the column center is exactly
                    // 360; with widths not divisible by 6, every column loses the remainder.
                    evsTextViews[3].setX((displayWidth/6*2)-(Twidth/2));
                    evsTextViews[3].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6))+tHeight);
                    break;
                case 4:
                    evsTextViews[4].setX((displayWidth/6*2)-(Twidth/2));
                    evsTextViews[4].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*2)+tHeight);
                    break;
                case 5:
                    evsTextViews[5].setX((displayWidth/6*2)-(Twidth/2));
                    evsTextViews[5].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*4)+tHeight);
                    break;
                case 6:
                    evsTextViews[6].setX((displayWidth/6*2)-(Twidth/2));
                    evsTextViews[6].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*5)+tHeight);
                    break;
                case 7:
                    evsTextViews[7].setX((displayWidth/6*3)-(Twidth/2));
                    evsTextViews[7].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6))+tHeight);
                    break;
                case 8:
                    evsTextViews[8].setX((displayWidth/6*3)-(Twidth/2));
                    evsTextViews[8].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*3)+tHeight);
                    break;
                case 9:
                    evsTextViews[9].setX((displayWidth/6*3)-(Twidth/2));
                    evsTextViews[9].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*5)+tHeight);
                    break;
                case 10:
                    evsTextViews[10].setX((displayWidth/6*4)-(Twidth/2));
                    evsTextViews[10].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6))+tHeight);
                    break;
                case 11:
                    evsTextViews[11].setX((displayWidth/6*4)-(Twidth/2));
                    evsTextViews[11].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*2)+tHeight);
                    break;
                case 12:
                    evsTextViews[12].setX((displayWidth/6*4)-(Twidth/2));
                    evsTextViews[12].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*4)+tHeight);
                    break;
                case 13:
                    evsTextViews[13].setX((displayWidth/6*4)-(Twidth/2));
                    evsTextViews[13].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*5)+tHeight);
                    break;
                case 14:
                    evsTextViews[14].setX((displayWidth/6*5)-(Twidth/2));
                    evsTextViews[14].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6))+tHeight);
                    break;
                case 15:
                    evsTextViews[15].setX((displayWidth/6*5)-(Twidth/2));
                    evsTextViews[15].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*3)+tHeight);
                    break;
                case 16:
                    evsTextViews[16].setX((displayWidth/6*5)-(Twidth/2));
                    evsTextViews[16].setY((((displayHeight-MainActivity.dipToPixels(this,48))/6)*5)+tHeight);
                    break;
            }
    }
    /**
     * Shows all labels and then hides the ones excluded at this level; any value other than 1 or 2
     * leaves all 17 visible.
     */
    private void ShowTextViews(int _evsLevel) {
        for (int i = 0; i < evsTextViews.length ; i++) {
            evsTextViews[i].setVisibility(View.VISIBLE);
        }
        if (_evsLevel==1)
        {
            for (int i = 0; i < evsTextViewsNotLevel1.length ; i++) {
                evsTextViews[evsTextViewsNotLevel1[i]].setVisibility(View.INVISIBLE);
            }
        }
        if (_evsLevel==2)
        {
            for (int i = 0; i < evsTextViewsNotLevel2.length ; i++) {
                evsTextViews[evsTextViewsNotLevel2[i]].setVisibility(View.INVISIBLE);
            }
        }
    }

    //region SetStatusBarVisibility
    private void SetStatusBarVisibility(boolean visibility) {
        // Hides the status bar when visibility is false and restores it when true. Below API 16 it
        // uses the window's fullscreen flag; from 16 on it uses the decor view's system UI flags.
        if (!visibility) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                // Hide the status bar; it comes back only transiently on swipe
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Log.i("2toggleFullScreen","API<16");
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                Log.i("2toggleFullScreen","API>=16");
                View decorView = getWindow().getDecorView();
                int uiOptions = 0;
                // 0 clears every system UI flag set earlier.
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
    //endregion

    //region Backbutton
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press (repeat count 0). It cancels all three runnables so no
        // pending tick runs after leaving, then returns to MainActivity as the end of a session
        // does, but without updating stepofDays. Returning true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exerciseHandler.removeCallbacks(ExerciseRunnable);
            handler2.removeCallbacks(runnable2);
            handler3.removeCallbacks(runnable3);
            if (level>=101) {
                // The saved entry index is set one past the in-memory one. Since the next
                // session's lookup adds one more, an interrupted reading session skips ahead.
                if (Line_or_word_runned)
                {
                    IndexOf_step2TextSharpSplit++;
                    prefsEditor.putInt("IndexOf_step2TextSharpSplit", IndexOf_step2TextSharpSplit);
                    prefsEditor.commit();
                }
                Intent myIntent = new Intent(this, MainActivity.class);
                myIntent.putExtra("frame_container_name",  "FragmentStep1_2_3");
                myIntent.putExtra("step",  level-100);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
            else {
                Intent myIntent = new Intent(this, MainActivity.class);
                myIntent.putExtra("frame_container_name",  "EyeExersiceFragment");
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    @Override
    public void onPause() {
        // Every pause cancels the runnables, and nothing restarts them on resume, so a paused
        // exercise is abandoned.
        super.onPause();
        Log.i("Pausing","pauuuuuuuuuuuuuuuuuuuuuuuuse");
        exerciseHandler.removeCallbacks(ExerciseRunnable);
        handler2.removeCallbacks(runnable2);
        handler3.removeCallbacks(runnable3);
        if (isFinishing()) {
            //the end or the back key has already left for the main screen
            return;
        }
        // A pause that is not part of finishing leaves the same way as the back key, including the
        // saved-index bump after reading steps.
        if (level>=101) {
            if (Line_or_word_runned)
            {
                IndexOf_step2TextSharpSplit++;
                prefsEditor.putInt("IndexOf_step2TextSharpSplit", IndexOf_step2TextSharpSplit);
                prefsEditor.commit();
            }
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name",  "FragmentStep1_2_3");
            myIntent.putExtra("step",  level-100);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        else {
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name",  "EyeExersiceFragment");
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the four typed arrays obtained in onCreate; SelectImageContentId recycles its
        // own array on every call.
        super.onDestroy();
        imagesTypeArray.recycle();
        imagesZigZagTypeArray.recycle();
        imageViewPicturesTypedArray.recycle();
        ImageViewPicturesContentTypedArray.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("resume","resummmmmmmmmmmmmmmmmmmmmmmmmmmmme");
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Refreshes the width that line fitting measures against, whenever focus is gained or
        // lost; GetLineCount reads whatever value is current at each tick.
        super.onWindowFocusChanged(hasFocus);
        //region Geting textViewWordLine
        textViewWordLine2Width=textViewWordLine.getWidth();
        textViewWordLine2Height=textViewWordLine.getHeight();
        Log.i("SR","textViewWordLine2Width: "+String.valueOf(textViewWordLine2Width));
        //endregion
    }

    /**
     * Returns the height of one line in textView's paint, taken from a StaticLayout of a
     * one-character sample. It runs from onCreate, so the width passed is whatever
     * textViewWordLine2Width holds at that moment.
     */
    private int CalculateOneLineHeight(TextView textView) {
        String s="م";
        StaticLayout layout = new StaticLayout(s, textView.getPaint(), textViewWordLine2Width , Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int height= layout.getHeight();
        return height;
    }

    /**
     * One step of the chain: the state to run and the TIMELEVEL value that ExerciseRunnable maps
     * to real delays.
     */
    public class Info {
        public MainActivity.EYE_EXERCISE_STATE state;
        public int delayTime;

        public Info(MainActivity.EYE_EXERCISE_STATE _state, int _delayTime) {
            this.state = _state;
            this.delayTime=_delayTime;
        }
    }
}
