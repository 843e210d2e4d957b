/*
 * Reads the item children of a shape state-list XML element into a ProviderFactory used as a
 * growing buffer. For each item, a ShapeAppearanceModel comes from its shape references and a
 * state set comes from its other attributes. The constructor then snapshots the factory's count,
 * default model and parallel arrays. inflateItems must run before the constructor, and the
 * factory's secondary and tertiary slots must already hold arrays.
 */
package app.ui.outline;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import app.res.ShapeStyleable;

import com.galreria.ultimatechallenge.pushups.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateListInflater {
    public final int stateCount;
    public final ShapeAppearanceModel defaultState;
    public final int[][] stateSets;
    public final ShapeAppearanceModel[] stateDrawables;

    /**
     * The arrays are taken by reference, so they may be longer than stateCount; only the first
     * stateCount entries are filled.
     */
    public StateListInflater(ProviderFactory factory) {
        super();
        this.stateCount = factory.kind;
        this.defaultState = (ShapeAppearanceModel)factory.primary;
        this.stateSets = (int[][])factory.secondary;
        this.stateDrawables = (ShapeAppearanceModel[])factory.tertiary;
    }

    public static void inflateItems(ProviderFactory factory, Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Items count only at one level below the element the parser is on when this is called.
        int innerDepth = parser.getDepth() + 1;

        while(true) {
            int type = parser.next();
            // Type 1 is END_DOCUMENT, type 3 is END_TAG and type 2 is START_TAG. Leaving at an end
            // tag shallower than the items stops at the closing of the parent.
            if (type == 1) {
                return;
            }

            int depth = parser.getDepth();
            if (depth < innerDepth && type == 3) {
                break;
            }

            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] styleable = ShapeStyleable.attrs;
                TypedArray array;
                // Without a theme, attributes are read unthemed from the resources.
                if (theme == null) {
                    array = resources.obtainAttributes(attrs, styleable);
                } else {
                    array = theme.obtainStyledAttributes(attrs, styleable, 0, 0);
                }

                // The model is built from the first two resource ids in the styleable, and 0 is
                // used when one is absent. The array is recycled only after both are read.
                ShapeAppearanceModel model = ShapeAppearanceModel.builder(context, array.getResourceId(0, 0), array.getResourceId(1, 0), new EdgeTreatmentFactory(0)).build();
                array.recycle();
                int attributeCount = attrs.getAttributeCount();
                int[] states = new int[attributeCount];
                int stateIndex = 0;

                // Every attribute other than the shape references becomes a state; false values are stored negated.
                for(int attribute = 0; attribute < attributeCount; ++attribute) {
                    int nameResource = attrs.getAttributeNameResource(attribute);
                    if (nameResource != R.attr.shapeAppearance && nameResource != R.attr.shapeAppearanceOverlay) {
                        int nextIndex = stateIndex + 1;
                        // A false state is stored negated, so a pressed attribute set to false is
                        // stored as the negative of its id.
                        if (!attrs.getAttributeBooleanValue(attribute, false)) {
                            nameResource = -nameResource;
                        }

                        states[stateIndex] = nameResource;
                        stateIndex = nextIndex;
                    }
                }

                // Trimming keeps only the first stateIndex entries, dropping the unused tail left
                // by skipped shape attributes.
                int[] trimmedStates = StateSet.trimStateSet(states, stateIndex);
                int count = factory.kind;
                // The first item, or any item with no states, becomes the default model, and a
                // later stateless item replaces an earlier default.
                if (count == 0 || trimmedStates.length == 0) {
                    factory.primary = model;
                }

                int[][] currentSets = (int[][])factory.secondary;
                // The arrays grow by 10 when full: with count 10 and length 10, both are
                // reallocated to 20 and the 10 entries are copied.
                if (count >= currentSets.length) {
                    int newSize = count + 10;
                    int[][] grownSets = new int[newSize][];
                    System.arraycopy(currentSets, 0, grownSets, 0, count);
                    factory.secondary = grownSets;
                    ShapeAppearanceModel[] grownModels = new ShapeAppearanceModel[newSize];
                    System.arraycopy((ShapeAppearanceModel[])factory.tertiary, 0, grownModels, 0, count);
                    factory.tertiary = grownModels;
                }

                currentSets = (int[][])factory.secondary;
                int index = factory.kind;
                currentSets[index] = trimmedStates;
                ((ShapeAppearanceModel[])factory.tertiary)[index] = model;
                // The item is added at the old count, and kind advances so the next item goes
                // after it.
                factory.kind = index + 1;
            }
        }
    }
}
