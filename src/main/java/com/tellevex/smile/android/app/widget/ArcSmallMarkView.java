/*
 * Draws a semicircular score gauge: a grey track over the top half, a sweep-gradient progress arc,
 * a ringed dot at the arc tip, the score or "--" in the middle, and a title with an optional
 * tappable icon. setScoreData is the entry point. It parses the value, clamps it to 0..1800 and
 * maps the mark string to state. For Success or Expired it starts two one-second animators that
 * feed progressSweep and score, and each update posts a redraw. onDraw recomputes radius and
 * center from the width on every pass. drawTitle builds the icon hit rectangle that onTouchEvent
 * tests before calling the VoidCallback.
 */
package com.tellevex.smile.android.app.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tellevex.smile.android.app.R;
import com.tellevex.smile.android.app.callback.VoidCallback;
import com.tellevex.smile.android.app.uitl.DensityUtil;

public class ArcSmallMarkView extends View {

    private Paint arcPaint;
    private Paint progressPaint;
    private Paint labelPaint;
    private Paint valuePaint;
    private Paint dotPaint;
    private float centerX;
    private float centerY;
    private int arcColor;
    private int inactiveColor;
    private int activeColor;
    private int labelColor;
    private int valueSize;
    private int labelSize;
    private int titleSize;
    private Bitmap icon;
    private int iconWidth;
    private int iconHeight;
    /**
     * Degrees clockwise from three o'clock: the track starts at nine o'clock and sweeps 180 over
     * the top. progressSweep is the filled part, from 0 to 180 as set by setScoreData.
     */
    private float startAngle = 180f, sweepAngle = 180f, progressSweep = 0f,strokeWidth = 7f;
    private int defaultColor = Color.parseColor("#00C851");
    /**
     * Both are overwritten in initAttributes with dipToPx values. padding is also the unit for the
     * title, score and dot offsets.
     */
    private float padding = 8, dotStrokeWidth = 2;
    private String lowerBound = "300";
    private String upperBound = "1800";
    private int score = 0;
    private String title = "薪友值";
    private float textWidth = 0f;
    private int state = 0; //状态 0 notDone, 1 success, 2 expired, 3 其他
    private boolean showIcon = false;
    private int trackLength = 0;
    /**
     * Horizontal half-width of the arc's oval; onDraw sets it and drawDot reads it for the dot's
     * x.
     */
    private float radius = 0f;

    //渐变颜色
    private final int[] gradientColors = {Color.parseColor("#FF0000"), Color.parseColor("#FF7E01"),
            Color.parseColor("#FDE500"), Color.parseColor("#02FF00"),
            Color.parseColor("#0A9664"), Color.parseColor("#14C654")};
    /**
     * Refilled in drawProgressArc on each draw; SweepGradient needs one position per color, rising
     * within 0..1.
     */
    private float[] gradientPositions = new float[gradientColors.length];
    /**
     * Icon hit area in view pixels, built once by drawTitle. It stays null until the icon is
     * drawn, so touches do nothing before that.
     */
    private Rect clickRect;//点击区域
    /**
     * Set when a touch goes down inside clickRect; ACTION_UP requires it before firing the
     * callback.
     */
    private boolean pressed = false;
    private VoidCallback listener;

    /**
     * The only constructor that does work; the other two chain here with null attributes and style
     * 0.
     */
    public ArcSmallMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public ArcSmallMarkView(Context context) {
        this(context, null);
    }

    public ArcSmallMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.arcview);
        arcColor = ta.getColor(R.styleable.arcview_custom_bgColor, Color.parseColor("#E0E0E0"));
        activeColor = ta.getColor(R.styleable.arcview_custom_scoreTextColor, Color.parseColor("#212121"));
        labelColor = ta.getColor(R.styleable.arcview_myDescTextColor, Color.parseColor("#000000"));

        // Reads the same attribute as labelColor, so a value set in XML colors both; only the
        // defaults differ.
        inactiveColor = ta.getColor(R.styleable.arcview_myDescTextColor, Color.parseColor("#9e9e9e"));

        valueSize = ta.getDimensionPixelSize(R.styleable.arcview_custom_scoreTextSize, (DensityUtil.dipToPx(getContext(), 36)));
        labelSize = ta.getDimensionPixelSize(R.styleable.arcview_myDeccTextSize, DensityUtil.dipToPx(getContext(), 12));

        // Shares labelSize's attribute; the 10 dp default applies only when that attribute is
        // absent.
        titleSize = ta.getDimensionPixelSize(R.styleable.arcview_myDeccTextSize, DensityUtil.dipToPx(getContext(), 10));


        ta.recycle();
        dotStrokeWidth = DensityUtil.dipToPx(getContext(), 2);
        padding = DensityUtil.dipToPx(getContext(), 8);
        strokeWidth = DensityUtil.dipToPx(getContext(), 7);
        trackLength = (int) (DensityUtil.getScreenWidth(getContext()) - padding * 10);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);// 结合处为原形
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        // No color is set here: the gradient shader attached in drawProgressArc supplies it.
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);// 结合处为原形
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelSize);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(dotStrokeWidth);
        dotPaint.setColor(defaultColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(activeColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(valueSize);

        // Must come after labelPaint is built, because getTextWidth returns 0 while labelPaint is
        // null. The width of "1800" at labelSize becomes the side inset for the oval and radius.
        textWidth = getTextWidth();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 400 and textWidth 40, radius is 180, the half-width of the oval drawn in
        // drawProgressArc.
        radius = (getWidth() - textWidth) / 2;
        // This reduces to getWidth() / 2: (400 - 40) / 2 + 20 gives 200.
        centerX = (getWidth() - textWidth / 2 - textWidth / 2) / 2 + textWidth / 2;
        // Derived from the width, not the height. Width 400 and stroke 14 give 193, half a stroke
        // above the oval's center at 200. The gradient pivot and the score text use this value.
        centerY = (getWidth() - strokeWidth) / 2;
        drawProgressArc(canvas);
        // States 0 and 3 show no dot, matching the "--" placeholder drawn by drawScore.
        if (state != 0 && state != 3)
            drawDot(canvas);
        drawScore(canvas);
        // drawTitle changes labelPaint's color and size, and later calls to getTextHeight and
        // getTextWidth measure with those.
        drawTitle(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawProgressArc(Canvas canvas) {
        // Half of the unused circle, in radians: with sweepAngle 180 this is 90 degrees, about
        // 1.5708.
        float space = (float) ((360 - sweepAngle) / 2 / 180 * Math.PI);
        // The oval spans textWidth / 2 to width - textWidth / 2 across and strokeWidth to width -
        // strokeWidth down, so its center is at half the width on both axes.
        RectF rectF = new RectF(textWidth / 2, strokeWidth, getWidth() - textWidth / 2, getWidth() - strokeWidth);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        for (int i = 0; i < gradientColors.length; i++) {
            // With space about 1.5708 each step is about 0.1454, giving positions 0, 0.145, 0.291,
            // 0.436, 0.582 and 0.727. The last color fills the rest of the circle.
            gradientPositions[i] = i * (100 * space / 180) / gradientColors.length;
        }
        // Built anew on each draw because onDraw recomputes centerX and centerY.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);

        Matrix matrix = new Matrix();
        // A SweepGradient starts at three o'clock; rotating it 170 degrees puts red just before
        // the arc's 180 degree start. Orange then lands near 222, yellow near 275 and bright green
        // near 327, so the arc shades from red to green, left to right.
        matrix.setRotate(170, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        // Drawn after the track and from the same start, so the filled part covers it.
        canvas.drawArc(rectF, startAngle, progressSweep, false, progressPaint);
    }

    private void drawTitle(Canvas canvas) {
        // These setters persist on labelPaint, so after the first draw it keeps the title size and
        // activeColor.
        labelPaint.setColor(activeColor);
        labelPaint.setTextSize(titleSize);
        Rect rect = new Rect();
        labelPaint.getTextBounds(title, 0, title.length(), rect);
        // The baseline sits four paddings plus the title's height below the top.
        canvas.drawText(title, centerX, padding * 4 + rect.height(), labelPaint);
        if (showIcon) {
            // Decodes the bitmap again on every draw while showIcon is true.
            setBitmapLogo(R.drawable.ic_xyz_tips);
            if (icon != null) {
                // Built only once, so later changes to centerX or the title width don't move the
                // hit area.
                if (clickRect == null)
                    clickRect = new Rect((int) (centerX + rect.width() / 2 + iconWidth / 2)
                            , (int) (padding * 6)
                            , (int) (centerX + rect.width() / 2 + iconWidth / 2 + iconWidth)
                            , (int) (padding * 6 + iconHeight));
                // The left edge and top match clickRect, so the hit area covers exactly the icon's
                // bounds.
                canvas.drawBitmap(icon, centerX + rect.width() / 2 + iconWidth / 2, padding * 6, labelPaint);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callback.
     */
    public void setOnCallback(VoidCallback listen) {
        listener = listen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels before the inclusive bounds tests.
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickRect != null && (x >= clickRect.left && x <= clickRect.right)
                        && (y >= clickRect.top && y <= clickRect.bottom)) {
                    pressed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires only when the finger lifts inside the icon after going down inside it.
                // Moves are ignored, so dragging out and back in still counts.
                if (clickRect != null && (x >= clickRect.left && x <= clickRect.right)
                        && (y >= clickRect.top && y <= clickRect.bottom) && pressed) {
                    if (listener != null) {
                        listener.onDone();
                    }
                    pressed = false;
                }
                break;
        }
        // Consumes every event, which keeps the following MOVE and UP events coming to this view.
        return true;
    }

    private void drawScore(Canvas canvas) {
        Rect rect = new Rect();
        String text = String.valueOf(score);
        // State 1 uses activeColor, states 0 and 3 replace the number with "--" in defaultColor,
        // and state 2 uses inactiveColor.
        if (state == 1) {
            valuePaint.setColor(activeColor);
        } else if (state == 0 || state == 3) {
            text = "--";
            valuePaint.setColor(defaultColor);
        } else {
            valuePaint.setColor(inactiveColor);
        }
        valuePaint.getTextBounds(text, 0, text.length(), rect);
        // The placeholder sits two paddings below centerY. A number drops by its height divided by
        // 1.5, so digits 36 px tall move down 24 px.
        if (state == 0 || state == 3)
            canvas.drawText(text, centerX, centerY + padding * 2, valuePaint);
        else
            canvas.drawText(text, centerX, (float) (centerY + (rect.height() / 1.5)), valuePaint);
    }

    private void setBitmapLogo(int drawable) {
        // icon, iconWidth and iconHeight are replaced each time drawTitle calls this.
        icon = BitmapFactory.decodeResource(getResources(), drawable);
        iconWidth = icon.getWidth();
        iconHeight = icon.getHeight();

    }

    private void drawDot(Canvas canvas) {
        // The dot sits at the arc tip on the drawn oval. For score 900, progressSweep is 90, the
        // angle is 270, and the dot is at the top of the oval.
        float xPosition = (float) (centerX + radius * Math.cos((startAngle + progressSweep) * Math.PI / 180));
        // y takes half the width as the center and half the width minus strokeWidth as the radius,
        // which are the oval's vertical center and half-height.
        float yPosition = (float) (getWidth() / 2f + (getWidth() / 2f - strokeWidth) * Math.sin((startAngle + progressSweep) * Math.PI / 180));

        dotPaint.setColor(defaultColor);
        // With padding 24 and dotStrokeWidth 6, a green disc of radius 18 (plus half the stroke)
        // is drawn. A white disc of radius 12 then leaves a green ring.
        canvas.drawCircle(xPosition, yPosition, padding - dotStrokeWidth, dotPaint); //绘制外圆
        dotPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(xPosition, yPosition, padding - dotStrokeWidth * 2, dotPaint);//绘制内部白色实心圆
    }

    private int getTextHeight() {
        if (labelPaint != null) {
            Rect targetRect = new Rect();
            // Only the first character, "1", is measured, so the result is that glyph's height at
            // labelPaint's current size.
            labelPaint.getTextBounds("1800", 0, 1, targetRect);
            return targetRect.height();
        }
        return 0;
    }

    private int getTextWidth() {
        if (labelPaint != null) {
            Rect targetRect = new Rect();
            // Width of all four characters of "1800" at labelPaint's current size; it is 0 if
            // labelPaint is not yet built.
            labelPaint.getTextBounds("1800", 0, 4, targetRect);
            return targetRect.width();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With width 400, padding 24 and text height 30, an unconstrained height becomes 200 + 48
        // + 30 = 278. EXACTLY and AT_MOST keep the given height.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is derived from the width being measured.
        if (heightMode == MeasureSpec.UNSPECIFIED)
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (width / 2 + padding * 2 + getTextHeight()));
        else
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void startAnimation(float end, int mark) {
        // Animates the arc from 0 to end over 1000 ms, easing in and out.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, end);
        anim.setDuration(1000);
        // progressSweep is passed here as a boxed value; during the animation the field changes
        // only through updateProgress.
        anim.setTarget(progressSweep);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(animation -> updateProgress(animation));
        anim.start();
        // Counts the shown number from 0 to mark with the same duration and interpolator, so the
        // digits and the arc finish together.
        ValueAnimator score = ValueAnimator.ofInt(0, mark);
        score.setDuration(1000);
        score.setInterpolator(new AccelerateDecelerateInterpolator());
        score.addUpdateListener(animation -> updateScore(animation));
        score.start();
    }

    private void updateProgress(ValueAnimator animation) {
        progressSweep = (float) animation.getAnimatedValue();
        // postInvalidate may be called off the UI thread; each update requests a fresh onDraw.
        postInvalidate();
    }

    private void updateScore(ValueAnimator animation) {
        score = (int) animation.getAnimatedValue();
        postInvalidate();
    }

    public void setScoreData(String value, String lower, String upper, String mark) {
        try {
            score = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // For an unparseable or null value, this prints the trace and returns, leaving state,
            // bounds and progress as they were.
            e.printStackTrace();
            return;
        }
        // Clamped to 0..1800, so 2000 becomes 1800 and -5 becomes 0; 1800 is also the full-scale
        // value for the sweep.
        if (score < 0)
            score = 0;
        if (score > 1800)
            score = 1800;
        lowerBound = lower;
        upperBound = upper;
        // Reset so that NotDone and unknown marks draw no filled arc.
        progressSweep = 0f;
        // The literal is the receiver, so a null mark falls through to state 3 instead of
        // throwing.
        if ("NotDone".equalsIgnoreCase(mark)) {
            state = 0;
            postInvalidate();
        } else if ("Success".equalsIgnoreCase(mark)) {
            state = 1;
            // A score of 1200 gives 1200 / 1800 * 180 = 120 degrees. The animators then replay
            // both the arc and the number from 0 up to these values.
            progressSweep = (float) score / 1800 * sweepAngle;
            startAnimation(progressSweep, score);
        } else if ("Expired".equalsIgnoreCase(mark)) {
            state = 2;
            progressSweep = (float) score / 1800 * sweepAngle;
            startAnimation(progressSweep, score);
        } else {
            state = 3;
            postInvalidate();
        }
    }

}
