/*
 * Draws a half-circle score gauge made of a track with a gradient progress arc, min and max labels
 * under its ends, and a title with an optional status icon. The center depends on state: a pending
 * icon and text, a parsing icon and text, or the number with a dot marking progress. setData and
 * setDataWithDetail parse and clamp the score, pick the state and title, and start 1500 ms
 * animators. These animators feed progressAngle and score into onDraw through postInvalidate.
 * onDraw recomputes the geometry from the width and stores hit rectangles, which onTouchEvent then
 * tests to fire the two callbacks.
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

/**
 * 水平弧线财富分数自定义视图。
 */
public class ArcMarkView extends View {

    // 主题聚色
    private static final int ACTIVE_COLOR = Color.parseColor("#00C851");
    // 间距，同时作为圆点半径
    private float GAP = 8;

    // 弧线起点角
    private float arcStartAngle = 180;
    // 圆心角角度扫描
    private float sweepAngle = 180;

    // 进度角度
    private float progressAngle = 0f;
    //弧线的宽度
    private float stroke = 7;
    //轨道背景色
    private int trackColor;
    //主题色
    private int activeColor = ACTIVE_COLOR;
    //圆点描边宽度
    private float dotStroke = 2;

    // 最大最小标签
    private String minLabel = "300";
    /**
     * Both labels are only drawn as text under the arc ends; setData replaces them, but the
     * progress angle scales against MAX_SCORE, not against these values.
     */
    private String maxLabel = "1800";

    // 财富分数
    private int score = 0;

    /**
     * Replaced per state by setData, setDataWithDetail and setFeatureEnabled; drawn centered above
     * the arc.
     */
    private String titleText = "我的薪友值";
    private String pendingText = "请先上传分数";
    /**
     * Shown under the parsing icon in state 3; setDataWithDetail may replace it.
     */
    private String doingText = "解析中";

    /**
     * Holds whichever icon was decoded last: drawTitle loads the title icon, then drawPendingState
     * overwrites it with the pending icon, so bitmap_width and bitmap_height are only valid right
     * after each load.
     */
    private Bitmap bitmap;
    private int bitmap_width;
    private int bitmap_height;

    /**
     * Kept apart from bitmap so the parsing icon carries its own size.
     */
    private Bitmap bitmapDoing;
    private int bitmap_width_doing;
    private int bitmap_height_doing;


    //文字长度
    private float textWidth = 0;
    // 分数刻度数值颜色
    private int valueColor;
    // 刻度数值字号
    private int valueTextSize;
    // 刻度标签颜色
    private int labelColor;
    // 刻度标签字号
    private int labelTextSize;
    // 刻度标签标题字号
    private int titleTextSize;


    // 0没有分数 1有效的薪友值 2过期的薪友值 3其他状态
    private int state = 0;
    // 非activeColor状态下数值颜色
    private int inactiveColor;
    // 最高分数
    private static final float MAX_SCORE = 1800;
    // 圆弧
    private float centerY;
    private float centerX;
    private float radius = 0;
    private boolean showLogo = true;
    /**
     * Screen width minus ten GAPs; it is used only by onMeasure to size an unspecified height.
     */
    private int arcSize = 0;
    /**
     * When false, states 0 and 3 draw no center content and the action tap is ignored.
     */
    private boolean enabled = true;


    private Paint linePaint;
    private Paint progressPaint;
    private Paint valuePaint;
    private Paint dotPaint;


    //渐变色各颜色的位置
    private float gradientPositions[] = new float[6];

    /**
     * Six colors paired index by index with gradientPositions, so both arrays must keep the same
     * length.
     */
    private final int[] gradientColors = {Color.parseColor("#FF0000"), Color.parseColor("#FF7E01"), Color.parseColor("#FDE500"),
            Color.parseColor("#02FF00"), Color.parseColor("#0A9664"), Color.parseColor("#14C654")};

    /**
     * Set on ACTION_DOWN inside a hit area and required again on ACTION_UP, so a tap must start
     * and end inside the same rectangle.
     */
    private boolean checkPressed = false;
    private boolean actionPressed = false;

    /**
     * Null until the first draw that shows an icon, so touches before that hit nothing.
     */
    private Rect checkBounds;
    private Rect actionBounds;

    /**
     * checkCallback is set by setOnCallback and fires for the title icon; actionCallback is set by
     * setOnMCallback and fires for the pending icon.
     */
    private VoidCallback checkCallback;
    private VoidCallback actionCallback;

    /**
     * Kept so cancelAnimation can stop them before new data starts fresh animators.
     */
    private ValueAnimator runningAngleAnimator;
    private ValueAnimator runningScoreAnimator;


    public ArcMarkView(Context context) {
        this(context, null);
    }

    public ArcMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the paints and sizes exist before the first measure or
        // draw.
        initAttributes(context, attrs);
    }


    /**
     * 设置属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes missing from the XML fall back to the defaults below, and the array is
        // recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.arcview);

        //圆环色
        trackColor = a.getColor(R.styleable.arcview_trackColor, Color.parseColor("#E0E0E0"));
        valueColor = a.getColor(R.styleable.arcview_valueColor, Color.parseColor("#212121"));
        //文字色
        labelColor = a.getColor(R.styleable.arcview_labelColor, Color.parseColor("#000000"));
        //非主体颜色
        inactiveColor = a.getColor(R.styleable.arcview_labelColor, Color.parseColor("#9e9e9e"));


        valueTextSize = a.getDimensionPixelSize(R.styleable.arcview_valueTextSize, DensityUtil.dipToPx(getContext(), 70));
        labelTextSize = a.getDimensionPixelSize(R.styleable.arcview_labelTextSize, DensityUtil.dipToPx(getContext(), 12));
        titleTextSize = a.getDimensionPixelSize(R.styleable.arcview_labelTextSize, DensityUtil.dipToPx(getContext(), 14));

        //回收TypedArray
        a.recycle();

        // 转换dp为px
        dotStroke = DensityUtil.dipToPx(getContext(), 2);
        GAP = DensityUtil.dipToPx(getContext(), 8);
        // GAP and stroke are replaced by pixel values here, before the paints and arcSize read
        // them.
        stroke = DensityUtil.dipToPx(getContext(), 7);
        //屏幕宽度减去两边间距值
        arcSize = (int) (DensityUtil.getScreenWidth(getContext()) - GAP * 10);

        // 初始化各部分组件和画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setColor(trackColor);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        //描边画笔
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);

        //主体画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);

        //文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(labelColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(labelTextSize);


        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(dotStroke);
        dotPaint.setColor(activeColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(valueTextSize);

        // Width of the sample text at label size; this must run after textPaint exists, or
        // getTextWidth returns 0. onDraw insets the arc by half of this width on each side, so the
        // end labels centered on the arc ends stay inside the view.
        textWidth = getTextWidth();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //半径：坐标差的二分之一
        radius = (getWidth() - textWidth) / 2;
        //圆心x和y
        centerX = (getWidth() - textWidth / 2 - textWidth / 2) / 2 + textWidth / 2;
        // centerX reduces to half the width, radius is half of width minus textWidth, and centerY
        // is half of width minus stroke, so the geometry follows the width, not the height.
        // Example: width 1000, textWidth 60 and stroke 21 give radius 470, centerX 500 and centerY
        // 489.5.
        centerY = (getWidth() - stroke) / 2;

        //画进度弧线
        drawProgressArc(canvas);

        // 最大最小标签
        drawMinMaxLabels(canvas);

        // 标题
        drawTitle(canvas);


        // 绘制分数
        switch (state) {
            //没有值情况
            case 0:
                // A disabled view shows nothing in the center in state 0; actionBounds keeps its
                // last value, but onTouchEvent refuses taps through its enabled check.
                if (enabled) {
                    drawPendingState(canvas);
                }
                break;
            // State 3 shows the parsing icon and text; every other state, meaning 1 or 2 from the
            // setters, falls to default and draws the dot and the number.
            case 3:
                if (enabled) {
                    drawDoingState(canvas);
                }
                break;
            // 有值情况
            default:
                // 绘制Dot
                drawIndicator(canvas);
                // 绘制分数
                drawScore(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 弧线
    private void drawProgressArc(Canvas canvas) {
        /**
         * 设置渐变色 这里使用的渐变是继承Shader的SweepGradient(扫描渐变) 类。
         * SweepGradient(float cx, float cy, int[] colors, float[] positions) 方法
         * 4个参数的意义：
         * 第一个cx,cy: 渐变中心的坐标点
         * 第二个参数是颜色数组。
         * 第三个参数是与每一个颜色数组对应的临界点，位置分布合理取值范围是:[0-1]。
         * 合理取值：是指大于0且小于1，并且每种颜色之间的临界点之差必须都大于等于0；
         * 如若不合理，会导致相应的颜色分布图形紊乱。
         */
        float angle = (float) ((360 - sweepAngle) / 2.0 / 180 * Math.PI);

        //颜色，按角度取颜色值均分6份
        for (int i = 0; i < gradientColors.length; i++) {
            // angle is (360 - sweepAngle) / 2 in radians, about 1.5708 for a sweep of 180; 100 *
            // 1.5708 / 180 is about 0.8727, so the six positions are i * 0.8727 / 6, which gives
            // 0, 0.145, 0.291, 0.436, 0.582 and 0.727.
            gradientPositions[i] = (i * ((100.0f * angle / 180)) / gradientColors.length);
        }


        //扫描色的渐变值及角度
        SweepGradient mShader = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
        // Rotating the shader by 170 degrees puts position 0 just before the arc start at 180
        // degrees; since positions are fractions of a full turn, the arc end at 360 degrees falls
        // at (360 - 170) / 360, about 0.53.
        Matrix matrix = new Matrix();
        matrix.setRotate(170, centerX, centerY);
        mShader.setLocalMatrix(matrix);
        progressPaint.setShader(mShader);

        //画背景轨道
        RectF rectF = new RectF(textWidth / 2, stroke, getWidth() - textWidth / 2, getWidth() - stroke);
        // Both arcs share one rectangle, inset by textWidth / 2 horizontally and by stroke
        // vertically; the track spans sweepAngle, while the gradient arc spans only progressAngle.
        canvas.drawArc(rectF, arcStartAngle, sweepAngle, false, linePaint);

        //画渐变色轨道
        canvas.drawArc(rectF, arcStartAngle, progressAngle, false, progressPaint);
    }

    // 最大最小标签
    private void drawMinMaxLabels(Canvas canvas) {
        textPaint.setColor(labelColor);
        textPaint.setTextSize(labelTextSize);
        Rect rectMin = new Rect();
        textPaint.getTextBounds(minLabel, 0, minLabel.length(), rectMin);
        // Labels are centered on the arc ends and placed below centerY by their text height plus
        // two GAPs.
        canvas.drawText(minLabel, textWidth / 2, centerY + rectMin.height() + GAP * 2, textPaint);

        Rect rectMax = new Rect();
        textPaint.getTextBounds(maxLabel, 0, maxLabel.length(), rectMax);
        canvas.drawText(maxLabel, getWidth() - textWidth / 2, centerY + rectMax.height() + GAP * 2, textPaint);
    }

    //标题
    private void drawTitle(Canvas canvas) {
        textPaint.setColor(valueColor);
        textPaint.setTextSize(titleTextSize);
        Rect rect = new Rect();
        textPaint.getTextBounds(titleText, 0, titleText.length(), rect);
        // The title baseline sits six GAPs plus its text height from the top, centered on centerX.
        canvas.drawText(titleText, centerX, GAP * 6 + rect.height(), textPaint);


        if (showLogo) {
            if (state == 1) {
                // The checked icon appears only in state 1; every other state gets the unchecked
                // one.
                setBitmapLogo(R.drawable.ic_home_score_ts_check);
            } else {
                setBitmapLogo(R.drawable.ic_home_score_ts_uncheck);
            }
            if (bitmap != null) {
                // Recomputed on every draw, so the hit area follows titleText and width.
                if (checkBounds == null) {
                    checkBounds = new Rect();
                }
                // The hit area starts half an icon width to the right of the title's right edge
                // and spans one icon width. For example, centerX 500, title width 200 and icon
                // width 40 give left 620 and right 660.
                checkBounds.set((int) (centerX + (rect.width() / 2) + bitmap_width / 2),
                        (int) (GAP * 6),
                        (int) (centerX + (rect.width() / 2) + bitmap_width / 2 + bitmap_width),
                        (int) (GAP * 6 + bitmap_height));
                canvas.drawBitmap(bitmap, centerX + (rect.width() / 2) + bitmap_width / 2, GAP * 7 - bitmap_width / 2, textPaint);
            }
        }
    }


    public void setOnMCallback(VoidCallback callback) {
        this.actionCallback = callback;
    }

    public void setOnCallback(VoidCallback callback) {
        this.checkCallback = callback;
    }

    /**
     * Every event is consumed, so this view receives the ACTION_UP that matches its ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x, y;
                x = (int) event.getX();
                y = (int) event.getY();
                // 判断触摸点是否在区域范围内
                if (checkBounds != null && x >= checkBounds.left && x <= checkBounds.right
                        && y >= checkBounds.top && y <= checkBounds.bottom) {
                    checkPressed = true;
                }
                // The action area counts only while the view is enabled and in state 0, even
                // though the parsing drawer also fills actionBounds.
                if (actionBounds != null && enabled && state == 0
                        && x >= actionBounds.left && x <= actionBounds.right
                        && y >= actionBounds.top && y <= actionBounds.bottom) {
                    actionPressed = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int x, y;
                x = (int) event.getX();
                y = (int) event.getY();
                // 判断触摸点是否在区域范围内
                if (checkBounds != null && x >= checkBounds.left && x <= checkBounds.right
                        && y >= checkBounds.top && y <= checkBounds.bottom
                        && checkPressed) {
                    // 回调
                    if (checkCallback != null) {
                        checkCallback.onDone();
                    }
                    // 重置状态
                    checkPressed = false;
                }
                if (actionBounds != null && actionPressed && enabled && state == 0
                        && x >= actionBounds.left && x <= actionBounds.right
                        && y >= actionBounds.top && y <= actionBounds.bottom) {
                    // 回调
                    if (actionCallback != null) {
                        actionCallback.onDone();
                    }
                    // 重置状态
                    actionPressed = false;
                }
                // Both flags are cleared on every ACTION_UP, including releases outside the areas,
                // so the next tap starts clean.
                checkPressed = false;
                actionPressed = false;
                break;
            }
        }
        // 拦截触摸事件
        return true;
    }

    // 绘制分数
    private void drawScore(Canvas canvas) {
        // Reached from onDraw for states 1 and 2; only state 1 uses valueColor, and the others use
        // inactiveColor.
        String valueString = String.valueOf(score);
        if (state == 1) {
            valuePaint.setColor(valueColor);
        } else {
            if (state == 3) {
                valueString = "--";
            }
            valuePaint.setColor(inactiveColor);
        }
        Rect rect = new Rect();
        valuePaint.getTextBounds(valueString, 0, valueString.length(), rect);
        // The number is centered on centerX with its baseline at centerY, close to the level of
        // the arc ends.
        canvas.drawText(valueString, centerX, centerY, valuePaint);
    }

    // 绘制未申请状态

    private void drawPendingState(Canvas canvas) {
        setBitmapLogo(R.drawable.ic_xyz_none);


        if (bitmap != null) {
            Rect rect = new Rect();
            this.textPaint.setTextSize(titleTextSize);
            this.textPaint.setColor(Color.parseColor("#00C851"));
            textPaint.getTextBounds(pendingText, 0, pendingText.length(), rect);
            // actionBounds is recomputed on every draw to match the icon currently shown.
            if (actionBounds == null) {
                actionBounds = new Rect();
            }
            // 点击区域
            actionBounds.set((int) (centerX - bitmap_width / 2),
                    (int) (centerY - bitmap_height - dotStroke - GAP - rect.height() / 2),
                    (int) (centerX + bitmap_width / 2),
                    (int) (centerY + rect.height() / 2));

            // The icon's bottom sits GAP plus dotStroke plus half the text height above centerY,
            // and the text baseline sits half the text height below it; actionBounds spans from
            // the icon top to the text baseline.
            canvas.drawBitmap(bitmap, centerX - bitmap_width / 2, centerY - bitmap_height - dotStroke - GAP - rect.height() / 2, valuePaint);

            canvas.drawText(pendingText, centerX, centerY + rect.height() / 2, textPaint);
        }
    }

    private void drawDoingState(Canvas canvas) {
        setBitmapDoingLogo(R.drawable.ic_xyz_doing);


        if (bitmapDoing != null) {
            Rect rect = new Rect();
            this.textPaint.setTextSize(titleTextSize);
            this.textPaint.setColor(Color.parseColor("#00C851"));
            textPaint.getTextBounds(doingText, 0, doingText.length(), rect);
            // These bounds follow the parsing icon, but onTouchEvent acts on them only in state 0.
            if (actionBounds == null) {
                actionBounds = new Rect();
            }
            // 点击区域
            actionBounds.set((int) (centerX - bitmap_width_doing / 2),
                    (int) (centerY - bitmap_height_doing - dotStroke - GAP - rect.height() / 2),
                    (int) (centerX + bitmap_width_doing / 2),
                    (int) (centerY + rect.height() / 2));

            canvas.drawBitmap(bitmapDoing, centerX - bitmap_width_doing / 2, centerY - bitmap_height_doing - dotStroke - GAP - rect.height() / 2, valuePaint);

            canvas.drawText(doingText, centerX, centerY + rect.height() / 2, textPaint);
        }
    }


    private void setBitmapLogo(int resource) {
        // Decodes the resource again on each call, which happens on every draw, and caches its
        // size for the hit-area math.
        bitmap = BitmapFactory.decodeResource(this.getResources(), resource);
        bitmap_width = bitmap.getWidth();
        bitmap_height = bitmap.getHeight();
    }

    private void setBitmapDoingLogo(int resource) {
        bitmapDoing = BitmapFactory.decodeResource(this.getResources(), resource);
        bitmap_width_doing = bitmapDoing.getWidth();
        bitmap_height_doing = bitmapDoing.getHeight();
    }

    // 绘制Dot
    private void drawIndicator(Canvas canvas) {
        float dotRadius = GAP;
        // Example: score 900 gives progressAngle 90, so the dot angle is 270 degrees; cos is 0 and
        // sin is -1, which places the dot at centerX, centerY - radius, the top of the arc.
        float indicatorX = (float) (centerX + radius * Math.cos(((arcStartAngle + progressAngle) * Math.PI) / 180));
        float indicatorY = (float) (centerY + radius * Math.sin(((arcStartAngle + progressAngle) * Math.PI) / 180));

        if (state == 1 || state == 2) {
            dotPaint.setColor(activeColor);
        } else {
            dotPaint.setColor(trackColor);
        }
        // 绘制大小圆
        canvas.drawCircle(indicatorX, indicatorY, dotRadius, dotPaint);
        dotPaint.setColor(Color.parseColor("#ffffff"));
        // A white disc dotStroke smaller, drawn over the colored one, leaves a colored ring; since
        // only states 1 and 2 reach here from onDraw, the ring uses activeColor.
        canvas.drawCircle(indicatorX, indicatorY, dotRadius - dotStroke, dotPaint);
    }

    /**
     * Shared by the labels, title, pending text and parsing text; each drawer sets its own size
     * and color before drawing, because the previous drawer leaves them changed.
     */
    private Paint textPaint;

    // 获取文字高度
    private int getTextHeight() {
        if (textPaint != null) {
            Rect rect = new Rect();
            // Measures only the first character of the sample, at whatever size textPaint was last
            // given; onMeasure is its only caller.
            textPaint.getTextBounds("1800", 0, 1, rect);
            return rect.height();
        }
        return 0;
    }


    // 获取文字宽度
    private int getTextWidth() {
        if (textPaint != null) {
            Rect rect = new Rect();
            textPaint.getTextBounds("1800", 0, "1800".length(), rect);
            return rect.width();
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With no height constraint, the view asks for half of arcSize plus two GAPs plus the
            // text height; for example, GAP 24 px on a 1080 px wide screen gives arcSize 840 and a
            // height of 420 + 48 + text height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (arcSize / 2 + GAP * 2 + getTextHeight()));
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }


    // 开始动画
    private void startAnimation(float toAngle, int toScore) {
        // Both animators start from 0 and run 1500 ms with the same interpolator, so the arc and
        // the number grow together; each update stores its value and posts a redraw.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, toAngle);
        valueAnimator.setDuration(1500);
        valueAnimator.setTarget(progressAngle);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(this::updateProgressAngle);
        valueAnimator.start();
        runningAngleAnimator = valueAnimator;

        ValueAnimator scoreAnimator = ValueAnimator.ofInt(0, toScore);
        scoreAnimator.setDuration(1500);
        scoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scoreAnimator.addUpdateListener(this::updateScore);
        scoreAnimator.start();
        runningScoreAnimator = scoreAnimator;
    }

    /**
     * Cancelled animators are dropped, so a later call has nothing stale to stop.
     */
    private void cancelAnimation() {
        if (runningAngleAnimator != null) {
            runningAngleAnimator.cancel();
            runningAngleAnimator = null;
        }
        if (runningScoreAnimator != null) {
            runningScoreAnimator.cancel();
            runningScoreAnimator = null;
        }
    }

    private void updateProgressAngle(ValueAnimator valueAnimator) {
        progressAngle = (float) valueAnimator.getAnimatedValue();
        postInvalidate();
    }

    private void updateScore(ValueAnimator valueAnimator) {
        score = (int) valueAnimator.getAnimatedValue();
        postInvalidate();
    }

    public ArcMarkView setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
        return this;
    }

    /**
     * Disabling cancels animations, resets to state 0 with an empty arc and redraws; enabling only
     * sets the flag, so the current state shows on the next redraw.
     */
    public ArcMarkView setFeatureEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            cancelAnimation();
            // 重置状态
            state = 0;
            progressAngle = 0;
            titleText = "薪友值待完善";
            postInvalidate();
        }
        return this;
    }

    /**
     * Returns with nothing changed if value is not an integer. Otherwise the score is clamped to
     * 0..1800, the labels are replaced, running animations are cancelled, and the state is chosen
     * from pointStatus.
     */
    public void setData(String value, String minValue, String maxValue, String pointStatus) {
        // 分值
        try {
            this.score = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // 分值处理
        if (score < 0) {
            // Clamping keeps progressAngle within 0..sweepAngle; for example, 2500 becomes 1800,
            // which gives the full 180 degrees.
            score = 0;
        }
        if (score > (int) MAX_SCORE) {
            score = (int) MAX_SCORE;
        }
        // 标签
        this.minLabel = minValue;
        this.maxLabel = maxValue;

        // Old animators are stopped first, so their updates cannot overwrite the new angle and
        // score.
        cancelAnimation();
        progressAngle = 0;
        // The status comparison ignores case, and a null or unknown status falls through to state
        // 3.
        if ("NotDone".equalsIgnoreCase(pointStatus)) {
            // 未完成
            state = 0;
            titleText = "薪友值待完善";
            // States 0 and 3 redraw at once without animation, leaving progressAngle at 0.
            postInvalidate();
        } else if ("Success".equalsIgnoreCase(pointStatus)) {
            // 完成
            state = 1;
            titleText = "我的薪友值";
            // The angle is set here to pass the target to startAnimation, whose updates then move
            // it up from 0; for example, score 1350 gives 135 degrees.
            progressAngle = (score / MAX_SCORE) * sweepAngle;
            startAnimation(progressAngle, score);
        } else if ("Expired".equalsIgnoreCase(pointStatus)) {
            //已过期
            state = 2;
            titleText = "薪友值已过期";
            progressAngle = (score / MAX_SCORE) * sweepAngle;
            startAnimation(progressAngle, score);
        } else {
            // 其他状态
            state = 3;
            titleText = "薪友值待完善";
            postInvalidate();
        }
    }

    /**
     * Same rules as setData, except that the title is built from detail and, in the other-status
     * branch, a non-null detail also replaces doingText. A null detail is appended as the text "null".
     */
    public void setDataWithDetail(String value, String minValue, String maxValue, String pointStatus, String detail) {
        // 分值
        try {
            this.score = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // 分值处理
        if (score < 0) {
            score = 0;
        }
        if (score > (int) MAX_SCORE) {
            score = (int) MAX_SCORE;
        }
        // 标签
        this.minLabel = minValue;
        this.maxLabel = maxValue;

        cancelAnimation();
        progressAngle = 0;
        if ("NotDone".equalsIgnoreCase(pointStatus)) {
            // 未完成
            state = 0;
            titleText = "薪友值" + detail;
            postInvalidate();
        } else if ("Success".equalsIgnoreCase(pointStatus)) {
            // 完成
            state = 1;
            titleText = "我的薪友值";
            progressAngle = (score / MAX_SCORE) * sweepAngle;
            startAnimation(progressAngle, score);
        } else if ("Expired".equalsIgnoreCase(pointStatus)) {
            //已过期
            state = 2;
            titleText = "薪友值" + detail;
            progressAngle = (score / MAX_SCORE) * sweepAngle;
            startAnimation(progressAngle, score);
        } else {
            // 其他状态
            state = 3;
            if (detail != null) {
                doingText = detail;
            }
            titleText = "薪友值" + detail;
            postInvalidate();
        }
    }
}
