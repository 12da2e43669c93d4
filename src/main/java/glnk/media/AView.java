/*
 * A View that hands its drawing to an attached renderer; until a renderer is attached, only the
 * default View drawing runs.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View that shows the frames of a GlnkAViewRender. The renderer attaches itself in its
 * constructor (setAViewRender) and calls postInvalidate when native code has written a new frame
 * into its bitmap; each draw pass then hands the canvas to the renderer.
 */
public class AView extends View {

    private GlnkAViewRender mAViewRender = null;

    public AView(Context context) {
        super(context);
    }

    public void setAViewRender(GlnkAViewRender render) {
        mAViewRender = render;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A draw pass that runs before a renderer is attached, or after null has been set, draws
        // only what super.onDraw draws.
        if (mAViewRender != null) {
            mAViewRender.onRender(canvas);
        }
    }
}
