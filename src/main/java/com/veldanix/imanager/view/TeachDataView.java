/*
 * Draws a square chart of three concentric rings, one per student group. Each ring is coloured
 * clockwise from the top in proportion to its share of the total, and an icon marks where the
 * colour ends. The total count and a caption sit in the centre. setData stores the four counts and
 * invalidates. onDraw then paints the background, the three rings from outermost to innermost, and
 * the centre text. Every step uses the measured width for both axes, relying on onMeasure keeping
 * the view square.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veldanix.imanager.R;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.ImageUtils;

public class TeachDataView extends View {

    private Paint mPaint;
    private int defauleColor = Color.parseColor("#dddddd");
    private int failColor = Color.parseColor("#3495e1");
    private int improveColor = Color.parseColor("#7cb159");
    private int highColor = Color.parseColor("#f75849");
    private int centerTextColor = Color.parseColor("#273545");
    private int hintTextColor = Color.parseColor("#a9a9a9");

    private Bitmap highBitmap, improveBitmap, failBitmap;

    /**
     * The constructor replaces this with 20dp in pixels; it is the gap between the view edge and
     * the outer ring.
     */
    private int padding = 10;

    private int failStudents;
    private int improveStudents;
    private int highStudents;
    private int totalStudents;

    private int offset;
    private int centerTextSize;
    private int hintTextSize;

    public TeachDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.teach_data_circle_stroke_with));
        mPaint.setAntiAlias(true);
        offset = (int) context.getResources().getDimension(R.dimen.offset);
        centerTextSize = (int) context.getResources().getDimension(R.dimen.teach_data_center_text_size);
        hintTextSize = (int) context.getResources().getDimension(R.dimen.teach_data_hint_text_size);
        highBitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_high_student));
        improveBitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_improve_student));
        failBitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_fail_student));

        padding = DisplayUtils.dip2px(getContext(), 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the view is always measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setData(int all, int high, int improve, int fail) {
        totalStudents = all;
        highStudents = high;
        improveStudents = improve;
        failStudents = fail;

        invalidate();
    }

    /**
     * Converts a count to degrees of a full circle; for example, 10 of 40 students gives 90. A
     * zero total yields 0 instead of dividing by zero.
     */
    private float getAngle(int count) {
        return totalStudents == 0 ? 0f : 360f * ((count * 1.0f) / totalStudents);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#f4f4f4"));

        drawArc(canvas, failStudents, 0);
        drawArc(canvas, improveStudents, 1);
        drawArc(canvas, highStudents, 2);

        drawText(canvas);
    }

    private void drawText(Canvas canvas) {

        int w = this.getMeasuredWidth();
        TextPaint textPaint = new TextPaint();

        String text = totalStudents + "";
        String hint = "所有学员";
        textPaint.setTextSize(hintTextSize);
        textPaint.setColor(hintTextColor);
        StaticLayout hint_layout = new StaticLayout(hint, textPaint, (w - offset * 2) / 2, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.save();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt hintMetrics = textPaint.getFontMetricsInt();
        // The caption sits below the centre by two thirds of its line height, computed with
        // integer division; a 30 px line moves it down 20 px.
        canvas.translate(w / 2, w / 2 + (hintMetrics.bottom - hintMetrics.top) / 3 * 2);
        hint_layout.draw(canvas);
        canvas.restore();

        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(centerTextSize);
        StaticLayout layout = new StaticLayout(text, textPaint, (w - offset * 2) / 2, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        canvas.save();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt textMetrics = textPaint.getFontMetricsInt();
        // The count is raised above the centre by half its own line height plus half the
        // caption's, so the two lines stack around the middle.
        canvas.translate(w / 2, w / 2 - (textMetrics.bottom - textMetrics.top) / 2 - (hintMetrics.bottom - hintMetrics.top) / 2);
        layout.draw(canvas);
        canvas.restore();
    }

    private void drawArc(Canvas canvas, int count, int flag) {
        int w = this.getMeasuredWidth();
        // Each level moves the ring inward by one offset, so flag 0 (fail) is outermost and flag 2
        // (high) innermost.
        int inset = padding + offset * flag;
        RectF oval = new RectF(inset, inset, w - inset, w - inset);

        mPaint.setStyle(Paint.Style.STROKE);
        float sweepAngle = getAngle(count);
        mPaint.setColor(defauleColor);
        // The grey track starts where the coloured sweep ends and covers the remaining 360 minus
        // sweep degrees, so the two arcs together form one full circle.
        canvas.drawArc(oval, -90f + sweepAngle, 360f - sweepAngle, false, mPaint);

        int color = 0;
        Bitmap bitmap = null;
        switch (flag) {
            case 0:
                color = failColor;
                bitmap = failBitmap;
                break;
            case 1:
                color = improveColor;
                bitmap = improveBitmap;
                break;
            case 2:
                color = highColor;
                bitmap = highBitmap;
                break;
        }
        mPaint.setColor(color);
        canvas.drawArc(oval, -90f, sweepAngle, false, mPaint);

        // r is half the oval's side, so px and py equal w/2 for every ring, and the icon lands on
        // that ring's stroke line.
        float r = (w - padding * 2 - offset * flag * 2) * 1.0f / 2;
        float px = padding + offset * flag + r;
        float py = padding + offset * flag + r;
        // The angle is shifted by -90 degrees so that 0 points to the top, as the arcs do. For a
        // 90 degree sweep the angle becomes 0, and the icon sits at (px + r, py), on the right of
        // the ring.
        float x = px + (float) getRoundX(r, sweepAngle - 90f);
        float y = py + (float) getRoundY(r, sweepAngle - 90f);

        mPaint.setStyle(Paint.Style.FILL);
        // Subtracting half the bitmap's width and height centres the icon on the arc's end point.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() * 1.0f / 2, y - bitmap.getHeight() * 1.0f / 2, null);

    }

    private double getRoundY(float r, float angle) {
        return r * Math.sin(Math.PI / 180 * angle);
    }

    private double getRoundX(float r, float angle) {
        return r * Math.cos(Math.PI / 180 * angle);
    }
}
