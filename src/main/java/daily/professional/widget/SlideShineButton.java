/*
 * Draws a button that sweeps a translucent, tilted light band across itself. A background
 * ShineThread sleeps for delay milliseconds and then posts an invalidate. Each onDraw moves the
 * gradient by step pixels and paints it over the whole canvas, and after each full pass it waits
 * 400 ms instead of 20 ms. The thread starts only once the width is known: from onSizeChanged on
 * the first attach, and directly on later attaches or when animation is turned back on. Detaching
 * or disabling clears running and the thread reference, which ends the loop.
 */
package daily.professional.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends AppCompatButton {

    private volatile ShineThread shineThread;

    private volatile boolean running;

    private boolean attachedBefore;

    private float width;

    private LinearGradient gradient;

    private Matrix matrix;

    private Paint paint;

    private int offset = 0;

    private int step = 0;

    private int delay = 20;

    private boolean animateEnable = true;

    public SlideShineButton(Context context) {
        super(context);
        init();
    }

    public SlideShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            matrix.setTranslate(offset, 0);
            // preRotate makes the 40 degree rotation apply before the translation, so the band is
            // tilted in place and then slid sideways by offset.
            matrix.preRotate(40);
            gradient.setLocalMatrix(matrix);
            canvas.drawPaint(paint);
            offset += step;
            // The band restarts after passing 1.2 widths. For example, width 200 gives step 10, so
            // frames draw at offsets 0 to 240; offset 250 then resets to 0, giving about half a
            // second of sweep followed by the long pause.
            if (offset > width * 6 / 5) {
                offset = 0;
                delay = 400;
            } else {
                delay = 20;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animateEnable) {
            running = true;
            if (attachedBefore) {
                //on the first attach the thread is started from onSizeChanged
                if (shineThread == null) {
                    updateGradient();
                    shineThread = new ShineThread();
                    shineThread.start();
                }
            }
        }
        // The flag is set after the check, so it is still false during the first attach and the
        // start is left to onSizeChanged.
        attachedBefore = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing running ends the thread's loop after its current sleep; dropping the reference
        // lets a later attach start a new one, and stops the old one even if running is set again.
        running = false;
        shineThread = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (running && shineThread == null) {
            updateGradient();
            shineThread = new ShineThread();
            shineThread.start();
        }
    }

    private void updateGradient() {
        width = getWidth();
        step = getWidth() / 20;
        // The gradient runs from -width/4 to 0 with CLAMP, so its fully transparent end colors
        // fill everything outside the band and only the half-opaque middle shows.
        gradient = new LinearGradient(-width / 4, 0, 0, 0, new int[]{0xFAFAFA, 0x80FAFAFA, 0xFAFAFA}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setAnimateEnable(boolean animateEnable) {
        this.animateEnable = animateEnable;
        if (!this.animateEnable) {
            running = false;
            shineThread = null;
        } else {
            running = true;
            if (attachedBefore) {
                //before the first attach the thread is started from onSizeChanged
                if (shineThread == null) {
                    updateGradient();
                    shineThread = new ShineThread();
                    shineThread.start();
                }
            }
        }
    }

    private class ShineThread extends Thread {

        @Override
        public void run() {
            try {
                // delay is reread every pass, so onDraw switches between 20 ms frames and a 400 ms
                // pause. A thread that is no longer the button's current one stops.
                while (running && shineThread == this) {
                    ShineThread.sleep(delay);
                    postInvalidate();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
