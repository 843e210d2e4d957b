/*
 * Lets the user choose the streak widget's background colour and display options, with a live
 * preview filled from the first active exercise. The stored RGB colour is converted to HSL for the
 * four colour bars. Each pick updates the shared mColor, and setBarColours then pushes it back to
 * every bar and repaints the preview. Unless mSaveColour is off, setBarColours also saves the RGB
 * colour to User and asks StreakWidgetProvider to update. The preview chart is drawn offscreen
 * into a bitmap sized from the measured preview view, so it is drawn only after a layout pass;
 * checkboxes save their flags to User directly.
 */
package com.galreria.ultimatechallenge;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.galreria.ultimatechallenge.databinding.FragmentWidgetColorBinding;

import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

/**
 * Settings screen that previews the streak widget. The user picks an HSLA colour on four bars.
 * Each pick saves the RGB colour to User; the alpha bar and Reset also save the alpha. The preview is
 * filled from the first active exercise.
 */
public class WidgetColourFragment extends Fragment {

    private FragmentWidgetColorBinding mBinding;

    // HSLA components: 0 hue, 1 saturation, 2 lightness, 3 alpha
    IntegerHSLColor mColor;
    /**
     * Measured size of the preview chart view; both stay 0 until the first pre-draw callback, and
     * updateGraph falls back to 640 by 300 until then.
     */
    private int mChartWidth;
    private int mChartHeight;
    /**
     * When false, setBarColours only repaints and does not write the colour to User or request a
     * widget update.
     */
    private boolean mSaveColour = true;

    private User mUser;
    private Exercise mExercise;

    /**
     * The arguments bundle is empty; all data comes from User and ExerciseHandler in onCreate.
     */
    public static WidgetColourFragment newInstance() {
        WidgetColourFragment fragment = new WidgetColourFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User and the preview exercise are loaded only while attached to an activity.
        // onCreateView reads both without a check, and the preview needs at least one active
        // exercise at index 0.
        if (getActivity() != null) {
            mUser = User.get(requireActivity());
            mExercise = ExerciseHandler.get(requireActivity()).getActiveExercises().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = FragmentWidgetColorBinding.inflate(inflater, container, false);

        // rgbToHsl masks out any top byte, so only the RGB part of the stored colour reaches the
        // bars; alpha comes from its own setting.
        int streakColor = mUser.getWidgetColor();
        int streakAlpha = mUser.getWidgetAlpha();

        mColor = new IntegerHSLColor();

        // rgbToHsl yields hue in degrees and saturation and lightness as 0-1 fractions. The bars
        // take whole numbers, so hue is truncated to degrees and the fractions to whole percent,
        // e.g. 0xFF00FF gives 300, 100, 50.
        float[] hsl = new float[3];
        rgbToHsl(streakColor,hsl);
        mColor.setIntH((int) hsl[0]);
        mColor.setIntS((int) (hsl[1]*100));
        mColor.setIntL((int) (hsl[2]*100));
        mColor.setIntA(streakAlpha);

        // The first fill only shows the stored colour, so it is not saved back.
        mSaveColour = false;
        setBarColours();
        mSaveColour = true;

        // Each bar's listener acts only on onColorPicked and copies just that bar's component into
        // mColor. It then calls setBarColours, so the other bars show the new combined colour and
        // the RGB value is saved.
        mBinding.hueSeekBar.addListener(new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
            @Override
            public void onColorChanged(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selection) {
            }

            @Override
            public void onColorPicking(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selection, boolean fromUser) {
            }

            @Override
            public void onColorPicked(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor cur_col, int value, boolean fromUser) {
                mColor.setIntH(cur_col.getIntH());
                setBarColours();
            }
        });

        mBinding.lightnessSeekBar.addListener(new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
            @Override
            public void onColorChanged(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selectValue) {
            }

            @Override
            public void onColorPicking(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selectValue, boolean fromUser) {
            }

            @Override
            public void onColorPicked(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor cur_col, int value, boolean fromUser) {
                mColor.setIntL(cur_col.getIntL());
                setBarColours();
            }
        });

        mBinding.saturationSeekBar.addListener(new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
            @Override
            public void onColorChanged(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selection) {
            }

            @Override
            public void onColorPicking(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selection, boolean fromUser) {
            }

            @Override
            public void onColorPicked(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor cur_col, int value, boolean fromUser) {
                mColor.setIntS(cur_col.getIntS());
                setBarColours();
            }
        });

        mBinding.alphaSeekBar.addListener(new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
            @Override
            public void onColorChanged(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor currentColor, int selection) {
            }

            @Override
            public void onColorPicking(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor mColorCurrent, int selection, boolean fromUser) {
            }

            @Override
            public void onColorPicked(ColorSeekBar<IntegerHSLColor> colorPickerView, IntegerHSLColor cur_col, int selection, boolean fromUser) {
                // Alpha is saved here directly because setBarColours saves only the RGB part.
                mUser.setWidgetAlpha(cur_col.getIntA());
                mColor.setIntA(cur_col.getIntA());
                setBarColours();
            }
        });

        mBinding.widgetReset.setOnClickListener(view -> confirmColourReset(view));

        // Checkbox states come from User; the single-exercise option is hidden in single-screen
        // mode.
        mBinding.showStats.setChecked(mUser.isWidgetStats());
        mBinding.showGraphAve.setChecked(mUser.isWidgetGraphAve());
        mBinding.singleExercise.setChecked(mUser.isWidgetSingle());
        mBinding.singleExercise.setVisibility(mUser.isSingleScreenApp() ? View.GONE : View.VISIBLE);

        // The preview shows either the stats block or the streak-only row, never both, as chosen
        // by the stats setting.
        mBinding.widgetItemSettings.widgetStatsLl.setVisibility(mUser.isWidgetStats() ? View.VISIBLE :View.GONE);
        mBinding.widgetItemSettings.widgetStreakValue.setText(String.valueOf(mExercise.getStreak()));
        mBinding.widgetItemSettings.widgetStreakLl.setVisibility(mUser.isWidgetStats() ? View.GONE :View.VISIBLE);

        mBinding.widgetItemSettings.stats1Value.setText(mExercise.formatOutput(mExercise.getDailyRecord()));
        mBinding.widgetItemSettings.stats2Value.setText(String.valueOf(mExercise.getStreak()));
        mBinding.widgetItemSettings.stats3Value.setText(mExercise.formatOutput(mExercise.getAllTimeTotal()));
        mBinding.widgetItemSettings.stats4Value.setText(mExercise.formatOutput(mExercise.getSevenDayAve()));
        // The active-days percentage is rounded to a whole number with a percent sign, e.g. 87.6
        // becomes 88%.
        mBinding.widgetItemSettings.stats5Value.setText(String.format(Locale.getDefault(),"%.0f%%", mExercise.getChallengeActiveDaysPercentage()));

        mBinding.widgetItemSettings.widgetCompleted.setText(mExercise.formatOutput(mExercise.getTodaysCompleted()));
        mBinding.widgetItemSettings.widgetTarget.setText(mExercise.formatOutput(mExercise.getTodaysTarget()));

        mBinding.showStats.setOnClickListener(view -> toggleWidgetStats(view));
        mBinding.showGraphAve.setOnClickListener(view -> toggleGraphAverage(view));
        mBinding.singleExercise.setOnClickListener(view -> toggleSingleExercise(view));

        showEmoji();

        // The chart needs the preview view's measured size, which is unknown until after layout.
        updateGraphAfterRedraw();

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * Callers set mColor first. All four bars get the same object, so they stay in step with one
     * another.
     */
    public void setBarColours(){

        mBinding.hueSeekBar.setPickedColor(mColor);
        mBinding.saturationSeekBar.setPickedColor(mColor);
        mBinding.lightnessSeekBar.setPickedColor(mColor);
        mBinding.alphaSeekBar.setPickedColor(mColor);

        int rgbPickedColor = hslToRgb(mColor);

        // Alpha goes in the top byte, and rgbPickedColor never exceeds 0xFFFFFF, so the addition
        // acts as a bitwise OR. For example, alpha 120 (0x78) with 0x424242 gives 0x78424242.
        mBinding.widgetItemSettings.widgetItemContainer.setBackgroundColor((mColor.getIntA() << 24) + rgbPickedColor);
        // Stats visibility is reapplied from the checkbox on each colour change.
        mBinding.widgetItemSettings.widgetStatsLl.setVisibility(mBinding.showStats.isChecked() ? View.VISIBLE : View.GONE);

        if (mSaveColour) {
            mUser.setWidgetColor(rgbPickedColor);
            // A refresh is requested on every saved pick, so the placed widget follows the colour
            // as it is chosen.
            StreakWidgetProvider.requestUpdate(mBinding.getRoot().getContext());
        }
    }

    void confirmColourReset(View view){

        // Reset restores a dark grey at alpha 120. Rounding to whole percent shifts it: 0x424242
        // has lightness 66/255 ≈ 0.259, stored as 25, and hslToRgb turns 0.25 into 64 per channel,
        // so the saved colour is 0x404040.
        float[] hsl = new float[3];
        rgbToHsl(0x424242,hsl);
        mColor.setIntH((int) hsl[0]);
        mColor.setIntS((int) (hsl[1]*100));
        mColor.setIntL((int) (hsl[2]*100));
        mColor.setIntA(120);
        mUser.setWidgetAlpha(120);

        // mSaveColour is true here, so this also saves the grey and refreshes the widget.
        setBarColours();
        // The offer to remove widgets is skipped in single-screen mode and when the fragment is
        // detached.
        if (!mUser.isSingleScreenApp() &&  getActivity() != null) {
            // Duration 0 is Snackbar.LENGTH_LONG; the OK action runs removeWidgets.
            Snackbar actionTarget = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.perform_widget_reset, 0);
            actionTarget.setAction(R.string.ok, v -> removeWidgets(v));
            actionTarget.show();
        }

    }

    void removeWidgets(View view){

        if (getActivity() != null) {
            // Collects the ids of the widgets bound to StreakWidgetProvider and deletes each
            // through an AppWidgetHost with host id 0; with no widgets placed, the loop does
            // nothing.
            int[] appWidgetIds = AppWidgetManager.getInstance(getActivity().getApplicationContext())
                    .getAppWidgetIds(new ComponentName(getActivity().getApplicationContext(), StreakWidgetProvider.class));
            AppWidgetHost host = new AppWidgetHost(getActivity().getApplicationContext(), 0);
            for (int appWidgetId : appWidgetIds) {
                host.deleteAppWidgetId(appWidgetId);
            }
        }

    }

    void toggleWidgetStats(View view){

        mUser.setWidgetStats(mBinding.showStats.isChecked());
        mBinding.widgetItemSettings.widgetStatsLl.setVisibility(mBinding.showStats.isChecked() ? View.VISIBLE :View.GONE);
        mBinding.widgetItemSettings.widgetStreakLl.setVisibility(mBinding.showStats.isChecked() ? View.GONE :View.VISIBLE);

        // Swapping the stats and streak rows changes the layout, and drawGraph receives the stats
        // flag. The chart therefore waits for the next measure instead of reusing the old size.
        updateGraphAfterRedraw();

    }

    void toggleGraphAverage(View view){

        mUser.setWidgetGraphAve(mBinding.showGraphAve.isChecked());
        // Only the chart content changes, so it is redrawn at once with the cached size.
        updateGraph();

    }

    void toggleSingleExercise(View view){

        // The value is only saved; the preview shows one exercise either way.
        mUser.setWidgetSingle(mBinding.singleExercise.isChecked());

    }

    /**
     * Converts the HSL values of the colour to a single RGB int for the widget.
     * @param color Color object containing HSLA set by user
     * @return Int representation of the RGB value
     */
    private int hslToRgb(IntegerHSLColor color){

        float h = color.getIntH();
        float s = color.getIntS();
        float l = color.getIntL() ;

        s = s / 100;
        l = l / 100;

        // Chroma c, sector hp (0-6) and second component x follow the standard HSL formula. The
        // sector picks which channels get c and x, and m lifts all three to the target lightness.
        // E.g. H 120, S 100, L 50 gives c 1, hp 2, x 0; branch hp < 3 sets g 1, b 0, and m 0, so
        // 0x00FF00.
        float c = (1 - Math.abs(2 * l - 1)) * s;
        float hp = h / 60.0f;
        float x = c * (1 - Math.abs(hp % 2.0f - 1));
        float rInit = 0.0f, gInit = 0.0f, bInit = 0.0f;

        if (hp < 1.0f) {
            rInit = c;
            gInit = x;
        } else if (hp < 2.0f) {
            rInit = x;
            gInit = c;
        } else if (hp < 3.0f) {
            gInit = c;
            bInit = x;
        } else if (hp < 4.0f) {
            gInit = x;
            bInit = c;
        } else if (hp < 5.0f) {
            rInit = x;
            bInit = c;
        } else {
            rInit = c;
            bInit = x;
        }

        float m = l - 0.5f * c;

        // Adding 0.5 before the int cast rounds each channel to the nearest 0-255 value; the
        // result has no alpha byte.
        return ((int) ((rInit + m) * 255 + 0.5f) << 16)
                | ((int) ((gInit + m) * 255 + 0.5f) << 8)
                |  (int) ((bInit + m) * 255 + 0.5f);

    }

    /**
     * Helper method to convert a widget's rgb int to hsl
     * @param rgb int RGB value to convert to a float HSL array
     * @param hsl float array to store the converted values
     */
    public static void rgbToHsl(int rgb, float hsl[]){

        float hue, brightness, saturation;

        // The masks drop any alpha byte, and each channel becomes a 0-1 fraction.
        float r = ((rgb & 0xFF0000) >> 16) / 255.0f;
        float g = ((rgb & 0x00FF00) >> 8) / 255.0f;
        float b = (rgb & 0x0000FF) / 255.0f;

        // Get the maximum value of the set rgb
        float cmax = Math.max(r, g);
        if(b > cmax){
            cmax = b;
        }

        // Get the minimum value of the set rgb
        float cmin = Math.min(r, g);
        if(b < cmin){
            cmin = b;
        }

        // Lightness is the midpoint of the largest and smallest channel.
        brightness = ((cmax + cmin) / 2.0f);

        float delta = cmax - cmin;

        // Hue is taken from whichever channel is largest, as a sector from 0 to 6 that is scaled
        // to degrees below; a grey (delta 0) gets hue 0.
        if (delta == 0) {
            hue = 0.0f;
        } else if (cmax == r) {
            hue = (g - b) / delta;
            // A red-led colour with blue above green gives a negative sector, which is wrapped
            // into 5-6: 0xFF00FF gives -1 + 6 = 5, which is 300 degrees.
            if (hue < 0) {
                hue += 6.0f;
            }
        } else if (cmax == g) {
            hue = ((b - r) / delta) + 2.0f;
        } else if (cmax == b) {
            hue = ((r - g) / delta) + 4.0f;
        } else {
            hue = 0;
        }

        hue *= 60.0f;

        // Greys get saturation 0. This guard also avoids dividing by zero at pure black or white,
        // where 1 - |2l - 1| is 0.
        if(delta == 0){
            saturation = 0;
        } else {
            saturation = (delta / (1 - Math.abs(2 * brightness - 1)));
        }

        // Set values to be retrieved by the calling method
        hsl[0] = hue;
        hsl[1] = saturation;
        hsl[2] = brightness;

    }

    private void updateGraph(){

        // The chart is never added to the view tree. It is measured and laid out by hand so that
        // getChartBitmap has a size to render at.
        CombinedChart chart = new CombinedChart(getActivity());
        // Before the first measure both sizes are 0, so 640 by 300 px is used.
        int chartWidth = (mChartWidth == 0 ? 640 : mChartWidth);
        StreakRemoteViewsFactory.drawGraph(chart, mExercise, 0, getActivity(), 340, mUser.isWidgetStats(), mUser.isWidgetGraphAve());
        int specWidth = View.MeasureSpec.makeMeasureSpec(chartWidth, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(mChartHeight == 0 ? 300 : mChartHeight, View.MeasureSpec.EXACTLY);

        chart.measure(specWidth, specHeight);
        chart.layout(0,0, chart.getMeasuredWidth(), chart.getMeasuredHeight());

        Bitmap chartImage = chart.getChartBitmap();
        // The tint is cleared so the chart bitmap shows in its own colours.
        mBinding.widgetItemSettings.widgetChart.setImageTintList(null);
        mBinding.widgetItemSettings.widgetChart.setImageBitmap(chartImage);

    }

    private void updateGraphAfterRedraw(){
        // Observer needed to perform the drawing once the width and height of the chart is returned.
        mBinding.widgetItemSettings.widgetChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The listener removes itself first, so each call draws the chart once.
                mBinding.widgetItemSettings.widgetChart.getViewTreeObserver().removeOnPreDrawListener(this);

                mChartWidth = mBinding.widgetItemSettings.widgetChart.getMeasuredWidth();
                mChartHeight = mBinding.widgetItemSettings.widgetChart.getMeasuredHeight();
                updateGraph();
                // Returning true lets the current frame draw.
                return true;
            }
        });

    }

    public void showEmoji() {
        Configuration config = getResources().getConfiguration();
        float scalePx = getResources().getDimension(R.dimen.widget_stats_emoji);
        // Title size is the dimension in px times 1.2, divided by the font scale, and is set in px
        // so it is not scaled again. For example, 30 px at font scale 1.5 gives 24 px.
        float scalePt = 1.2f / config.fontScale;
        mBinding.widgetItemSettings.stats1Title.setText(getString(R.string.record_emoji_only));
        mBinding.widgetItemSettings.stats2Title.setText(getString(R.string.streak_emoji_only));
        mBinding.widgetItemSettings.stats3Title.setText(getString(R.string.total_emoji_only));
        mBinding.widgetItemSettings.stats4Title.setText(getString(R.string.average_emoji));
        mBinding.widgetItemSettings.stats5Title.setText(getString(R.string.active_emoji_only));
        mBinding.widgetItemSettings.stats1Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePx * scalePt);
        mBinding.widgetItemSettings.stats2Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePx * scalePt);
        mBinding.widgetItemSettings.stats3Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePx * scalePt);
        mBinding.widgetItemSettings.stats4Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePx * scalePt);
        mBinding.widgetItemSettings.stats5Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePx * scalePt);
    }

}
