// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.alpha;

import android.content.Context;
import android.util.AttributeSet;

import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

/** A bar for the alpha (0..255) of an HSL colour. */
public class HSLAlphaColorPickerSeekBar extends ColorSeekBar<IntegerHSLColor> {

    public HSLAlphaColorPickerSeekBar(Context context) {
        super(context);
        refresh();
    }

    public HSLAlphaColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public HSLAlphaColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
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
     * Only the bar's range is set here, and the bar gets no alpha gradient track, unlike
     * AndColorPicker, whose alpha bar paints its range of transparency.
     */
    @Override
    protected void refreshProperties() {
        setMax(IntegerHSLColor.Component.A.maxValue);
    }

    @Override
    protected void refreshInternalPickedColorFromProgress() {
        internalPickedColor.setIntA(getProgress());
    }

    @Override
    protected int componentValue() {
        return internalPickedColor.getIntA();
    }
}
