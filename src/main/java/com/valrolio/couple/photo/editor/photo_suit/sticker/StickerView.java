/*
 * Draws one bitmap through a single Matrix that holds its place, scale and rotation, and turns
 * touches into changes of that matrix. The corners, the centre and hit tests are all found by
 * mapping bitmap points through the matrix, or view points through its inverse. A touch-down picks
 * an action: a handle fires the listener or starts SCALE, a hit on the bitmap starts MOVE, and
 * later moves update the matrix until the finger lifts. The owner switches inEdit and receives the
 * actions through OperationListener.
 */
package com.valrolio.couple.photo.editor.photo_suit.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.valrolio.couple.photo.editor.photo_suit.R;

/**
 * A bitmap that the user moves, scales and rotates over the picture. In edit mode a border and
 * four handles surround it: delete (top left), edit (top right), bring to front (bottom left) and
 * scale/rotate (bottom right).
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    /**
     * Touch gesture states; mode stays NONE after a delete, edit or front tap, so the moves that
     * follow change nothing.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Handles in corner order: top left, top right, bottom right, bottom left.
    private final Bitmap[] handles = new Bitmap[4];
    private Bitmap bitmap;
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Previous finger position for MOVE, and previous distance and angle from the bitmap's centre
     * for SCALE; each move applies only the change since these.
     */
    private float lastX, lastY, lastSpacing, lastAngle;

    public StickerView(Context context) {
        super(context);
        handles[0] = BitmapFactory.decodeResource(getResources(), R.drawable.handle_delete);
        handles[1] = BitmapFactory.decodeResource(getResources(), R.drawable.handle_edit);
        handles[2] = BitmapFactory.decodeResource(getResources(), R.drawable.handle_scale);
        handles[3] = BitmapFactory.decodeResource(getResources(), R.drawable.handle_front);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The first bitmap is centred and scaled to fit half the view; a later one keeps the place,
     * size and angle of the one before.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Placement needs both a bitmap and a laid-out size, which can arrive in either order, so
        // it is tried here and again in onSizeChanged.
        placeIfReady();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfReady();
    }

    private void placeIfReady() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // Example: a 400x200 bitmap in a 1000x800 view gets scale min(500/400, 400/200) =
            // 1.25, so it is drawn 500x250 and shifted by (250, 275) to centre it.
            float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // Wraps 3 back to 0 so the fourth edge closes the outline.
                int next = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * next], c[2 * next + 1], borderPaint);
            }
            for (int i = 0; i < 4; i++) {
                canvas.drawBitmap(handles[i], c[2 * i] - handles[i].getWidth() / 2f, c[2 * i + 1] - handles[i].getHeight() / 2f, null);
            }
        }
    }

    /** The bitmap's corners on the view, in the handles' order. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /** The corner whose handle lies under the point, or -1. */
    private int handleAt(float x, float y) {
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            // The hit radius is the handle's full width, reaching past the drawn icon: a 40 px
            // wide handle is hit anywhere within 40 px of its corner.
            if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= handles[i].getWidth()) {
                return i;
            }
        }
        return -1;
    }

    private boolean bitmapContains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, which makes the bounds test hold for any
        // rotation or scale.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (bitmap == null) {
                    return false;
                }
                // Handles only respond in edit mode; otherwise the touch goes straight to the
                // bitmap test.
                int handle = inEdit ? handleAt(x, y) : -1;
                if (handle == 0) {
                    // Handle and selection taps call operationListener directly, so it has to be
                    // set before the view receives touches.
                    operationListener.onDelete();
                } else if (handle == 1) {
                    operationListener.onEdit(this);
                } else if (handle == 3) {
                    bringToFront();
                    operationListener.onBringToFront(this);
                } else if (handle == 2) {
                    mode = SCALE;
                    lastSpacing = spacingFromCentre(x, y);
                    lastAngle = angleFromCentre(x, y);
                } else if (bitmapContains(x, y)) {
                    // The first touch on an unselected sticker reports the selection and starts a
                    // drag in the same gesture.
                    if (!inEdit) {
                        operationListener.onSelect(this);
                    }
                    mode = MOVE;
                    lastX = x;
                    lastY = y;
                } else {
                    // Declining the down event leaves the gesture to views underneath; this view
                    // then gets none of its later events.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE) {
                    // The centre is taken before this step's scale and rotate, both of which pivot
                    // on it, so it stays put.
                    float[] centre = centre();
                    float spacing = spacingFromCentre(x, y);
                    float angle = angleFromCentre(x, y);
                    if (lastSpacing > 0) {
                        // Scales by the change in finger distance from the centre: 100 px to 150
                        // px gives 1.5. The guard skips a step that began exactly on the centre,
                        // where the ratio would divide by zero.
                        matrix.postScale(spacing / lastSpacing, spacing / lastSpacing, centre[0], centre[1]);
                    }
                    // Rotation follows the finger's angle change around the centre: moving from 0°
                    // to 30° turns the bitmap 30°.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastSpacing = spacing;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private float spacingFromCentre(float x, float y) {
        float[] centre = centre();
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private float angleFromCentre(float x, float y) {
        float[] centre = centre();
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }
}
