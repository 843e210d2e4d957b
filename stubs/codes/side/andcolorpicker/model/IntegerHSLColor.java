// Stand-in for AndColorPicker (codes.side:andcolorpicker), which no Maven registry serves.
package codes.side.andcolorpicker.model;

/**
 * An HSL colour with alpha: hue 0..360 (default 0), saturation 0..100 (default 100), lightness
 * 0..100 (default 50), alpha 0..255 (default 255).
 */
public class IntegerHSLColor extends IntegerColor {

    public enum Component {
        H(0, 0, 360), S(100, 0, 100), L(50, 0, 100), A(255, 0, 255);

        public final int defaultValue;
        public final int minValue;
        public final int maxValue;

        Component(int defaultValue, int minValue, int maxValue) {
            this.defaultValue = defaultValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        public int getIndex() {
            return ordinal();
        }
    }

    public IntegerHSLColor() {
        super(Component.values().length, new int[]{Component.H.defaultValue, Component.S.defaultValue,
                Component.L.defaultValue, Component.A.defaultValue});
    }

    /** The value of one component. */
    public int getComponent(Component component) {
        return intValues[component.getIndex()];
    }

    /** Sets one component, clamped to its range. */
    public void setComponent(Component component, int value) {
        setValue(component.getIndex(), value, component.minValue, component.maxValue);
    }

    public int getIntH() {
        return getComponent(Component.H);
    }

    public void setIntH(int value) {
        setComponent(Component.H, value);
    }

    public int getIntS() {
        return getComponent(Component.S);
    }

    public void setIntS(int value) {
        setComponent(Component.S, value);
    }

    public int getIntL() {
        return getComponent(Component.L);
    }

    public void setIntL(int value) {
        setComponent(Component.L, value);
    }

    public int getIntA() {
        return getComponent(Component.A);
    }

    public void setIntA(int value) {
        setComponent(Component.A, value);
    }

    @Override
    public float getAlpha() {
        return getIntA() / (float) Component.A.maxValue;
    }

    @Override
    public IntegerHSLColor clone() {
        IntegerHSLColor copy = new IntegerHSLColor();
        copy.setFrom(this);
        return copy;
    }
}
