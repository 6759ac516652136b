package de.sydevia.tresor.presentation.ui.layout;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * Lets the x position of this layout be read and set as a fraction of its width.
 */
public class SlidingCoordinatorLayout extends CoordinatorLayout {

    public SlidingCoordinatorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 before layout so it never divides by zero. For example, x 540 on width 1080 gives
     * 0.5.
     */
    public float getXFraction() {
        if (getWidth() == 0) return 0;
        return getX() / getWidth();
    }

    public void setXFraction(final float fraction) {
        if (getWidth() == 0) {
            // Not laid out yet: apply the position again once the width is known.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs exactly once.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    setX(fraction * getWidth());
                    return true;
                }
            });

        }
        // While the width is still 0 this sets x to 0. The pre-draw listener applies the real
        // offset later.
        setX(fraction * getWidth());
    }

}
