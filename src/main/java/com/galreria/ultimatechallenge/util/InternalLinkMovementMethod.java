/*
 * Lets a host intercept taps on links in a TextView. On finger-up the touch point is mapped to a
 * character offset, and if a URLSpan covers it the listener decides whether to consume the tap
 * before LinkMovementMethod's normal handling runs.
 */
package com.galreria.ultimatechallenge.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class InternalLinkMovementMethod extends LinkMovementMethod {

    private final OnLinkClickedListener mOnLinkClickedListener;

    public interface OnLinkClickedListener {

        /**
         * Return true to consume the tap so the default link handling in the superclass does not
         * run.
         */
        boolean onLinkClicked();
    }

    public InternalLinkMovementMethod(OnLinkClickedListener onLinkClickedListener) {
        mOnLinkClickedListener = onLinkClickedListener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll: x 120 with 20 padding and 30 scroll gives 130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range finds any link span that covers this single offset.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                if (mOnLinkClickedListener.onLinkClicked()) return true;
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
