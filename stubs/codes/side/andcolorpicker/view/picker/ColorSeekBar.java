// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import codes.side.andcolorpicker.model.Color;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A seek bar that edits one component of a colour. It holds the picked colour: setting it moves
 * the bar to that component; moving the bar changes the component. Listeners hear every change
 * (onColorChanged), each user move (onColorPicking), and the end of a pick (onColorPicked): when
 * a drag ends, or at once for a change made without a drag (keys, setProgress). Setting the picked
 * colour is not a pick.
 */
public abstract class ColorSeekBar<C extends Color> extends AppCompatSeekBar {

    public interface OnColorPickListener<S extends ColorSeekBar<C>, C extends Color> {
        void onColorPicking(S picker, C color, int value, boolean fromUser);

        void onColorPicked(S picker, C color, int value, boolean fromUser);

        void onColorChanged(S picker, C color, int value);
    }

    private final Set<OnColorPickListener<ColorSeekBar<C>, C>> mListeners = new LinkedHashSet<>();
    protected C internalPickedColor;
    private boolean mTracking;
    private boolean mSettingColor;

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        internalPickedColor = createColor();
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSettingColor) {
                    return;
                }
                refreshInternalPickedColorFromProgress();
                notifyChanged();
                if (fromUser) {
                    notifyPicking(true);
                }
                if (!mTracking) {
                    notifyPicked(fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                notifyPicked(true);
            }
        });
    }

    /** Applies the subclass's settings (range, progress); its constructors call this last. */
    protected void refresh() {
        mSettingColor = true;
        refreshProperties();
        mSettingColor = false;
        refreshProgressFromCurrentColor();
    }

    /** A new colour in this bar's model. */
    protected abstract C createColor();

    /** A copy of a colour in this bar's model. */
    protected abstract C copyColor(C color);

    /** Sets the bar's range for the component it edits. */
    protected abstract void refreshProperties();

    /** Writes the bar's progress into the component it edits. */
    protected abstract void refreshInternalPickedColorFromProgress();

    /** The value of the component the bar edits. */
    protected abstract int componentValue();

    private void refreshProgressFromCurrentColor() {
        mSettingColor = true;
        setProgress(componentValue());
        mSettingColor = false;
    }

    /** A copy of the colour picked now. */
    public C getPickedColor() {
        return copyColor(internalPickedColor);
    }

    /** Takes all components of this colour and moves the bar to its own one. */
    public void setPickedColor(C color) {
        internalPickedColor = copyColor(color);
        refreshProgressFromCurrentColor();
        notifyChanged();
    }

    public void addListener(OnColorPickListener<ColorSeekBar<C>, C> listener) {
        mListeners.add(listener);
    }

    private void notifyChanged() {
        for (OnColorPickListener<ColorSeekBar<C>, C> listener : mListeners) {
            listener.onColorChanged(this, getPickedColor(), componentValue());
        }
    }

    private void notifyPicking(boolean fromUser) {
        for (OnColorPickListener<ColorSeekBar<C>, C> listener : mListeners) {
            listener.onColorPicking(this, getPickedColor(), componentValue(), fromUser);
        }
    }

    private void notifyPicked(boolean fromUser) {
        for (OnColorPickListener<ColorSeekBar<C>, C> listener : mListeners) {
            listener.onColorPicked(this, getPickedColor(), componentValue(), fromUser);
        }
    }
}
