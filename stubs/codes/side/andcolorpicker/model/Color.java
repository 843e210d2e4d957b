// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.model;

/** A colour held by the pickers, in some colour model. */
public interface Color {
    /** The alpha, from 0 to 1. */
    float getAlpha();
}
