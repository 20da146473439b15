// Stand-in for the circle progress library's view: draws the value (0 to 100) as an arc.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.rgb(0, 150, 136));
    }

    /**
     * Sets the value at once and redraws, where the library's view animates toward it over time.
     */
    public void setValueAnimated(float value) {
        this.value = value;
        invalidate();
    }

    public float getCurrentValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(8, 8, getWidth() - 8, getHeight() - 8, -90, value * 3.6f, false, paint);
    }
}
