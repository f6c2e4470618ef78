/*
 * Draws line chart data sets, mostly into an offscreen bitmap held in l that b copies onto the
 * screen canvas at its end. Each data set takes one drawing path by mode: straight or stepped
 * segments in v, neighbour-slope cubic splines in r, or midpoint horizontal beziers in u, each
 * optionally filled down to a baseline. Value labels and icons (g), highlights (e) and circle
 * markers (c and d) go straight to the passed canvas. Circle bitmaps are cached per data set in u
 * through the inner class b_2, and d marks only each day's highest and lowest entry, grouping
 * entries by the weekday name of their x value read as milliseconds. Paths o, p and t and arrays s
 * and v are scratch buffers that are reset or overwritten before each use.
 */
package com.github.mikephil.charting.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class j extends k {
    /**
     * Chart that supplies getLineData() and, through a(dataSet.J()), the trans object that each
     * drawing step passes its coordinates to.
     */
    protected com.github.mikephil.charting.d.a.g j_3;
    /**
     * Paint for circle holes: anti-aliased white fill at first, then recoloured to dataSet.j() for
     * each data set in p and q before any cache bitmap is built.
     */
    protected Paint k;
    /**
     * Offscreen bitmap, plus the canvas m that draws into it. b recreates both whenever the size
     * changes and A releases them. Line and fill drawing in r and u, and in v when dataSet.h() is
     * true, targets m rather than the screen canvas.
     */
    protected WeakReference<Bitmap> l;
    protected Canvas m;
    protected Bitmap.Config n = Bitmap.Config.ARGB_8888;
    /**
     * o holds the stroke path for the cubic and horizontal-bezier modes. p receives a copy that s
     * closes into the fill shape, so o stays an open line for the stroke.
     */
    protected Path o = new Path();
    protected Path p= new Path();
    /**
     * Per-data-set flags for g: q is set once a label has been drawn at the value dataSet.c(), and
     * r once one has been drawn at dataSet.k(), so each of the two gets at most one label. g
     * clears both for every data set.
     */
    private boolean q = false;
    private boolean r = false;
    /**
     * Coordinate buffer of x,y pairs for drawLines in v. It is grown when a branch needs more room
     * and never shrunk.
     */
    private float[] s = new float[4];
    protected Path t = new Path();
    private float[] v = new float[2];

    public j(com.github.mikephil.charting.d.a.g chart, com.github.mikephil.charting.animation.a_2 animator,
             com.github.mikephil.charting.f.j viewPortHandler, Boolean charEnabled) {
        super(animator, viewPortHandler);
        j_3 = chart;
        k = new Paint(Paint.ANTI_ALIAS_FLAG);
        k.setStyle(Paint.Style.FILL);
        k.setColor(Color.WHITE);
        g = charEnabled;
    }

    /**
     * Builds one closed fill polygon for entries startIndex to endIndex, both inclusive, into
     * outputPath, replacing what it held. In stepped mode with entries (0,2) and (1,5), phaseY 1
     * and fillMin 0, the path runs (0,0), (0,2), (1,2), (1,5), (1,0), and close() returns it to
     * (0,0).
     */
    private void x(final com.github.mikephil.charting.d.b.f_2 dataSet, final int startIndex, final int endIndex,
                   final Path outputPath) {
        // Baseline y of the fill, from the data set's W() object for this chart; the polygon rises
        // from it under the first entry and falls back to it under the last.
        final float fillMin = dataSet.W().a(dataSet, j_3);
        final float phaseY = b.c();
        final boolean isDrawSteppedEnabled = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        final Path filled = outputPath;
        filled.reset();

        final Entry entryTo = dataSet.q(startIndex);

        filled.moveTo(entryTo.getX(), fillMin);
        filled.lineTo(entryTo.getX(), entryTo.getY() * phaseY);

        Entry currentEntry = null;
        Entry previousEntry = null;
        for (int x = startIndex + 1; x <= endIndex; x++) {
            currentEntry = dataSet.q(x);
            // In stepped mode each entry is first reached at the previous entry's height, which
            // gives a horizontal run and then a vertical rise. The first pass has no previous
            // entry, so it goes straight to the entry.
            if (isDrawSteppedEnabled && previousEntry != null) {
                filled.lineTo(currentEntry.getX(), previousEntry.getY() * phaseY);
            }

            filled.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY);
            previousEntry = currentEntry;
        }

        // close up
        if (currentEntry != null) {
            // When startIndex equals endIndex the loop does not run and currentEntry stays null.
            // The shape is then only the vertical line from the baseline to the single entry,
            // which close() folds back.
            filled.lineTo(currentEntry.getX(), fillMin);
        }
        filled.close();
    }

    /**
     * Returns the full weekday name of the given time in the default locale.
     */
    public static String y(long timestamp) {
        // The x value is read as milliseconds since the epoch. q compares these strings to decide
        // which neighbouring entries share a day, so only the weekday name counts, not the
        // calendar date.
        Date date = new Date(timestamp);
        return z(date);
    }

    public static String z(Date date) {
        // A new formatter is built on every call, using the default locale at call time; q calls y
        // once per visible entry in each of its two passes.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Releases the offscreen canvas and bitmap, so the next call to b finds l null and allocates a
     * new bitmap. The canvas is detached from the bitmap before the bitmap is recycled.
     */
    public void A() {

        if (m != null) {
            m.setBitmap(null);
            m = null;
        }
        if (l != null) {
            Bitmap drawBitmap = l.get();
            drawBitmap.recycle();
            l.clear();
            l = null;
        }
    }

    @Override
    public void b(Canvas canvas) {
        int width = (int) a_5.n();
        int height = (int) a_5.m();

        // The bitmap is rebuilt when it is missing or when its size differs from a_5.n() by
        // a_5.m(), cut to whole pixels. With a zero or negative width or height, nothing at all is
        // drawn this frame.
        if (l == null
                || (l.get().getWidth() != width)
                || (l.get().getHeight() != height)) {

            if (width > 0 && height > 0) {
                l = new WeakReference<Bitmap>(Bitmap.createBitmap(width, height, n));
                m = new Canvas(l.get());
            } else
                return;
        }

        // Clearing the reused bitmap keeps lines from the previous frame out of this one.
        l.get().eraseColor(Color.TRANSPARENT);

        com.github.mikephil.charting.data.i lineData = j_3.getLineData();

        // Only visible data sets are drawn, in list order, so later sets paint over earlier ones.
        for (com.github.mikephil.charting.d.b.f_2 set : lineData.g()) {
            if (set.isVisible())
                t(canvas, set);
        }

        // Everything drawn into m is copied onto the screen canvas at its top-left corner with
        // paint c.
        canvas.drawBitmap(l.get(), 0, 0, c);
    }

    protected void t(Canvas canvas, com.github.mikephil.charting.d.b.f_2 dataSet) {

        // A data set with I0() below 1 is skipped, which leaves c's stroke width and path effect
        // untouched.
        if (dataSet.I0() < 1)
            return;

        c.setStrokeWidth(dataSet.f());
        c.setPathEffect(dataSet.e0());

        // The default case falls through into STEPPED, so any mode other than the two bezier ones
        // goes to v. v then chooses between stepped and straight segments by dataSet.N().
        switch (dataSet.getMode()) {
            default:
            case STEPPED:
                v(canvas, dataSet);
                break;

            case CUBIC_BEZIER:
                r(dataSet);
                break;

            case HORIZONTAL_BEZIER:
                u(dataSet);
                break;
        }

        // Cleared so the data set's path effect does not carry over into later drawing with c.
        c.setPathEffect(null);
    }

    /**
     * Draws a cubic spline through the visible entries into m. Each segment's control points come
     * from the slopes across neighbouring entries, scaled by dataSet.m().
     */
    protected void r(com.github.mikephil.charting.d.b.f_2 dataSet) {
        float phaseX = b.b();
        phaseX = Math.max(0f, Math.min(1f, phaseX));
        float phaseY = b.c();
        com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

        h.a(j_3, dataSet);

        float intensity = dataSet.m();

        o.reset();
        Path cubicPath = o;

        // A spline needs at least two points, so h.c must be 1 or more. With startIndex = h.a + 1,
        // prev starts at entry h.a - 1 (or 0) and cur starts at h.a, where the path begins.
        if (h.c >= 1) {
            int startIndex = h.a + 1;

            Entry prevPrev;
            Entry prev = dataSet.q(Math.max(startIndex - 2, 0));
            Entry cur = dataSet.q(Math.max(startIndex - 1, 0));
            Entry next = cur;
            int nextIndex = -1;

            if (cur == null) return;

            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);

            // For each later entry, the first control point is prev plus intensity times (cur -
            // prevPrev), and the second is cur minus intensity times (next - prev). With intensity
            // 0.2, prevPrev (0,0), prev (1,2), cur (2,4) and next (3,4), the controls are (1.4,
            // 2.8) and (1.6, 3.6), with y then scaled by phaseY.
            for (int j = h.a + 1; j <= h.c + h.a; j++) {

                prevPrev = prev;
                prev = cur;
                // The entry fetched as next in the previous pass is reused as cur when its index
                // matches j, which saves one lookup per step.
                cur = nextIndex == j ? next : dataSet.q(j);

                // At the last entry, next is clamped to cur itself, so the final tangent uses only
                // prev and cur.
                nextIndex = j + 1 < dataSet.I0() ? j + 1 : j;
                next = dataSet.q(nextIndex);

                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;

                cubicPath.cubicTo(
                        prev.getX() + prevDx
                        , (prev.getY() + prevDy) * phaseY
                        , cur.getX() - curDx
                        , (cur.getY() - curDy) * phaseY
                        , cur.getX(), cur.getY() * phaseY);

            }
        }

        // The fill works on the copy p because s appends the baseline corners and closes it, while
        // o must stay the open curve for the stroke.
        if (dataSet.l0()) {

            p.reset();
            p.addPath(o);

            // The fill goes into m before the stroke below, so the line is drawn over it.
            s(m, dataSet, p, trans, h);
        }

        c.setColor(dataSet.getColor());
        c.setStyle(Paint.Style.STROKE);

        // o is handed to trans.i only after p was copied, so the fill copy and the stroke each go
        // through trans.i once.
        trans.i(o);

        m.drawPath(o, c);

        c.setPathEffect(null);

    }

    /**
     * Draws a horizontal bezier through the visible entries into m. Both control points of each
     * segment sit at the x midpoint, the first at the previous entry's height and the second at
     * the current one's, so every segment leaves and arrives flat.
     */
    protected void u(com.github.mikephil.charting.d.b.f_2 dataSet) {

        float phaseY = b.c();
        com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

        h.a(j_3, dataSet);

        o.reset();
        Path cubicPath = o;

        if (h.c >= 1) {
            Entry prev = dataSet.q(h.a);
            Entry cur = prev;

            // let the spline start
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);

            for (int j = h.a + 1; j <= h.c + h.a; j++) {

                prev = cur;
                cur = dataSet.q(j);

                // For prev (0,1) and cur (2,3), cpx is 1 and the controls are (1,1) and (1,3)
                // before phaseY scaling.
                final float cpx = prev.getX() + (cur.getX() - prev.getX()) / 2.0f;

                cubicPath.cubicTo(
                        cpx
                        , prev.getY() * phaseY
                        , cpx
                        , cur.getY() * phaseY
                        , cur.getX()
                        , cur.getY() * phaseY);


            }
        }

        // As in r, the fill is built from a copy so o remains open for the stroke, and the fill is
        // drawn first.
        if (dataSet.l0()) {

            p.reset();
            p.addPath(o);

            s(m, dataSet, p, trans, h);
        }

        c.setColor(dataSet.getColor());
        c.setStyle(Paint.Style.STROKE);

        trans.i(o);

        m.drawPath(o, c);

        c.setPathEffect(null);
    }

    /**
     * Draws straight or stepped segments between neighbouring entries, onto either m or the given
     * canvas. With more than one colour, each segment is drawn on its own in the colour n0(j).
     * With one colour, all segments are collected into s and drawn in a single drawLines call.
     */
    protected void v(Canvas canvas, com.github.mikephil.charting.d.b.f_2 dataSet) {

        final int entryCount = dataSet.I0();
        final boolean isDrawSteppedEnabled = dataSet.N();
        // A stepped pair needs a horizontal and a vertical line, which is four points or eight
        // floats. A straight pair needs one line, which is two points or four floats.
        final int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;

        com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

        float phaseY = b.c();

        c.setStyle(Paint.Style.STROKE);

        Canvas lineCanvas;

        // dataSet.h() selects the offscreen canvas m. Otherwise lines go straight to the given
        // canvas, and when called from b the bitmap is later drawn over them.
        if (dataSet.h())
            lineCanvas = m;
        else
            lineCanvas = canvas;

        h.a(j_3, dataSet);

        // The fill is drawn onto the given canvas, not m, and before the lines.
        if (dataSet.l0()) {

            if (entryCount > 0) {
                w(canvas, dataSet, trans, h);
            }
        }

        Entry nextEntry;
        Entry entry;
        Entry currentEntry;

        int nextIndex;

        if (dataSet.A().size() > 1) {

            // s is grown to pointsPerEntryPair * 4 floats whenever it holds no more than
            // pointsPerEntryPair * 2. Stepped mode writes s[0] to s[7], so it needs at least 8.
            if (s.length <= pointsPerEntryPair * 2)
                s = new float[pointsPerEntryPair * 4];

            for (int j = h.a; j <= h.c + h.a; j++) {

                currentEntry = dataSet.q(j);

                // nextEntry is read from the data set only while nextIndex is at most h.c;
                // otherwise a newly constructed Entry is what getShow() is asked about.
                nextEntry = new Entry();
                nextIndex = j + 1;
                if (nextIndex <= h.c)
                    nextEntry = dataSet.q(nextIndex);



                // A segment is drawn only when both the current entry and nextEntry report
                // getShow().
                if (currentEntry != null && currentEntry.getShow()) {
                    if (nextEntry.getShow()) {
                        s[0] = currentEntry.getX();
                        s[1] = currentEntry.getY() * phaseY;
                        // Before h.b, the segment runs to entry j + 1; from h.b on, it collapses
                        // to a single point at the current entry. A null next entry ends the whole
                        // loop.
                        if (j < h.b) {
                            entry = dataSet.q(nextIndex);

                            if (entry == null) break;

                            // In stepped mode, a horizontal line runs to the next x at the current
                            // height, then a vertical line runs from that corner to the next
                            // entry.
                            if (isDrawSteppedEnabled) {
                                s[2] = entry.getX();
                                s[3] = s[1];
                                s[4] = s[2];
                                s[5] = s[3];
                                s[6] = entry.getX();
                                s[7] = entry.getY() * phaseY;
                            } else if (!entry.getShow()) {
                                s[2] = entry.getX();
                                s[3] = entry.getY() * phaseY != 0 ? entry.getY() * phaseY : s[1];
                            } else {
                                s[2] = entry.getX();
                                s[3] = entry.getY() * phaseY;
                            }
                        } else {
                            s[2] = s[0];
                            s[3] = s[1];
                        }

                        trans.k(s);

                        // All coordinates go through trans.k together. Once a_5.B rejects the
                        // segment's start x, no later segment is drawn. A segment is skipped when
                        // a_5.A rejects its end x, or when a_5.C rejects the start y and a_5.z
                        // rejects the end y.
                        if (!a_5.B(s[0]))
                            break;

                        // make sure the lines don't do shitty things outside
                        // bounds
                        if (!a_5.A(s[2])
                                || !(a_5.C(s[1])
                                || a_5.z(s[3])))
                            continue;

                        // get the color that is set for this line-segment
                        c.setColor(dataSet.n0(j));

                        // drawLines counts floats, so 4 floats draw one line and 8 draw the two
                        // stepped lines.
                        lineCanvas.drawLines(s, 0, pointsPerEntryPair * 2, c);
                    }
                }
            }
        } else { // only one color per dataset

            // The need is one pair per entry (at least one pair) times two floats per point. When
            // the array is short it is reallocated at twice that need, so 10 straight entries need
            // 40 floats and get 80.
            if (s.length < Math.max((entryCount) * pointsPerEntryPair, pointsPerEntryPair) * 2)
                s = new float[Math.max((entryCount) * pointsPerEntryPair, pointsPerEntryPair) * 4];

            entry = dataSet.q(h.a);
            if (entry != null) {
                int j = 0;
                for (int x = h.a; x <= h.c + h.a; x++) {

                    // Each index x is paired with the entry before it. At x 0 the entry pairs with
                    // itself, which gives a zero-length line.
                    nextIndex = x == 0 ? 0 : (x - 1);
                    currentEntry = dataSet.q(nextIndex);
                    Entry next = dataSet.q(x);
                    // Missing entries are skipped, and so are pairs where either y is exactly 0,
                    // which leaves a gap in the line instead of a drop to zero.
                    if(currentEntry == null || next == null) continue;
                    if(currentEntry.getY() != 0 && next.getY() != 0) {

                        s[j++] = currentEntry.getX();
                        s[j++] = currentEntry.getY() * phaseY;

                        // The corner point (next x, current y) is written twice because drawLines
                        // takes separate start and end points: it ends the horizontal line and
                        // starts the vertical one.
                        if (isDrawSteppedEnabled) {
                            s[j++] = next.getX();
                            s[j++] = currentEntry.getY() * phaseY;

                            s[j++] = next.getX();
                            s[j++] = currentEntry.getY() * phaseY;
                        }

                        s[j++] = next.getX();
                        s[j++] = next.getY() * phaseY;
                    }

                }

            // Skipped pairs write nothing, so the buffer holds only real segments. If every pair
            // was skipped, no draw call is made.
            if (j > 0) {
                trans.k(s);
                // The float count drawn is j, the number of floats filled by the loop above.
                final int size = j;
                c.setColor(dataSet.getColor());
                lineCanvas.drawLines(s, 0, size, c);
            }
            }
        }

        c.setPathEffect(null);
    }

    /**
     * Closes an open spline into a fill shape. From its end it drops to the baseline under the
     * last visible entry, runs back along the baseline to the first visible entry's x, and close()
     * joins that point to the curve's start. The closed path then goes through trans.i and is
     * filled with the data set's Drawable via o when n() returns one, otherwise with
     * getFillColor() and b() via n.
     */
    protected void s(Canvas canvas, com.github.mikephil.charting.d.b.f_2 dataSet, Path spline,
                     com.github.mikephil.charting.f.g trans, c_2.a_2 bounds) {

        final float fillMin = dataSet.W()
                .a(dataSet, j_3);

        spline.lineTo(dataSet.q(bounds.a + bounds.c).getX(), fillMin);
        spline.lineTo(dataSet.q(bounds.a).getX(), fillMin);
        spline.close();

        trans.i(spline);

        final Drawable drawable = dataSet.n();
        if (drawable != null) {

            o(canvas, spline, drawable);
        } else {

            n(canvas, spline, dataSet.getFillColor(), dataSet.b());
        }
    }

    /**
     * If there are values to highlight, do that
     *
     * @param canvas
     */
    @Override
    public void e(Canvas canvas, com.github.mikephil.charting.c.d_2[] indices) {

        com.github.mikephil.charting.data.i lineData = j_3.getLineData();

        for (com.github.mikephil.charting.c.d_2 high : indices) {

            com.github.mikephil.charting.d.b.f_2 set =
                    (com.github.mikephil.charting.d.b.f_2) lineData.e(high.d());

            // Highlights whose data set is missing, or whose L0() is false, are ignored.
            if (set == null || !set.L0())
                continue;

            // The entry is looked up by the highlight's h() and j() values and must pass j(e, set)
            // before anything is drawn.
            Entry e = set.Z(high.h(), high.j());

            if (!j(e, set))
                continue;

            // The point is computed from the entry's x and its y scaled by the same phase as the
            // lines. It is stored back into the highlight with m before being passed to l.
            com.github.mikephil.charting.f.d_2 pix = j_3.a(set.J()).e(e.getX(), e.getY() * b.c());

            high.m((float) pix.c, (float) pix.d);

            // draw the lines
            l(canvas, (float) pix.c, (float) pix.d, set);
        }
    }

    @Override
    public void g(Canvas canvas) {

        // Labels are drawn only when i(j_3) is true and only for data sets accepted by k;
        // a(dataSet) runs before any label of the set is placed.
        if (i(j_3)) {
            List<com.github.mikephil.charting.d.b.f_2> dataSets = j_3.getLineData().g();

            for (int i = 0; i < dataSets.size(); i++) {
                com.github.mikephil.charting.d.b.f_2 dataSet = dataSets.get(i);

                if (!k(dataSet))
                    continue;

                a(dataSet);

                com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

                // make sure the values do not interfere with the circles
                int valOffset = (int) (dataSet.k0() * 1.75f);

                // Labels keep 1.75 circle radii away from the point, halved by integer division
                // when K0() is false; radius 4 gives 7, or 3 when halved.
                if (!dataSet.K0())
                    valOffset = valOffset / 2;


                h.a(j_3, dataSet);

                // positions holds x,y pairs starting at entry h.a, so pair j/2 belongs to entry
                // j/2 + h.a.
                float[] positions = trans.c(dataSet, b.b(), b.c(),
                        h.a, h.b);

                // The icon offset comes from J0(), with both parts passed through i.e. The object
                // is handed back to e_2.e once the data set is done.
                com.github.mikephil.charting.f.e_2 iconsOffset = com.github.mikephil.charting.f.e_2.d(dataSet.J0());
                iconsOffset.c = com.github.mikephil.charting.f.i.e(iconsOffset.c);
                iconsOffset.d = com.github.mikephil.charting.f.i.e(iconsOffset.d);

                // Reset for each data set, so each set gets its own single c() label and k()
                // label.
                q = false;
                r = false;

                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    // If a_5.B rejects an x, this data set's labels end there; if a_5.A or a_5.E
                    // rejects a point, only that point is skipped.
                    if (!a_5.B(x))
                        break;

                    if (!a_5.A(x) || !a_5.E(y))
                        continue;

                    Entry entry = dataSet.q(j / 2 + h.a);

                    if (dataSet.H()) {

                        // With s0() set, only two labels appear: one at the first entry whose y
                        // equals dataSet.c(), and one at the first whose y equals dataSet.k().
                        if (dataSet.s0()) {
                            if (entry.getY() == dataSet.c() && !q) {
                                q = true;
                                // f picks the offset: y minus valOffset normally, or y plus three
                                // times valOffset when f is set. With valOffset 7 and y 100, that
                                // gives 93 or 121.
                                if (!f) {

                                    f(canvas,
                                            dataSet.o(),
                                            entry.getY(),
                                            entry,
                                            i,
                                            x,
                                            y - valOffset,
                                            dataSet.x(j / 2));
                                } else {

                                    f(canvas,
                                            dataSet.o(),
                                            entry.getY(),
                                            entry,
                                            i,
                                            x,
                                            y + (valOffset * 3),
                                            dataSet.x(j / 2));

                                }
                            } else if (entry.getY() == dataSet.k() && !r) {
                                // The k() label sits 40 further along y than a c() label would, so
                                // the numbers above give 133 or 161.
                                r = true;
                                if(!f) {
                                    f(canvas,
                                            dataSet.o(),
                                            entry.getY(),
                                            entry,
                                            i,
                                            x,
                                            y - valOffset + 40f,
                                            dataSet.x(j / 2));
                                }else{
                                    f(canvas,
                                            dataSet.o(),
                                            entry.getY(),
                                            entry,
                                            i,
                                            x,
                                            y + (valOffset * 3) + 40f,
                                            dataSet.x(j / 2));
                                }
                            }
                        } else {
                            // Without s0(), every visible entry gets a label, offset by f in the
                            // same way.
                            if (!f) {

                                f(canvas,
                                        dataSet.o(),
                                        entry.getY(),
                                        entry,
                                        i,
                                        x,
                                        y - valOffset,
                                        dataSet.x(j / 2));
                            } else {

                                f(canvas,
                                        dataSet.o(),
                                        entry.getY(),
                                        entry,
                                        i,
                                        x,
                                        y + (valOffset * 3),
                                        dataSet.x(j / 2));

                            }
                        }


                    }

                    // Icons are drawn only when the entry has one and b0() is set, at the point
                    // moved by iconsOffset and at the icon's own size.
                    if (entry.getIcon() != null && dataSet.b0()) {

                        Drawable icon = entry.getIcon();

                        com.github.mikephil.charting.f.i.f(
                                canvas,
                                icon,
                                (int) (x + iconsOffset.c),
                                (int) (y + iconsOffset.d),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                com.github.mikephil.charting.f.e_2.e(iconsOffset);
            }
        }
    }

    @Override
    public void h() {

    }

    /**
     * Draws a circle bitmap at every visible entry that has getShow() set. Bitmaps come from the
     * data set's b_2 cache, which a rebuilds only when e reports that the needed count R()
     * changed; a colour change that keeps the same count keeps the old bitmaps.
     */
    protected void p(Canvas canvas) {

        c.setStyle(Paint.Style.FILL);

        float phaseY = b.c();

        v[0] = 0;
        v[1] = 0;

        List<com.github.mikephil.charting.d.b.f_2> dataSets = j_3.getLineData().g();

        for (int i = 0; i < dataSets.size(); i++) {

            com.github.mikephil.charting.d.b.f_2 dataSet = dataSets.get(i);

            // A data set is skipped when it is hidden, when K0() is false, or when it has no
            // entries.
            if (!dataSet.isVisible() || !dataSet.K0() || dataSet.I0() == 0)
                continue;

            k.setColor(dataSet.j());

            com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

            h.a(j_3, dataSet);

            float circleRadius = dataSet.k0();
            float circleHoleRadius = dataSet.M0();
            // A hole is used only when P0() is set and the hole radius lies strictly between 0 and
            // the circle radius.
            boolean drawCircleHole = dataSet.P0() && circleHoleRadius < circleRadius && circleHoleRadius > 0f;
            // a hole in this color is cut out of the circle instead of painted
            boolean drawTransparentCircleHole = drawCircleHole &&
                    dataSet.j() == 1122867;

            b_2 imageCache;

            // One cache per data set, created on first use and kept in u across frames.
            if (u.containsKey(dataSet)) {
                imageCache = u.get(dataSet);
            } else {
                imageCache = new b_2();
                u.put(dataSet, imageCache);
            }

            boolean changeBitmap = imageCache.e(dataSet);

            if(changeBitmap)
            imageCache.a(dataSet, drawCircleHole, drawTransparentCircleHole);


            int startIndex, count;
            startIndex = h.a;
            // count is the inclusive last index, h.a + h.c.
            count = h.c + startIndex;

            for (int j = startIndex; j <= count; j++) {

                Entry e = dataSet.q(j);

                // A missing entry ends the loop, and so does a_5.B rejecting x, while a_5.A or
                // a_5.E rejecting the point only skips it.
                if (e == null)
                    break;

                v[0] = e.getX();
                v[1] = e.getY() * phaseY;

                trans.k(v);

                if (!a_5.B(v[0]))
                    break;

                if (!a_5.A(v[0])
                        || !a_5.E(v[1]))
                    continue;

                // Entry j takes bitmap j modulo the cache size, so three colours repeat every
                // three entries.
                Bitmap circleBitmap = imageCache.d(j);

                if (circleBitmap != null && e.getShow()) {
                    // Subtracting the radius places the circle, drawn at (radius, radius) inside
                    // its bitmap, over the point.
                    canvas.drawBitmap(circleBitmap, v[0] - circleRadius, v[1] - circleRadius, null);
                }
            }
        }
    }


    /**
     * Marks each day's highest entry with the first circle bitmap and each day's lowest entry with the second.
     */
    public void q(Canvas canvas) {

        c.setStyle(Paint.Style.FILL);

        float phaseY = b.c();

        v[0] = 0;
        v[1] = 0;

        List<com.github.mikephil.charting.d.b.f_2> dataSets = j_3.getLineData().g();

        for (int i = 0; i < dataSets.size(); i++) {

            com.github.mikephil.charting.d.b.f_2 dataSet = dataSets.get(i);

            // Uses the same filter and per-data-set cache as p.
            if (!dataSet.isVisible() || !dataSet.K0() || dataSet.I0() == 0)
                continue;

            k.setColor(dataSet.j());

            com.github.mikephil.charting.f.g trans = j_3.a(dataSet.J());

            h.a(j_3, dataSet);

            float circleRadius = dataSet.k0();
            float circleHoleRadius = dataSet.M0();
            boolean drawCircleHole = dataSet.P0() && circleHoleRadius < circleRadius && circleHoleRadius > 0f;
            boolean drawTransparentCircleHole = drawCircleHole &&
                    dataSet.j() == 1122867;

            b_2 imageCache;

            if (u.containsKey(dataSet)) {
                imageCache = u.get(dataSet);
            } else {
                imageCache = new b_2();
                u.put(dataSet, imageCache);
            }

            boolean changeBitmap = imageCache.e(dataSet);

            // b rebuilds only slot 0, in colour H0(0), and only when e reported a count change.
            if(changeBitmap) imageCache.b(dataSet, drawCircleHole, drawTransparentCircleHole);


            int startIndex, count;
            startIndex = h.a;
            count = h.c + startIndex;

            // The first day starts with the weekday name and the y of entry h.a.
            float dayMax = dataSet.q(startIndex).getY();
            String previewsDate = y((long) dataSet.q(h.a).getX());
            List<Integer> dayIndex =new ArrayList<>();

            // Walks consecutive entries, keeping the index of the highest y for the current day;
            // on ties the earlier entry is kept. A day's index is recorded when the weekday name
            // changes, and at the last index for the day still open. With values Mon 3, 5, 4 and
            // Tue 2, 6 at indices 0 to 4, dayIndex becomes [1, 4].
            for(int i1 = h.a; i1 <= count; i1++){
                Entry entry = dataSet.q(i1);
                String nextDate = y((long) entry.getX());
                if(previewsDate.equals(nextDate)){

                    if(entry.getY() > dayMax){
                        dayMax = entry.getY();
                        startIndex = i1;
                    }

                    if(i1 == count){
                        dayIndex.add(startIndex);
                    }

                }else{
                    // On a new day, the previous day's best index is recorded and the new day
                    // starts with this entry as its highest.
                    dayIndex.add(startIndex);
                    previewsDate = nextDate;
                    dayMax = dataSet.q(i1).getY();
                    startIndex = i1;
                }
            }



            // Each recorded maximum is drawn with bitmap 0, using the same bounds checks as p.
            for (int j = 0; j < dayIndex.size(); j++) {

                Entry e = dataSet.q(dayIndex.get(j));

                if (e == null)
                    break;

                v[0] = e.getX();
                v[1] = e.getY() * phaseY;

                trans.k(v);

                if (!a_5.B(v[0]))
                    break;

                if (!a_5.A(v[0])
                        || !a_5.E(v[1]))
                    continue;

                Bitmap circleBitmap = imageCache.d(0);

                if (circleBitmap != null && e.getShow()) {
                    canvas.drawBitmap(circleBitmap, v[0] - circleRadius, v[1] - circleRadius, null);
                }
            }

            // Slot 1 is rebuilt in colour H0(1) only after the maxima are drawn. Because c writes
            // index 1, R() must be at least 2.
            if(changeBitmap) imageCache.c(dataSet, drawCircleHole, drawTransparentCircleHole);


            startIndex = h.a;
            count = h.c + startIndex;

            float dayMin = dataSet.q(startIndex).getY();
            previewsDate = y((long) dataSet.q(h.a).getX());


            List<Integer> dayMinIndex =new ArrayList<>();

            // Same walk as above, this time keeping the lowest y per day; ties again keep the
            // earlier entry.
            for(int i1 = h.a; i1 <= count; i1++){
                Entry entry = dataSet.q(i1);
                String nextDate = y((long) entry.getX());

                if(previewsDate.equals(nextDate)){
                    if(entry.getY() < dayMin){
                        dayMin = entry.getY();
                        startIndex = i1;
                    }

                    if(i1 == count){
                        dayMinIndex.add(startIndex);
                    }
                }else{
                    dayMinIndex.add(startIndex);
                    previewsDate = nextDate;
                    dayMin = dataSet.q(i1).getY();
                    startIndex = i1;
                }
            }

            for (int j = 0; j < dayMinIndex.size(); j++) {

                Entry e = dataSet.q(dayMinIndex.get(j));

                if (e == null)
                    break;

                v[0] = e.getX();
                v[1] = e.getY() * phaseY;

                trans.k(v);

                if (!a_5.B(v[0]))
                    break;

                if (!a_5.A(v[0])
                        || !a_5.E(v[1]))
                    continue;

                // Minima use bitmap 1, so with at least two cached colours they look different
                // from the maxima.
                Bitmap circleBitmap = imageCache.d(1);

                if (circleBitmap != null && e.getShow()) {
                    canvas.drawBitmap(circleBitmap, v[0] - circleRadius, v[1] - circleRadius, null);
                }
            }
        }
    }

    /**
     * The circle step marks every visible entry through p.
     */
    @Override
    public void c(Canvas canvas) {
        p(canvas);
    }

    /**
     * This step marks only the daily highs and lows, through q.
     */
    @Override
    public void d(Canvas canvas) {
        q(canvas);
    }

    /**
     * Fills under straight or stepped lines in batches of up to 128 segments, so no single path
     * grows with the whole data set. Consecutive batches share their boundary entry, so the fill
     * has no seam.
     */
    protected void w(Canvas canvas, com.github.mikephil.charting.d.b.f_2 dataSet,
                     com.github.mikephil.charting.f.g trans, c_2.a_2 bounds) {

        Path filled = t;

        int startingIndex = bounds.a;
        int endingIndex = bounds.c + startingIndex;
        int iterations = 0;
        int currentStartIndex;
        int currentEndIndex;
        // With bounds.a 0 and bounds.c 300, the batches are 0-128, 128-256 and 256-300; the next
        // start, 384, passes the end and stops the loop. With bounds.c 0, one single-entry batch
        // is drawn.
        int batchSize = 128;

        do {
            // Create the path from a maximum of 128 entries per run.
            currentStartIndex = iterations * batchSize + startingIndex;

            // Calculate the index which is the end index of the current batch
            currentEndIndex = currentStartIndex + batchSize;

            if (currentEndIndex > endingIndex) {
                currentEndIndex = endingIndex;
            }

            if (currentStartIndex <= currentEndIndex) {
                // build tha current batch
                x(dataSet, currentStartIndex, currentEndIndex, filled);

                // draw the path
                trans.i(filled);

                final Drawable drawable = dataSet.n();
                if (drawable != null) {
                    o(canvas, filled, drawable);
                } else {
                    n(canvas, filled, dataSet.getFillColor(), dataSet.b());
                }
            }

            iterations++;
        } while (currentStartIndex <= currentEndIndex);
    }

    /**
     * Circle caches keyed by data set; p and q add entries, and none are removed here.
     */
    private HashMap<com.github.mikephil.charting.d.b.e_2, b_2> u = new HashMap<>();

    /**
     * Caches the circle bitmaps of a data set between draw calls.
     */
    private class b_2 {

        /**
         * Circle bitmaps, one slot per colour index, sized by the data set's R().
         */
        private Bitmap[] b;

        /**
         * Reused path for circles that have a transparent hole.
         */
        private Path a = new Path();

        /**
         * Sets up the cache, returns true if a change of cache was required.
         */
        protected boolean e(com.github.mikephil.charting.d.b.f_2 set) {
            // The array is replaced only when R() differs from its length. The new slots stay
            // empty until a, b or c fills them, so callers must refill whenever this returns true.
            int requiredBitCount = set.R();

            if (b == null) {
                b = new Bitmap[requiredBitCount];
                return true;
            } else if (b.length != requiredBitCount) {

                b = new Bitmap[requiredBitCount];
                return true;
            }

            return false;
        }

        /**
         * Fills the cache with bitmaps for the given dataset.
         */
        protected void a(com.github.mikephil.charting.d.b.f_2 set, boolean drawCircleHole,
                         boolean drawTransparentCircleHole) {
            // Builds one circle bitmap per colour index. Each is square with side (int)(radius *
            // 2.1), so 8 for radius 4, and has its circle centred at (radius, radius). It sets the
            // outer paint c to each colour in turn, so c keeps the last colour after this runs.
            int colors = set.R();
            float radius = set.k0();
            float holeRadius = set.M0();

            for (int i = 0; i < colors; i++) {

                final Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                Bitmap circleBitmap = Bitmap.createBitmap((int) (radius * 2.1), (int) (radius * 2.1), conf);
                Canvas canvas = new Canvas(circleBitmap);
                b[i] = circleBitmap;
                j.this.c.setColor(set.H0(i));

                if (drawTransparentCircleHole) {
                    // Begin path for circle with hole
                    a.reset();

                    // The outer circle runs clockwise and the hole counter-clockwise, so under the
                    // path's default winding fill rule the hole has winding number zero and stays
                    // unpainted.
                    a.addCircle(
                            radius,
                            radius,
                            radius,
                            Path.Direction.CW);

                    // Cut hole in path
                    a.addCircle(
                            radius,
                            radius,
                            holeRadius,
                            Path.Direction.CCW);

                    // Fill in-between
                    canvas.drawPath(a, j.this.c);
                } else {

                    canvas.drawCircle(radius,
                            radius,
                            radius,
                            j.this.c);

                    // Otherwise the hole is painted over the solid circle in k's colour.
                    if (drawCircleHole) {
                        canvas.drawCircle(radius,
                                radius,
                                holeRadius,
                                j.this.k);
                    }
                }
            }
        }

        protected void b(com.github.mikephil.charting.d.b.f_2 set, boolean drawCircleHole,
                         boolean drawTransparentCircleHole) {
            int colors = set.R();
            float radius = set.k0();
            float holeRadius = set.M0();


                final Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                Bitmap circleBitmap = Bitmap.createBitmap((int) (radius * 2.1), (int) (radius * 2.1), conf);
                Canvas canvas = new Canvas(circleBitmap);
                // Same drawing as a, for colour index 0 only, stored in slot 0.
                b[0] = circleBitmap;
                j.this.c.setColor(set.H0(0));

                if (drawTransparentCircleHole) {
                    // Begin path for circle with hole
                    a.reset();

                    a.addCircle(
                            radius,
                            radius,
                            radius,
                            Path.Direction.CW);

                    // Cut hole in path
                    a.addCircle(
                            radius,
                            radius,
                            holeRadius,
                            Path.Direction.CCW);

                    // Fill in-between
                    canvas.drawPath(a, j.this.c);
                } else {

                    canvas.drawCircle(radius,
                            radius,
                            radius,
                            j.this.c);

                    if (drawCircleHole) {
                        canvas.drawCircle(radius,
                                radius,
                                holeRadius,
                                j.this.k);
                    }
                }

        }

        protected void c(com.github.mikephil.charting.d.b.f_2 set, boolean drawCircleHole,
                         boolean drawTransparentCircleHole) {
            int colors = set.R();
            float radius = set.k0();
            float holeRadius = set.M0();


                final Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                Bitmap circleBitmap = Bitmap.createBitmap((int) (radius * 2.1), (int) (radius * 2.1), conf);
                Canvas canvas = new Canvas(circleBitmap);
                // Same drawing for colour index 1, stored in slot 1; the array needs at least two
                // slots.
                b[1] = circleBitmap;
                j.this.c.setColor(set.H0(1));

                if (drawTransparentCircleHole) {
                    // Begin path for circle with hole
                    a.reset();

                    a.addCircle(
                            radius,
                            radius,
                            radius,
                            Path.Direction.CW);

                    // Cut hole in path
                    a.addCircle(
                            radius,
                            radius,
                            holeRadius,
                            Path.Direction.CCW);

                    // Fill in-between
                    canvas.drawPath(a, j.this.c);
                } else {

                    canvas.drawCircle(radius,
                            radius,
                            radius,
                            j.this.c);

                    if (drawCircleHole) {
                        canvas.drawCircle(radius,
                                radius,
                                holeRadius,
                                j.this.k);
                    }
                }

        }

        /**
         * Returns the cached Bitmap at the given index, wrapping around the cache size.
         */
        protected Bitmap d(int index) {
            // The index wraps around, so with two bitmaps index 5 gives slot 1. An empty array
            // makes the modulo throw ArithmeticException.
            return b[index % b.length];
        }
    }
}
