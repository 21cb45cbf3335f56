/*
 * Stand-in for the afzkl colorpickerview library's ColorPickerView: the library is not served on
 * Maven Central. A saturation/value square for the current hue, a hue bar beside it and an
 * optional alpha bar below; touching a region picks from it.
 */
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int REGION_NONE = 0;
    private static final int REGION_SAT_VAL = 1;
    private static final int REGION_HUE = 2;
    private static final int REGION_ALPHA = 3;

    private final float density;
    private final Paint fillPaint = new Paint();
    private final Paint markerPaint = new Paint();
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();

    // The colour as last set or picked; the HSV/alpha fields are derived from it and are only
    // turned back into a colour when a touch changes them.
    private int color = Color.WHITE;
    private float hue;
    private float sat;
    private float val = 1f;
    private int alpha = 0xff;

    private boolean alphaSliderVisible;
    private int touchRegion = REGION_NONE;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setAntiAlias(true);
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.WHITE);
    }

    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.color = color;
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        alpha = Color.alpha(color);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    public int getColor() {
        return color;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        layoutRegions(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float square = 200 * density;
        float width = getPaddingLeft() + getPaddingRight() + square + gap() + hueBarWidth();
        float height = getPaddingTop() + getPaddingBottom() + square;
        if (alphaSliderVisible) {
            height += gap() + alphaBarHeight();
        }
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
                resolveSize((int) height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRegions(w, h);
    }

    private void layoutRegions(int w, int h) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = w - getPaddingRight();
        float bottom = h - getPaddingBottom();
        if (alphaSliderVisible) {
            alphaRect.set(left, bottom - alphaBarHeight(), right, bottom);
            bottom = alphaRect.top - gap();
        } else {
            alphaRect.setEmpty();
        }
        hueRect.set(right - hueBarWidth(), top, right, bottom);
        satValRect.set(left, top, hueRect.left - gap(), bottom);
    }

    private float gap() {
        return 10 * density;
    }

    private float hueBarWidth() {
        return 30 * density;
    }

    private float alphaBarHeight() {
        return 20 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        drawSatVal(canvas);
        drawHue(canvas);
        if (alphaSliderVisible && alphaRect.width() > 0 && alphaRect.height() > 0) {
            drawAlpha(canvas);
        }
    }

    private void drawSatVal(Canvas canvas) {
        RectF r = satValRect;
        int hueColor = Color.HSVToColor(new float[] {hue, 1f, 1f});
        Shader valShader = new LinearGradient(r.left, r.top, r.left, r.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(r.left, r.top, r.right, r.top,
                Color.WHITE, hueColor, Shader.TileMode.CLAMP);
        fillPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(r, fillPaint);
        fillPaint.setShader(null);

        float x = r.left + sat * r.width();
        float y = r.top + (1f - val) * r.height();
        canvas.drawCircle(x, y, 5 * density, markerPaint);
    }

    private void drawHue(Canvas canvas) {
        RectF r = hueRect;
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[] {(360f - i * 60f) % 360f, 1f, 1f});
        }
        fillPaint.setShader(new LinearGradient(r.left, r.top, r.left, r.bottom,
                colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(r, fillPaint);
        fillPaint.setShader(null);

        float y = r.top + (1f - hue / 360f) * r.height();
        canvas.drawLine(r.left, y, r.right, y, markerPaint);
    }

    private void drawAlpha(Canvas canvas) {
        RectF r = alphaRect;
        int opaque = Color.HSVToColor(new float[] {hue, sat, val});
        fillPaint.setColor(Color.LTGRAY);
        canvas.drawRect(r, fillPaint);
        fillPaint.setShader(new LinearGradient(r.left, r.top, r.right, r.top,
                opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(r, fillPaint);
        fillPaint.setShader(null);

        float x = r.left + alpha / 255f * r.width();
        canvas.drawLine(x, r.top, x, r.bottom, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (satValRect.contains(x, y)) {
                    touchRegion = REGION_SAT_VAL;
                } else if (hueRect.contains(x, y)) {
                    touchRegion = REGION_HUE;
                } else if (alphaSliderVisible && alphaRect.contains(x, y)) {
                    touchRegion = REGION_ALPHA;
                } else {
                    touchRegion = REGION_NONE;
                    return false;
                }
                pick(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchRegion == REGION_NONE) {
                    return false;
                }
                pick(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = touchRegion != REGION_NONE;
                touchRegion = REGION_NONE;
                return handled;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        if (touchRegion == REGION_SAT_VAL) {
            sat = fraction(x, satValRect.left, satValRect.width());
            val = 1f - fraction(y, satValRect.top, satValRect.height());
        } else if (touchRegion == REGION_HUE) {
            // Hue runs over [0, 360); the top of the bar stays just below 360.
            hue = Math.min(359.9f, 360f * (1f - fraction(y, hueRect.top, hueRect.height())));
        } else if (touchRegion == REGION_ALPHA) {
            alpha = Math.round(255 * fraction(x, alphaRect.left, alphaRect.width()));
        }
        color = Color.HSVToColor(alpha, new float[] {hue, sat, val});
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    private static float fraction(float position, float start, float length) {
        return Math.max(0f, Math.min(1f, (position - start) / length));
    }
}
