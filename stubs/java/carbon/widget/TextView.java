package carbon.widget;

// Stand-in for the Carbon UI library's TextView: a platform TextView whose elevation shadow
// colour is drawn as a bar along its bottom edge (no bar for colour 0), and whose touch margin
// widens the area that takes its touches.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

public class TextView extends android.widget.TextView {

    private final Paint shadowPaint = new Paint();
    private final Rect touchMargin = new Rect();

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setElevationShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    public void setTouchMargin(int left, int top, int right, int bottom) {
        touchMargin.set(left, top, right, bottom);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (touchMargin.left != 0 || touchMargin.top != 0 || touchMargin.right != 0 || touchMargin.bottom != 0) {
            Rect area = new Rect(left - touchMargin.left, top - touchMargin.top, right + touchMargin.right, bottom + touchMargin.bottom);
            ((View) getParent()).setTouchDelegate(new TouchDelegate(area, this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowPaint.getColor() != 0) {
            float h = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), shadowPaint);
        }
    }
}
