// Stand-in for ExplosionField (github.com/tyrantgit/ExplosionField), which no Maven registry
// serves. It has only the members the project calls. It draws no particles: an exploded view
// shrinks and fades out, and the caller restores it afterwards.
package tyrantgit.explosionfield;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen view laid over the activity's content. It takes no touches.
 */
public class ExplosionField extends View {

    private static final long DURATION = 150L;

    private final List<View> mExplosions = new ArrayList<>();

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * Shrinks the view to nothing and fades it out over 150 ms. The view keeps its place in the
     * layout, so resetting its scale and alpha shows it again.
     */
    public void explode(View view) {
        mExplosions.add(view);
        view.animate()
                .setDuration(DURATION)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .start();
        invalidate();
    }

    /**
     * Stops the explosions still running and forgets every exploded view.
     */
    public void clear() {
        for (View view : mExplosions) {
            view.animate().cancel();
        }
        mExplosions.clear();
        invalidate();
    }
}
