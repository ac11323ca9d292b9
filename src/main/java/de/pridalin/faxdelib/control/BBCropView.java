/*
 * Shows a translucent dark overlay with a draggable four-corner crop outline. The inside of the
 * outline is cut out to transparent and crossed by dashed guide lines at the quarter and half
 * points of its sides. A press picks the corner nearest the finger. Later moves shift that same
 * Point object by the finger's delta, clamped inside the view, and invalidate() makes onDraw
 * rebuild both paths. Double taps go through the GestureDetector to the Listener. Corners start
 * one pixel inside the edges; because the size is zero at construction, onSizeChanged must rerun
 * resetPoints once the real size is known.
 */
package de.pridalin.faxdelib.control;

import de.pridalin.freefax.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import common.util.CommonUtils;


import java.util.ArrayList;

public class BBCropView extends View {

    /**
     * linePaint strokes the outline (solid, 4 px) and the grid (dashed, 1 px), and onDraw switches
     * it between the two every frame; clearPaint fills with the CLEAR mode, which erases pixels
     * instead of painting them.
     */
    public Paint linePaint, clearPaint;
    /**
     * cropPath is reused: first for the quadrilateral outline, then, after a reset, for the grid
     * lines; gridPath holds the triangles cleared when an edge check in onDraw succeeds.
     */
    public Path cropPath, gridPath;
    public DashPathEffect dashEffect;

    /**
     * Corner positions in view pixels. Touch moves change these objects in place, so the list from
     * getCropPoints and selectedPoint refer to the same instances.
     */
    public Point topLeftPoint, topRightPoint;
    public Point bottomLeftPoint, bottomRightPoint;
    /**
     * lastTouchPoint is the rounded previous finger position used to compute move deltas;
     * selectedPoint is one of the four corner references, compared by identity, and is null before
     * the first press.
     */
    public Point lastTouchPoint, selectedPoint;

    public GestureDetector gestureDetector;
    public Listener listener;

    /**
     * Only the two-argument constructor used by layout inflation is provided.
     */
    public BBCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true consumes the double tap; the presses that make it up still run corner
         * selection in onTouchEvent, because every event reaches both.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap();
            }
            return true;
        }
    }

    /**
     * Defaults sit one pixel inside each edge; before layout getWidth() and getHeight() are 0, so
     * this gives (1, -1).
     */
    private Point getDefaultBottomLeftPoint() {
        return new Point(1, getHeight() - 1);
    }

    private Point getDefaultBottomRightPoint() {
        return new Point(getWidth() - 1, getHeight() - 1);
    }

    private Point getDefaultTopLeftPoint() {
        return new Point(1, 1);
    }

    private Point getDefaultTopRightPoint() {
        return new Point(getWidth() - 1, 1);
    }

    private void setup(Context context) {
        // A software layer gives the view its own bitmap, so the CLEAR paint in onDraw erases the
        // background color there and lets what lies behind the view show through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Alpha 170 of 255 is the dark tint left outside the cut-out.
        setBackgroundColor(Color.argb(170, 0, 0, 0));
        setFocusable(true);
        setFocusableInTouchMode(true);

        lastTouchPoint = new Point();

        // Runs while width and height are still 0, so the corners become (1,1), (-1,1), (1,-1) and
        // (-1,-1); onSizeChanged with oldw = oldh = 0 matches exactly these and resets them to the
        // real size.
        resetPoints();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        linePaint.setColor(ContextCompat.getColor(
            getContext(),
            R.color.color_accent
        ));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        cropPath = new Path();
        gridPath = new Path();

        dashEffect = new DashPathEffect(new float[]{4, 4}, 0);

        gestureDetector =
            new GestureDetector(context, new GestureListener());
    }

    /**
     * True if any corner differs from its default for the current size. The comparison is by
     * coordinates, so a corner dragged away and back to its default counts as default again.
     */
    public boolean hasCustomCorners() {
        return !getDefaultTopLeftPoint().equals(topLeftPoint)
            ||
            !getDefaultBottomLeftPoint().equals(bottomLeftPoint)
            ||
            !getDefaultBottomRightPoint().equals(bottomRightPoint)
            ||
            !getDefaultTopRightPoint().equals(topRightPoint);
    }

    /**
     * Euclidean distance, e.g. (0,0) to (3,4) gives 5.0; used to find the corner nearest a press.
     */
    public double distance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Corners still at the defaults of the old size (as set in the constructor, before layout)
     * follow the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All four corners must match, so a single moved corner keeps every corner at its old
        // position after a resize.
        if (topLeftPoint != null && topLeftPoint.equals(1, 1) && topRightPoint != null && topRightPoint.equals(oldw - 1, 1)
                && bottomLeftPoint != null && bottomLeftPoint.equals(1, oldh - 1) && bottomRightPoint != null && bottomRightPoint.equals(oldw - 1, oldh - 1)) {
            resetPoints();
        }
    }

    /**
     * Keeps x at least 1, and pulls a value at or beyond the width back to width - 1. For example,
     * width 500 and x 520 give 499.
     */
    public int clampX(int x) {
        if (x < 1) {
            return 1;
        }

        if (x >= getWidth()) {
            return getWidth() - 1;
        }

        return x;
    }

    /**
     * Same as clampX but for the height: with height 800, y 0 gives 1 and y 800 gives 799.
     */
    public int clampY(int y) {
        if (y < 1) {
            return 1;
        }

        if (y >= getHeight()) {
            return getHeight() - 1;
        }

        return y;
    }

    /**
     * Inclusive bounding-box test; the two corner points may be given in either order.
     */
    public boolean isInsideRect(Point p, Point p1, Point p2) {
        return ((Math.min(p1.x, p2.x) <= p.x) && (p.x <= Math.max(p1.x, p2.x)))
            && ((Math.min(p1.y, p2.y) <= p.y) && (p.y <= Math.max(p1.y, p2.y)));
    }

    /**
     * Replaces the corner objects, so a selectedPoint kept from before no longer matches any
     * corner by identity, and later moves change nothing until the next press.
     */
    public void resetPoints() {
        topLeftPoint = getDefaultTopLeftPoint();
        topRightPoint = getDefaultTopRightPoint();
        bottomLeftPoint = getDefaultBottomLeftPoint();
        bottomRightPoint = getDefaultBottomRightPoint();
    }

    /**
     * Order is top-left, bottom-left, bottom-right, top-right, the same order in which the outline
     * is drawn; the list holds the live Point objects.
     */
    public ArrayList<Point> getCropPoints() {
        ArrayList<Point> list = new ArrayList<>();

        list.add(topLeftPoint);
        list.add(bottomLeftPoint);
        list.add(bottomRightPoint);
        list.add(topRightPoint);

        return list;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both paths are rebuilt from scratch every frame.
        cropPath.reset();
        gridPath.reset();

        // Restores the solid 4 px style, because the previous frame ended with the dashed 1 px
        // grid settings.
        linePaint.setStrokeWidth(4);
        linePaint.setPathEffect(null);

        // Guards against setters having passed null; resetPoints then uses the current size.
        if (topLeftPoint == null || bottomLeftPoint == null
                || bottomRightPoint == null || topRightPoint == null) {
            resetPoints();
        }

        cropPath.moveTo(topLeftPoint.x, topLeftPoint.y);
        cropPath.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
        cropPath.lineTo(bottomRightPoint.x, bottomRightPoint.y);
        cropPath.lineTo(topRightPoint.x, topRightPoint.y);

        cropPath.close();

        canvas.drawPath(cropPath, linePaint);

        // CommonUtils.intersect gets the top pair and the bottom pair of corners; a non-null
        // result counts only if it lies within the bounding boxes of both pairs.
        Point intersection = CommonUtils.intersect(
            topLeftPoint,
            topRightPoint,
            bottomLeftPoint,
            bottomRightPoint
        );

        boolean intersect1 = false, intersect2 = false;

        if (intersection != null && isInsideRect(intersection, topLeftPoint, topRightPoint)
                && isInsideRect(intersection, bottomLeftPoint, bottomRightPoint)) {
            intersect1 = true;

            // Starts at the point found and adds the two corners on the side away from the
            // selected corner; filling closes this into a triangle.
            gridPath.moveTo(intersection.x, intersection.y);

            if (selectedPoint == topLeftPoint || selectedPoint == bottomLeftPoint) {
                gridPath.lineTo(bottomRightPoint.x, bottomRightPoint.y);
                gridPath.lineTo(topRightPoint.x, topRightPoint.y);
            } else if (selectedPoint == bottomRightPoint || selectedPoint == topRightPoint) {
                gridPath.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
                gridPath.lineTo(topLeftPoint.x, topLeftPoint.y);
            }
        }

        // Second check, with the left pair against the right pair, handled the same way.
        intersection = CommonUtils.intersect(
            topLeftPoint,
            bottomLeftPoint,
            topRightPoint,
            bottomRightPoint
        );

        if (intersection != null && isInsideRect(intersection, topLeftPoint, bottomLeftPoint)
                && isInsideRect(intersection, topRightPoint, bottomRightPoint)) {
            intersect2 = true;

            gridPath.moveTo(intersection.x, intersection.y);

            if (selectedPoint == topLeftPoint || selectedPoint == topRightPoint) {
                gridPath.lineTo(bottomRightPoint.x, bottomRightPoint.y);
                gridPath.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
            } else if (selectedPoint == bottomLeftPoint || selectedPoint == bottomRightPoint) {
                gridPath.lineTo(topRightPoint.x, topRightPoint.y);
                gridPath.lineTo(topLeftPoint.x, topLeftPoint.y);
            }
        }

        // If either check succeeded, only the gridPath triangles are cleared; otherwise the whole
        // quadrilateral is cleared. clearPaint keeps the default fill style.
        if (intersect1 || intersect2) {
            canvas.drawPath(gridPath, clearPaint);
        } else {
            canvas.drawPath(cropPath, clearPaint);
        }

        linePaint.setPathEffect(dashEffect);
        linePaint.setStrokeWidth(1);

        // Draw grid
        cropPath.reset();

        // Each moveTo/lineTo pair joins a point on one side to a point on the opposite side.
        // Dividing by 2 and then 0.6666 scales an edge by about 0.75, by 2 and 2 by 0.25, and by 2
        // alone by 0.5. With corners (1,1), (501,1), (1,401) and (501,401), this first line runs
        // from x ≈ 125.96 at the top to x = 126 at the bottom, so the three lines sit near a
        // quarter, half and three quarters of the width.
        cropPath.moveTo(
            topRightPoint.x - (
                (topRightPoint.x - topLeftPoint.x) / 2f / 0.6666f
            ),
            topRightPoint.y - (
                (topRightPoint.y - topLeftPoint.y) / 2f / 0.6666f
            )
        );

        cropPath.lineTo(
            bottomLeftPoint.x - (
                (bottomLeftPoint.x - bottomRightPoint.x) / 2f / 2f
            ),
            bottomLeftPoint.y - (
                (bottomLeftPoint.y - bottomRightPoint.y) / 2f / 2f
            )
        );

        cropPath.moveTo(
            topRightPoint.x - (
                (topRightPoint.x - topLeftPoint.x) / 2f
            ),
            topRightPoint.y - (
                (topRightPoint.y - topLeftPoint.y) / 2f
            )
        );

        cropPath.lineTo(
            bottomLeftPoint.x - (
                (bottomLeftPoint.x - bottomRightPoint.x) / 2f
            ),
            bottomLeftPoint.y - (
                (bottomLeftPoint.y - bottomRightPoint.y) / 2f
            )
        );

        cropPath.moveTo(
            topRightPoint.x - (
                (topRightPoint.x - topLeftPoint.x) / 2f / 2f
            ),
            topRightPoint.y - (
                (topRightPoint.y - topLeftPoint.y) / 2f / 2f
            )
        );

        cropPath.lineTo(
            bottomLeftPoint.x - (
                (bottomLeftPoint.x - bottomRightPoint.x) / 2f / 0.6666f
            ),
            bottomLeftPoint.y - (
                (bottomLeftPoint.y - bottomRightPoint.y) / 2f / 0.6666f
            )
        );

        // The last three lines do the same between the left and right sides: first at three
        // quarters of the way down both sides, then at the halves, then at a quarter of the way
        // down.
        cropPath.moveTo(
            topLeftPoint.x - (
                (topLeftPoint.x - bottomLeftPoint.x) / 2f / 0.6666f
            ),
            topLeftPoint.y - (
                (topLeftPoint.y - bottomLeftPoint.y) / 2f / 0.6666f
            )
        );

        cropPath.lineTo(
            bottomRightPoint.x - (
                (bottomRightPoint.x - topRightPoint.x) / 2f / 2f
            ),
            bottomRightPoint.y - (
                (bottomRightPoint.y - topRightPoint.y) / 2f / 2f
            )
        );

        cropPath.moveTo(
            topLeftPoint.x - (
                (topLeftPoint.x - bottomLeftPoint.x) / 2f
            ),
            topLeftPoint.y - (
                (topLeftPoint.y - bottomLeftPoint.y) / 2f
            )
        );

        cropPath.lineTo(
            bottomRightPoint.x - (
                (bottomRightPoint.x - topRightPoint.x) / 2f
            ),
            bottomRightPoint.y - (
                (bottomRightPoint.y - topRightPoint.y) / 2f
            )
        );

        cropPath.moveTo(
            topLeftPoint.x - (
                (topLeftPoint.x - bottomLeftPoint.x) / 2f / 2f
            ),
            topLeftPoint.y - (
                (topLeftPoint.y - bottomLeftPoint.y) / 2f / 2f))
        ;

        cropPath.lineTo(
            bottomRightPoint.x - (
                (bottomRightPoint.x - topRightPoint.x) / 2f / 0.6666f
            ),
            bottomRightPoint.y - (
                (bottomRightPoint.y - topRightPoint.y) / 2f / 0.6666f
            )
        );


        canvas.drawPath(cropPath, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the GestureDetector first so it can detect double taps; its result
        // is ignored and the switch still runs.
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();

        float newX = event.getX();
        float newY = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                    lastTouchPoint.x = Math.round(newX);
                    lastTouchPoint.y = Math.round(newY);

                    // When distances tie, the first match wins, in the order top-left,
                    // bottom-left, bottom-right, top-right.
                    double distLT = distance(topLeftPoint, lastTouchPoint);
                    double distLB = distance(bottomLeftPoint, lastTouchPoint);
                    double distRB = distance(bottomRightPoint, lastTouchPoint);
                    double distRT = distance(topRightPoint, lastTouchPoint);

                    double min = Double.MAX_VALUE;

                    double[] distArray = new double[] {distLT, distLB, distRB, distRT};

                    for (double aDistArray : distArray) {
                        if (aDistArray < min) {
                            min = aDistArray;
                        }
                    }

                    if (min == distLT) {
                        selectedPoint = topLeftPoint;
                    } else if (min == distLB) {
                        selectedPoint = bottomLeftPoint;
                    } else if (min == distRB) {
                        selectedPoint = bottomRightPoint;
                    } else if (min == distRT) {
                        selectedPoint = topRightPoint;
                    }
                break;

            case MotionEvent.ACTION_MOVE:
                // Delta from the previous rounded touch position. E.g. top-left at (10,10), last
                // touch (50,50), new touch (47.6,52.2): dx is -2.4 and dy is 2.2, so after
                // rounding and clamping the corner becomes (8,12).
                float dx = newX - lastTouchPoint.x;
                float dy = newY - lastTouchPoint.y;

                // Only the selected corner moves; before any press, selectedPoint is null and
                // nothing changes.
                if (selectedPoint == topLeftPoint) {
                    float newXa = topLeftPoint.x + dx;
                    float newYa = topLeftPoint.y + dy;

                    float xa = clampX(Math.round(newXa));
                    float ya = clampY(Math.round(newYa));

                    topLeftPoint.x = Math.round(xa);
                    topLeftPoint.y = Math.round(ya);
                } else if (selectedPoint == bottomLeftPoint) {
                    float newXa = bottomLeftPoint.x + dx;
                    float newYa = bottomLeftPoint.y + dy;

                    float xa = clampX(Math.round(newXa));
                    float ya = clampY(Math.round(newYa));

                    bottomLeftPoint.x = Math.round(xa);
                    bottomLeftPoint.y = Math.round(ya);
                } else if (selectedPoint == bottomRightPoint) {
                    float newXa = bottomRightPoint.x + dx;
                    float newYa = bottomRightPoint.y + dy;

                    float xa = clampX(Math.round(newXa));
                    float ya = clampY(Math.round(newYa));

                    bottomRightPoint.x = Math.round(xa);
                    bottomRightPoint.y = Math.round(ya);
                } else if (selectedPoint == topRightPoint) {
                    float newXa = topRightPoint.x + dx;
                    float newYa = topRightPoint.y + dy;

                    float xa = clampX(Math.round(newXa));
                    float ya = clampY(Math.round(newYa));

                    topRightPoint.x = Math.round(xa);
                    topRightPoint.y = Math.round(ya);
                }

                invalidate();

                // Stores the finger position rather than the corner's, so once clamping holds a
                // corner at an edge, its offset from the finger changes.
                lastTouchPoint.x = Math.round(newX);
                lastTouchPoint.y = Math.round(newY);
                break;
        }

        // Always consumes the event, so the view keeps receiving the move events of the gesture.
        return true;
    }

    /**
     * The setters replace the corner objects without redrawing; invalidate() is needed to show the
     * change.
     */
    public void setBottomLeftPoint(Point bottomLeftPoint) {
        this.bottomLeftPoint = bottomLeftPoint;
    }


    public void setBottomRightPoint(Point bottomRightPoint) {
        this.bottomRightPoint = bottomRightPoint;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTopLeftPoint(Point topLeftPoint) {
        this.topLeftPoint = topLeftPoint;
    }

    public void setTopRightPoint(Point topRightPoint) {
        this.topRightPoint = topRightPoint;
    }

    public interface Listener {
        void onDoubleTap();
    }
}
