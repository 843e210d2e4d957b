// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.hsl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

/**
 * A bar for the hue (0..360), saturation (0..100) or lightness (0..100) of an HSL colour. The
 * component comes from setMode or from the layout attribute app:hslMode (hue = 0, saturation = 1,
 * lightness = 2; hue when absent), which the app's res/values/attrs.xml declares.
 */
public class HSLColorPickerSeekBar extends ColorSeekBar<IntegerHSLColor> {

    public enum Mode {
        MODE_HUE(0, 360), MODE_SATURATION(0, 100), MODE_LIGHTNESS(0, 100);

        public final int minProgress;
        public final int maxProgress;

        Mode(int minProgress, int maxProgress) {
            this.minProgress = minProgress;
            this.maxProgress = maxProgress;
        }
    }

    private Mode mMode = Mode.MODE_HUE;

    public HSLColorPickerSeekBar(Context context) {
        super(context);
        refresh();
    }

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMode(context, attrs);
        refresh();
    }

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMode(context, attrs);
        refresh();
    }

    private void readMode(Context context, AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("hslMode", "attr", context.getPackageName());
        if (attrs == null || attr == 0) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int index = a.getInt(0, 0);
        a.recycle();
        if (index >= 0 && index < Mode.values().length) {
            mMode = Mode.values()[index];
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        refresh();
    }

    private IntegerHSLColor.Component component() {
        switch (mMode) {
            case MODE_SATURATION:
                return IntegerHSLColor.Component.S;
            case MODE_LIGHTNESS:
                return IntegerHSLColor.Component.L;
            default:
                return IntegerHSLColor.Component.H;
        }
    }

    @Override
    protected IntegerHSLColor createColor() {
        return new IntegerHSLColor();
    }

    @Override
    protected IntegerHSLColor copyColor(IntegerHSLColor color) {
        return color.clone();
    }

    /**
     * Only the range for the mode is set here, and the track stays a plain seek bar, unlike
     * AndColorPicker, whose HSL bars paint a gradient across the range of their component.
     */
    @Override
    protected void refreshProperties() {
        setMax(mMode.maxProgress);
    }

    @Override
    protected void refreshInternalPickedColorFromProgress() {
        internalPickedColor.setComponent(component(), getProgress());
    }

    @Override
    protected int componentValue() {
        return internalPickedColor.getComponent(component());
    }
}
