/*
 * Wraps a touch MotionEvent with a coordinate transform and derives gesture deltas and tap state
 * from it, reusing instances through a small pool. Each instance returned by obtain gets a root
 * instance for the same event with the identity matrix, and the two feed separate static
 * TransformHistory objects. A history keeps the points from the last commit as the start and
 * refreshes its previous entry with newer events, and TransformDiff carries the change between
 * them.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

import objectpool.CropRect;
import objectpool.Poolable;
import objectpool.TransformMatrix;

public class CampaignManager implements Poolable {

    /**
     * Holds up to six released instances. Each slot is emptied when it is taken, and a release
     * that finds no empty slot leaves the instance to the garbage collector.
     */
    private final static CampaignManager[] pool = new CampaignManager[6];
    private static final TransformHistory singleTouchHistory;
    private static final TransformHistory multiTouchHistory;
    private static final Matrix identityMatrix = new Matrix();
    /**
     * The tap flags and lastTapTime are static, so every instance shares one gesture state, and
     * reset updates it for each wrapped event.
     */
    private static boolean tapPending = false;
    private static boolean tapCanceled = false;
    private static boolean doubleTapDetected = false;

    /**
     * Time of the last ACTION_DOWN in ms. It is reset to 0 whenever the pointer count is not 1, so
     * the 200 ms tap window cannot match.
     */
    private static long lastTapTime = 0;
    private boolean recycled;

    static {
        singleTouchHistory = new TransformHistory();
        multiTouchHistory = new TransformHistory();
    }
    private MotionEvent event;
    private TransformMatrix matrix;
    private boolean handled = false;
    /**
     * Custom point in raw event coordinates; setCurrentPoint maps it through the inverse matrix so
     * that compute can map it back with the same matrix.
     */
    private float[] currentPoint;
    private CampaignManager root;
    private boolean isPrimary = false;
    private Poolable next = null;

    private CampaignManager(MotionEvent event, Matrix matrix, boolean isPrimary) {
        reset(event, matrix, isPrimary);
    }

    /**
     * Applies a low pass filter on an input array of floats by processing
     * each value in the array and reducing the impact of quick changes
     * by a fixed factor.
     *
     * @param inputs The raw input array of float
     * @param values The previous input array of float or null
     * @return The processed input array of float
     */
    private static float[] lowPassFilter(float[] inputs, float[] values) {
        // With no earlier state or a change in length, the raw array itself is returned and the
        // caller keeps it as the new state, so smoothing starts from the first reading.
        if (values == null || values.length != inputs.length) {
            return inputs;
        }
        for (int i = 0; i < inputs.length; i++) {
            // Moves each stored value 10% of the way toward the input, in place: a stored scale of
            // 1.0 and an input of 2.0 give 1.1.
            values[i] += (inputs[i] - values[i]) * .10f;
        }
        return values;
    }

    public static CampaignManager obtain(MotionEvent e) {
        return obtain(e, identityMatrix);
    }

    public static CampaignManager obtain(MotionEvent e, Matrix matrix) {
        return obtainInternal(e, matrix, false);
    }

    /**
     * Takes the first occupied slot and empties it. An entry not marked recycled is dropped and
     * the scan goes on, and a new instance is built when no recycled one is found.
     */
    private static CampaignManager obtainInternal(MotionEvent event, Matrix matrix, boolean isPrimary) {
        CampaignManager campaignManager;
        synchronized (pool) {
            for (int i = 0; i < pool.length; i++) {
                campaignManager = pool[i];
                if (campaignManager != null) {
                    pool[i] = null;
                    if (campaignManager.recycled) {
                        campaignManager.reset(event, matrix, isPrimary);
                        return campaignManager;
                    }
                }
            }
        }
        return new CampaignManager(event, matrix, isPrimary);
    }

    /**
     * Clearing the smoothing array makes the next filter pass restart from raw values. Recording
     * makes the current event the new start state, so later diffs measure from here.
     */
    private void commit() {
        if (isPrimary) {
            TransformHistory.smoothedPrimary = null;
            multiTouchHistory.record(this);
            this.handled = true;
        } else {
            TransformHistory.smoothedSecondary = null;
            singleTouchHistory.record(this);
            this.handled = true;
        }
    }

    private void reset(MotionEvent event, Matrix matrix, boolean isPrimary) {
        recycled = false;
        handled = false;
        currentPoint = null;
        this.isPrimary = isPrimary;
        if (isPrimary) {
            this.root = this;
        } else {
            // Recursion stops at the root because it is obtained with isPrimary true. Its reset
            // runs the tap switch on the same event before this instance does.
            this.root = obtainInternal(event, identityMatrix, true);
        }
        this.event = event;
        if (this.matrix == null) {
            this.matrix = TransformMatrix.obtain();
        }
        this.matrix.set(matrix);

        // Computed before the switch, so distanceDiff reflects movement since the last commit and
        // not since this event's own commit.
        TransformDiff diff = this.calculateDiff();
        long now = System.currentTimeMillis();
        long lastTapTimeMs = now - CampaignManager.lastTapTime;

        switch (getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isPrimary) {
                    // A down counts as a double tap only if the previous up left a tap pending and
                    // not canceled, fewer than 200 ms have passed since the last down, and
                    // distanceDiff is below 15.
                    doubleTapDetected = tapPending && !tapCanceled
                            && lastTapTimeMs < 200
                            && diff.distanceDiff < 15;
                }
                tapPending = false;
                tapCanceled = false;
                commit();
                CampaignManager.lastTapTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // An up within 200 ms of the down marks a tap. When that up ends a detected double
                // tap, the tap is marked canceled, so a third quick down cannot count as another
                // double tap.
                if (isPrimary && lastTapTimeMs < 200 && diff.distanceDiff < 15) {
                    tapPending = true;
                    tapCanceled = doubleTapDetected;
                }
                break;
        }

        diff.recycle();

        // With lastTapTime at 0, now minus it is far above 200 ms, so multi-pointer events never
        // start or complete a tap.
        if (getPointerCount() != 1) {
            CampaignManager.lastTapTime = 0;
        }

        TransformHistory latestHistory = ((isPrimary) ? multiTouchHistory : singleTouchHistory);
        //If the pointer count changed, record a new start state
        if (latestHistory.getPointCount() != getPointerCount() && !isSingleTouch()) {
            commit();
        }
    }

    public int getPointerCount() {
        return event.getPointerCount();
    }

    public float[] getMappedPoint(int pointerIndex) {
        return mapPoint(pointerIndex, new float[2]);
    }

    /**
     * Writes the pointer's raw coordinates into dst, maps them in place through this instance's
     * matrix and returns the same array; dst needs at least two elements.
     */
    public float[] mapPoint(int pointerIndex, float[] dst) {
        dst[0] = event.getX(pointerIndex);
        dst[1] = event.getY(pointerIndex);
        matrix.mapPoints(dst);
        return dst;
    }

    public CampaignManager getRoot() {
        return root;
    }

    public boolean isTapPending() {
        return (isPrimary) ? tapPending : root.isTapPending();
    }

    public boolean isTapCanceled() {
        return tapCanceled;
    }

    public boolean hasCurrentPoint() {
        return currentPoint != null;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isPointInside(int pointerIndex,
                                 CropRect crop,
                                 TransformMatrix extraMatrix) {
        // Maps the raw pointer position through extraMatrix with a pooled point and tests it
        // against crop. The finally block returns the point to its pool even if contains throws.
        PooledPoint point = PooledPoint.obtain();
        try {
            point.setTransformation(extraMatrix, 1, 1);
            point.setSource(event.getX(pointerIndex), event.getY(pointerIndex), 0, 0);
            return crop.contains(point.getTransformedX(), point.getTransformedY());
        } finally {
            point.recycle();
        }
    }

    public boolean isInside(CropRect crop) {
        return isPointInside(0, crop, null);
    }

    public boolean isSingleTouch() {
        return getAction() == MotionEvent.ACTION_UP;
    }

    public TransformDiff calculateDiff() {
        return (isPrimary)
                ? multiTouchHistory.compute(this)
                : singleTouchHistory.compute(this);
    }

    /**
     * Applying the inverse stores the point in raw event space, like the pointer coordinates that
     * record copies. If this instance was already committed, committing again puts the custom
     * point into the start state.
     */
    public void setCurrentPoint(float x, float y) {
        currentPoint = new float[]{x, y};
        TransformMatrix temp = this.matrix.createInverted();
        temp.mapPoints(currentPoint);
        temp.recycle();
        if (isHandled()) {
            commit();
        }
    }

    @Override
    public void recycle() {
        // The flag guards against inserting twice and ends the recursion, since a root's root is
        // itself.
        if (!recycled) {
            recycled = true;
            if (root != null) {
                root.recycle();
            }
            // Put the event into the pool, if there is space left
            synchronized (pool) {
                for (int i = 0; i < pool.length; i++) {
                    if (pool[i] == null) {
                        pool[i] = this;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setNext(Poolable next) {
        this.next = next;
    }

    @Override
    public void clear() {

    }

    @Override
    public Poolable getNext() {
        return next;
    }

    public int getAction() {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    /**
     * calculateDiff also refreshes the history's latest entry. The latest mapped centre is copied
     * into defaultDst, which needs two elements, and the diff goes back to its pool.
     */
    public float[] getTransformedPoint(float[] defaultDst) {

        TransformDiff diff = calculateDiff();
        diff.writePoint(defaultDst);
        diff.recycle();
        return defaultDst;
    }


    /**
     * Pooled result of TransformHistory.compute. The start fields hold the mapped centre at the
     * last commit and the current fields the latest mapped centre. xDiff and yDiff are current
     * minus start, and scale is the latest span over the start span. The previous fields hold a
     * second point of the latest entry, or NaN when that entry has one point.
     */
    public static class TransformDiff implements Poolable {
        private final static TransformDiff[] pool = new TransformDiff[20];
        public float distance;
        public float distanceDiff;
        public float angleDiff;
        public float xDiff;
        public float yDiff;
        public float scale;
        public float currentX;
        public float currentY;
        public float startX;
        public float startY;
        public float previousX;
        public float previousY;
        private volatile boolean recycled = false;

        private Poolable next = null;

        private void writePoint(float[] point) {
            point[0] = currentX;
            point[1] = currentY;
        }

        /**
         * Reuses the first recycled diff found while emptying the scanned slots, or builds a new
         * one; either way init overwrites every field.
         */
        private static TransformDiff obtain(float distance,
                                            float distanceDiff,
                                            float angleDiff,
                                            float xDiff,
                                            float yDiff,
                                            float scale,
                                            float currentX,
                                            float currentY,
                                            float startX,
                                            float startY,
                                            float previousX,
                                            float previousY) {

            TransformDiff transformDiff;
            synchronized (pool) {
                for (int i = 0; i < pool.length; i++) {
                    transformDiff = pool[i];
                    if (transformDiff != null) {
                        pool[i] = null;
                        if (transformDiff.recycled) {
                            transformDiff.recycled = false;
                            return transformDiff
                                    .init(distance,
                                            distanceDiff,
                                            angleDiff,
                                            xDiff,
                                            yDiff,
                                            scale,
                                            currentX,
                                            currentY,
                                            startX,
                                            startY,
                                            previousX,
                                            previousY);
                        }
                    }
                }
            }
            return new TransformDiff().init(distance,
                    distanceDiff,
                    angleDiff,
                    xDiff,
                    yDiff,
                    scale,
                    currentX,
                    currentY,
                    startX,
                    startY,
                    previousX,
                    previousY);
        }

        private TransformDiff init(float distance,
                                   float distanceDiff,
                                   float angleDiff,
                                   float xDiff,
                                   float yDiff,
                                   float scale,
                                   float currentX,
                                   float currentY,
                                   float startX,
                                   float startY,
                                   float previousX,
                                   float previousY) {
            this.distance = distance;
            this.distanceDiff = distanceDiff;
            this.angleDiff = angleDiff;
            this.xDiff = xDiff;
            this.yDiff = yDiff;
            this.scale = scale;
            this.currentX = currentX;
            this.currentY = currentY;
            this.startX = startX;
            this.startY = startY;
            this.previousX = previousX;
            this.previousY = previousY;
            return this;
        }

        @Override
        public void recycle() {
            if (!recycled) {
                recycled = true;
                // Put the diff into the pool, if there is space left
                synchronized (pool) {
                    for (int i = 0; i < pool.length; i++) {
                        if (pool[i] == null) {
                            pool[i] = this;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void setNext(Poolable next) {
            this.next = next;
        }

        @Override
        public void clear() {

        }

        @Override
        public Poolable getNext() {
            return next;
        }

        @Override
        public String toString() {
            return "TransformDiff{" +
                    "isRecycled=" + recycled +
                    ", distanceDiff=" + distanceDiff +
                    ", angleDiff=" + angleDiff +
                    ", xDiff=" + xDiff +
                    ", yDiff=" + yDiff +
                    ", scale=" + scale +
                    ", currentX=" + currentX +
                    ", currentY=" + currentY +
                    ", startX=" + startX +
                    ", startY=" + startY +
                    '}';
        }
    }

    /**
     * The object itself keeps the points from the last commit, and previous keeps newer points, so
     * compute reports change since the commit. The smoothing arrays are static, one per isPrimary
     * side.
     */
    private static class TransformHistory {
        static float[] smoothedSecondary;
        static float[] smoothedPrimary;
        private TransformHistory previous;
        private float[][] points = new float[1][2];
        private TransformMatrix matrix = TransformMatrix.obtain();
        private boolean customPoint = false;

        TransformHistory() {

        }

        /**
         * Creates previous lazily from the current event. Later calls refresh it only when the
         * pointer count matches its stored count; otherwise it keeps older points until a commit
         * records both levels.
         */
        TransformDiff compute(CampaignManager manager) {

            TransformHistory prev = previous;
            if (prev == null) {
                prev = new TransformHistory();
                prev.record(manager);
                previous = prev;
            } else if (manager.getPointerCount() == prev.getPointCount()) {
                prev.record(manager);
            }
            this.matrix.set(manager.matrix);

            float[] currentCenter = getCenter();
            float[] previousCenter = prev.getCenter();

            // Span change uses raw points and angle change uses mapped points. Fingers moving from
            // 100 to 150 apart give a span change of 50 and a scale of 150/100 = 1.5.
            float distanceReduce = prev.getSpan() - getSpan();
            float angleReduce = prev.getRotation(matrix) - getRotation(matrix);

            matrix.mapPoints(previousCenter);
            matrix.mapPoints(currentCenter);
            // mapRadius gives a length without direction, so copySign restores the sign of the raw
            // change and a pinch stays negative.
            distanceReduce = Math.copySign(matrix.mapRadius(distanceReduce), distanceReduce);

            // Holds the start span, the span change and the scale for smoothing. When the start
            // state has a custom point, these values are used unfiltered.
            float[] data = new float[]{prev.getSpan(), distanceReduce, prev.getSpan() / getSpan()};
            if (!customPoint) {
                if (manager.isPrimary) {
                    data = lowPassFilter(data, smoothedPrimary);
                    smoothedPrimary = data;
                } else {
                    data = lowPassFilter(data, smoothedSecondary);
                    smoothedSecondary = data;
                }
            }

            // With two or more points in the latest entry, this picks a second point: the first
            // pointer when a custom point occupies slot 1, otherwise the second pointer.
            float peakX = (prev.points.length > 1) ? prev.customPoint ? prev.points[0][0] : prev.points[1][0] : Float.NaN;
            float peakY = (prev.points.length > 1) ? prev.customPoint ? prev.points[0][1] : prev.points[1][1] : Float.NaN;

            return TransformDiff.obtain(data[0],
                    data[1],
                    angleReduce,
                    previousCenter[0] - currentCenter[0],
                    previousCenter[1] - currentCenter[1],
                    data[2],
                    previousCenter[0],
                    previousCenter[1],
                    currentCenter[0],
                    currentCenter[1],
                    peakX,
                    peakY);

        }

        /**
         * Angle of the line from the second point to the first after mapping, in degrees shifted
         * into [0, 360). For example, first (0,10) and second (0,0) give atan2(10, 0) = 90. Any
         * count other than two gives 0.
         */
        float getRotation(Matrix matrix) {
            if (points.length == 2) {
                float[] p = points[0];
                float[] p1 = points[1];

                float[] floats = new float[]{
                        p[0], p[1],
                        p1[0], p1[1]
                };
                matrix.mapPoints(floats);
                float rotation = (float) Math
                        .toDegrees(Math.atan2(floats[1] - floats[3],
                                floats[0] - floats[2]));
                return (rotation < 0) ? rotation + 360f : rotation;
            } else {
                return 0;
            }
        }

        /**
         * Always returns a new array, so compute can map centres in place without changing the
         * stored points.
         */
        float[] getCenter() {
            if (customPoint) {
                float[] floats = points[1];
                return new float[]{floats[0], floats[1]};
            }
            if (points.length == 2) {
                float[] p = points[0];
                float[] p1 = points[1];
                return new float[]{
                        (p[0] + p1[0]) * 0.5f,
                        (p[1] + p1[1]) * 0.5f
                };
            } else {
                float[] floats = points[0];
                return new float[]{floats[0], floats[1]};
            }
        }

        /**
         * Distance between the two points, at least 1, and 1 for any other count, so the scale
         * division never divides by zero.
         */
        public float getSpan() {
            if (points.length == 2) {
                float[] p = points[0];
                float[] p1 = points[1];
                float v = (float) Math.max(Math.sqrt(((p[0] - p1[0]) * (p[0] - p1[0])) +
                        ((p[1] - p1[1]) * (p[1] - p1[1]))), 1);
                return v;
            } else {
                return 1;
            }
        }

        int getPointCount() {
            return customPoint ? 1 : points.length;
        }

        /**
         * Recording on the start level also records into previous first, so a commit sets both
         * levels to the same points and the measured change starts again from zero.
         */
        public void record(CampaignManager manager) {
            if (previous != null) {
                previous.record(manager);
            }
            customPoint = manager.hasCurrentPoint();
            // With a custom point there are always two slots: pointer 0 in slot 0 and the custom
            // point in slot 1, replacing a second pointer if there is one. Without it there is one
            // slot per pointer.
            points = new float[customPoint ? 2 : manager.getPointerCount()][];
            for (int i = 0, len = Math.min(manager.getPointerCount(), points.length);
                 i < len; i++) {
                float[] floats = points[i];
                if (floats == null) {
                    floats = new float[2];
                    points[i] = floats;
                }
                floats[0] = manager.event.getX(i);
                floats[1] = manager.event.getY(i);
            }
            if (customPoint) {

                float[] floats = new float[]{
                        manager.currentPoint[0],
                        manager.currentPoint[1]
                };
                points[1] = floats;
            }
        }

    }

}
