// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.model;

/** A colour as whole-number components, each kept inside its own range. */
public abstract class IntegerColor implements Color {
    protected final int[] intValues;

    protected IntegerColor(int componentsCount, int[] defaultValues) {
        intValues = new int[componentsCount];
        if (defaultValues != null) {
            System.arraycopy(defaultValues, 0, intValues, 0, Math.min(componentsCount, defaultValues.length));
        }
    }

    /** Sets one component, clamped to min..max. */
    protected void setValue(int index, int value, int minValue, int maxValue) {
        intValues[index] = Math.max(minValue, Math.min(maxValue, value));
    }

    public void copyValuesTo(int[] array) {
        System.arraycopy(intValues, 0, array, 0, Math.min(array.length, intValues.length));
    }

    public void setFrom(IntegerColor color) {
        color.copyValuesTo(intValues);
    }
}
