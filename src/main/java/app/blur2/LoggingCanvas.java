/*
 * Wraps a target Canvas so that drawing, clipping, transform and save/restore calls can be
 * captured as numbered text records and then forwarded to the delegate or held back, entry by
 * entry. A pass starts with startRecording. Each recording override formats its arguments with the
 * static describe/format helpers and passes them to record, which assigns a sequence number and
 * reports whether the call should reach the delegate. stopRecording then freezes a copy of the
 * records, plus the delegate's size, into snapshot. Entries are switched off by sequence number
 * through setEntryEnabled, and because numbering restarts at zero each pass, a disabled number
 * hits the same position in later passes. Queries such as getWidth or getSaveCount are not
 * recorded and go straight to the delegate, with fixed defaults when there is none.
 */
package app.blur2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathIterator;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.Build;

import app.diag.ReflectionHelper;
import app.diag.TraceUtils;
import app.math.MathUtils2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

    /**
     * Canvas subclass that records every draw call for inspection
     * and forwards enabled calls to a delegate canvas.
     */
    public class LoggingCanvas extends Canvas {

        // --- call record ---
        public static class CallRecord {
            /**
             * Position in the recording pass, starting at 0 after startRecording; the same number
             * is the key that setEntryEnabled and disabledSeqs use.
             */
            public final int seq;
            /**
             * Name passed to record, for example "drawRect"; overloads of one Canvas method share
             * a single name.
             */
            public final String method;
            /**
             * Argument text built by the calling override; record replaces null with an empty
             * string, so stored records always have non-null text.
             */
            public final String params;
            /**
             * Decided once in record from disabledSeqs, and later calls to setEntryEnabled do not
             * change it; volatile so a value written on the drawing thread is visible to threads
             * reading the snapshot.
             */
            public volatile boolean enabled;

            /**
             * Starts enabled; record clears the flag right after construction when the sequence
             * number is in disabledSeqs.
             */
            public CallRecord(int seq, String method, String params) {
                this.seq = seq;
                this.method = method;
                this.params = params;
                this.enabled = true;
            }

            /**
             * Escapes text for a JSON string literal. Backslashes are doubled first, so the
             * backslashes added for quotes and control characters are not doubled again: a"b
             * becomes a\"b, not a\\"b. Only these five characters are handled; null yields an
             * empty string.
             */
            public static String escape(String s) {
                if (s == null) return "";
                return s.replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r")
                        .replace("\t", "\\t");
            }

            /**
             * Builds one JSON object by concatenation, for example
             * {"seq":3,"method":"drawRect","params":"0,0,10,10","enabled":true}; seq and enabled
             * are written as a bare number and a bare boolean.
             */
            public String toJson() {
                return "{\"seq\":" + seq
                        + ",\"method\":\"" + escape(method) + "\""
                        + ",\"params\":\"" + escape(params) + "\""
                        + ",\"enabled\":" + enabled + "}";
            }
        }

        // --- recording state ---
        public volatile boolean recording = false;
        /**
         * Next sequence number to hand out; getAndIncrement in record keeps numbers unique when
         * calls come from more than one thread, and startRecording resets it to 0.
         */
        public final AtomicInteger seqCounter = new AtomicInteger(0);
        /**
         * All records of the current pass, in the order they were added; wrapped so that record's
         * adds and the copy in stopRecording can synchronize on the list itself.
         */
        public final List<CallRecord> records = Collections.synchronizedList(new ArrayList<CallRecord>());
        /**
         * Sequence numbers switched off through setEntryEnabled. startRecording does not clear it,
         * so it applies to every later pass until the number is re-enabled. It is backed by a
         * ConcurrentHashMap so it can be read and changed from different threads without extra
         * locking.
         */
        public final Set<Integer> disabledSeqs = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

        // --- snapshot ---
        public volatile List<CallRecord> snapshot = Collections.emptyList();
        /**
         * Delegate size captured by stopRecording; it stays 0 until a stop happens while a
         * delegate is set.
         */
        public volatile int snapshotWidth = 0;
        public volatile int snapshotHeight = 0;

        // --- delegate that receives forwarded calls ---
        public Canvas delegate;

        // --- registry: name → weak ref ---
        public static final Map<String, WeakReference<LoggingCanvas>> canvasRegistry = new ConcurrentHashMap<>();

        // --- shader name mapping: shader class simple name → registered name ---
        public static final ConcurrentHashMap<String, String> shaderNames = new ConcurrentHashMap<>();

        /**
         * Keys the name by the shader's class simple name, not by the instance, so all shaders of
         * one class share one entry and the last registration wins. For a plain RuntimeShader the
         * key is "RuntimeShader", so distinct names only survive for subclasses. The null guard is
         * needed because ConcurrentHashMap rejects null keys and values.
         */
        public static void registerShaderName(RuntimeShader shader, String name) {
            if (shader != null && name != null) {
                shaderNames.put(shader.getClass().getSimpleName(), name);
            }
        }

        /**
         * Takes the class simple name that describeShader produces for runtime shaders; the null
         * check is needed because ConcurrentHashMap.get throws on a null key.
         */
        public static String lookupShaderName(String className) {
            return className == null ? null : shaderNames.get(className);
        }

        // ==================== API ====================

        public void startRecording() {
            // Old records are dropped and numbering restarts at 0, so the same draw order yields
            // the same seq values each pass and disabledSeqs keeps pointing at the same calls. The
            // previous snapshot stays readable until the next stop.
            records.clear();
            seqCounter.set(0);
            // Set last because it is a volatile write: a thread that sees recording as true also
            // sees the cleared list and the reset counter.
            recording = true;
        }

        public void stopRecording() {
            // Turned off before copying, so threads that see the new value stop adding to the
            // list; after this, record returns true and every call forwards unconditionally.
            recording = false;
            // Snapshot canvas dimensions from delegate
            Canvas d = delegate;
            // The field is read once into d, so the null check and the getWidth call see the same
            // canvas.
            if (d != null) {
                snapshotWidth = d.getWidth();
                snapshotHeight = delegate.getHeight();
            }
            // Holding the list's own lock during the copy keeps record's adds from interleaving
            // with it; the new ArrayList is then published as one unit through the volatile field.
            synchronized (records) {
                snapshot = new ArrayList<>(records);
            }
        }

        /**
         * Returns the list made by the last stopRecording, or an empty immutable list before any
         * stop; recording that happens afterwards does not change it.
         */
        public List<CallRecord> getSnapshot() {
            return snapshot;
        }

        /**
         * Calls made while the delegate is null are still recorded but reach nothing; the query
         * overrides return their defaults.
         */
        public void setDelegate(Canvas delegate) {
            this.delegate = delegate;
        }

        /**
         * Only changes which sequence numbers record will mark disabled from now on; records
         * already made and the current snapshot keep their value. Adding a number that is already
         * present, or removing an absent one, changes nothing.
         */
        public void setEntryEnabled(int seq, boolean enabled) {
            if (enabled) disabledSeqs.remove(seq);
            else disabledSeqs.add(seq);
        }

        /**
         * Callback invoked when a draw call is recorded. Safe to override.
         */
        public void onRecord(CallRecord r) {
            // no-op by default
        }

        /**
         * Builds a fresh map of the canvases whose weak references are still set. Cleared entries
         * are skipped but stay in canvasRegistry until unregisterCanvas removes them. The
         * LinkedHashMap keeps the registry's iteration order as found.
         */
        public static Map<String, LoggingCanvas> liveCanvases() {
            Map<String, LoggingCanvas> result = new LinkedHashMap<>();
            for (Map.Entry<String, WeakReference<LoggingCanvas>> entry : canvasRegistry.entrySet()) {
                LoggingCanvas c = entry.getValue().get();
                if (c != null) result.put(entry.getKey(), c);
            }
            return result;
        }

        /**
         * The canvas is held only weakly, so registration alone does not keep it reachable;
         * registering a second canvas under the same name replaces the first.
         */
        public void registerCanvas(String name) {
            canvasRegistry.put(name, new WeakReference<>(this));
        }

        /**
         * Removes the entry by name, whatever canvas it points to.
         */
        public void unregisterCanvas(String name) {
            canvasRegistry.remove(name);
        }

        public int getSnapshotWidth() {
            return snapshotWidth;
        }

        public int getSnapshotHeight() {
            return snapshotHeight;
        }

        // ==================== formatting helpers ====================

        public static String formatColor(int c) {
            // Prints all 32 bits as eight upper-case hex digits in ARGB order, so a negative int
            // such as opaque green 0xFF00FF00 shows as #FF00FF00 rather than with a minus sign.
            return String.format("#%08X", c);
        }

        public static String formatFloat(float v) {
            // Whole values print without a decimal point, so 3.0f gives "3". Values outside the
            // int range fail this test because the cast saturates, and NaN fails because it casts
            // to 0; both fall through to the formatted branch.
            if (v == (int) v) return String.valueOf((int) v);
            // Locale.ROOT keeps the decimal separator a dot whatever the device locale. For
            // example, 0.26f gives "0.3" and NaN gives "NaN".
            return String.format(java.util.Locale.ROOT, "%.1f", v);
        }

        public static String describeBitmap(Bitmap bitmap) {
            // Only the pixel size is recorded, for example "120x80".
            return bitmap == null ? "null" : (bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        public static String truncate(String s, int max) {
            if (s == null) return "";
            // Keeps the first max characters and marks the cut, so truncate("HelloWorld", 5) gives
            // "Hello...". A string of exactly max characters is returned as is; a negative max
            // makes substring throw.
            return s.length() > max ? s.substring(0, max) + "..." : s;
        }

        /**
         * Writes the mode and count, then the vertex values and the index values, each list
         * between marker tags, then the paint text. An example is "mode=TRIANGLES vc=6
         * <<VERTS>>0,0,10,0,5,8<</VERTS>> c=...".
         */
        public static String describeVertices(Canvas.VertexMode mode, int vertexCount,
                float[] verts, int vertOffset, short[] indices, int indexOffset, int indexCount, Paint paint) {
            StringBuilder sb = new StringBuilder();
            sb.append("mode=").append(mode);
            sb.append(" vc=").append(vertexCount);
            if (verts != null && vertexCount > 0) {
                sb.append(" <<VERTS>>");
                // Reads vertexCount * 2 values from vertOffset and caps the end at the array
                // length, so the loop never runs past the array. With 6 floats, offset 0 and
                // vertexCount 6, end is 12 and is cut to 6. An offset at or past the end leaves
                // the list empty.
                int end = vertOffset + vertexCount * 2;
                if (end > verts.length) end = verts.length;
                for (int i = vertOffset; i < end; i++) {
                    // Commas go only between values, never before the first.
                    if (i > vertOffset) sb.append(",");
                    sb.append(formatFloat(verts[i]));
                }
                sb.append("<</VERTS>>");
            }
            if (indices != null && indexCount > 0) {
                sb.append(" <<INDICES>>");
                // The same capping applies to indices: indexOffset 4 and indexCount 3 on a
                // 6-element array give end 7, which is cut to 6, so only two indices print.
                int end = indexOffset + indexCount;
                if (end > indices.length) end = indices.length;
                for (int i = indexOffset; i < end; i++) {
                    if (i > indexOffset) sb.append(",");
                    sb.append(indices[i]);
                }
                sb.append("<</INDICES>>");
            }
            // describePaint writes "null" for a null paint, so a missing paint does not throw
            // here.
            sb.append(" ").append(describePaint(paint));
            return sb.toString();
        }

        public static String describeRect(Rect r) {
            // Integer edges in left,top,right,bottom order, for example "0,0,100,50".
            if (r == null) return "null";
            return r.left + "," + r.top + "," + r.right + "," + r.bottom;
        }

        public static String describeRectF(RectF r) {
            if (r == null) return "null";
            // Same order as describeRect, with each edge passed through formatFloat, so edges 0.5,
            // 0, 100 and 50.24 print as 0.5,0,100,50.2.
            return formatFloat(r.left) + "," + formatFloat(r.top) + ","
                    + formatFloat(r.right) + "," + formatFloat(r.bottom);
        }

        public static String describeShader(android.graphics.Shader sh) {
            // The checks run in this order and the first match wins; the built-in gradient and
            // bitmap shader types are reported by their platform type name.
            if (sh instanceof android.graphics.LinearGradient) return "LinearGradient";
            if (sh instanceof android.graphics.RadialGradient) return "RadialGradient";
            if (sh instanceof android.graphics.SweepGradient) return "SweepGradient";
            if (sh instanceof android.graphics.BitmapShader) return "BitmapShader";
            if (sh instanceof android.graphics.ComposeShader) return "ComposeShader";
            // For shaders that ShaderSupport accepts, the class simple name is returned; that same
            // string is the key lookupShaderName expects.
            if (ShaderSupport.isRuntimeShader(sh)) return sh.getClass().getSimpleName();
            // Any shader that none of the checks accept is reported only by this generic word.
            return "Shader";
        }

        public static String describePaint(Paint p) {
            if (p == null) return "null";
            StringBuilder sb = new StringBuilder();
            // Color and alpha always appear, for example "c=#FFFF0000 a=255 s=FILL"; the alpha is
            // also the top byte of the color.
            sb.append("c=").append(formatColor(p.getColor()));
            sb.append(" a=").append(p.getAlpha());
            sb.append(" s=").append(p.getStyle().name());
            // Stroke width only matters for STROKE and FILL_AND_STROKE, so plain fills omit it.
            if (p.getStyle() != Paint.Style.FILL) {
                sb.append(" sw=").append(formatFloat(p.getStrokeWidth()));
            }
            android.graphics.Shader shader = p.getShader();
            if (shader != null) {
                sb.append(" shader=").append(describeShader(shader));
            }
            android.graphics.BlendMode bm = p.getBlendMode();
            // Both a null blend mode and the default SRC_OVER are left out, so only non-default
            // modes show up.
            if (bm != null && bm != android.graphics.BlendMode.SRC_OVER) {
                sb.append(" bm=").append(bm.name());
            }
            // Antialiasing appears only when it is on; its absence means off.
            if (p.isAntiAlias()) {
                sb.append(" aa=1");
            }
            return sb.toString();
        }

        /** Extract path data from android.graphics.Path using PathIterator (API 34+) with fallback. */
        public static String describePath(Path p) {
            // A null path yields "null" with no tags. Any other path is wrapped as
            // <<PATH>>...<</PATH>>, using SVG-style letters M, L, Q, C and Z.
            if (p == null) return "null";
            StringBuilder sb = new StringBuilder();
            sb.append("<<PATH>>");
            // Eight floats hold the largest segment, a cubic with its start point plus three more
            // points; the conic weight is read from pts[6].
            float[] pts = new float[8];

            // PathIterator exists from API 34; older releases go straight to the bounds rectangle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                try {
                    PathIterator it = p.getPathIterator();
                    while (it.hasNext()) {
                        // next fills pts with the segment's points starting at the current pen
                        // position, so pts[0..1] is the start point and the segment's own points
                        // begin at pts[2]. A move is the exception: its point is in pts[0..1].
                        // Verbs without a case, such as the done verb, add nothing.
                        int seg = it.next(pts, 0);
                        switch (seg) {
                            case PathIterator.VERB_MOVE:
                                sb.append("M").append(formatFloat(pts[0])).append(",").append(formatFloat(pts[1]));
                                break;
                            case PathIterator.VERB_LINE:
                                // Only the end point is written, since the start is where the
                                // previous segment ended, for example "M0,0L10,0".
                                sb.append("L").append(formatFloat(pts[2])).append(",").append(formatFloat(pts[3]));
                                break;
                            case PathIterator.VERB_QUAD:
                                sb.append("Q").append(formatFloat(pts[2])).append(",").append(formatFloat(pts[3]))
                                  .append(",").append(formatFloat(pts[4])).append(",").append(formatFloat(pts[5]));
                                break;
                            case PathIterator.VERB_CONIC: {
                                // Convert conic to cubic
                                float x0 = pts[0], y0 = pts[1];
                                float cx = pts[2], cy = pts[3];
                                float x1 = pts[4], y1 = pts[5];
                                float w = pts[6];
                                // t is the factor handed to MathUtils2.interpolate for each
                                // control point, computed as 2w / (1 + w). So w = 1 gives t = 1,
                                // and w = 0.5 gives t ≈ 0.667.
                                float t = 2 * w / (1 + w);
                                // Each cubic control point is computed per axis from the conic
                                // control point, one end point and t; the first pair uses the
                                // start point, the second the end point.
                                float c1x = MathUtils2.interpolate(cx, x0, t, x0);
                                float c1y = MathUtils2.interpolate(cy, y0, t, y0);
                                float c2x = MathUtils2.interpolate(cx, x1, t, x1);
                                float c2y = MathUtils2.interpolate(cy, y1, t, y1);
                                // The cubic ends at the conic's end point, so the pen position
                                // continues correctly for the next segment.
                                sb.append("C").append(formatFloat(c1x)).append(",").append(formatFloat(c1y))
                                  .append(",").append(formatFloat(c2x)).append(",").append(formatFloat(c2y))
                                  .append(",").append(formatFloat(x1)).append(",").append(formatFloat(y1));
                                break;
                            }
                            case PathIterator.VERB_CUBIC:
                                // The three points after the start in pts are the two control
                                // points and the end point.
                                sb.append("C").append(formatFloat(pts[2])).append(",").append(formatFloat(pts[3]))
                                  .append(",").append(formatFloat(pts[4])).append(",").append(formatFloat(pts[5]))
                                  .append(",").append(formatFloat(pts[6])).append(",").append(formatFloat(pts[7]));
                                break;
                            case PathIterator.VERB_CLOSE:
                                sb.append("Z");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Fallback to bounds
                    sb.setLength(0);
                    // Partial segment output was discarded just above, so the result never mixes
                    // segment text with the rectangle.
                    sb.append("<<PATH>>");
                    RectF b = new RectF();
                    // The outline is written as a closed rectangle around the path's bounds;
                    // bounds 0,0,10,5 give "M0,0L10,0L10,5L0,5Z".
                    p.computeBounds(b, true);
                    sb.append("M").append(formatFloat(b.left)).append(",").append(formatFloat(b.top));
                    sb.append("L").append(formatFloat(b.right)).append(",").append(formatFloat(b.top));
                    sb.append("L").append(formatFloat(b.right)).append(",").append(formatFloat(b.bottom));
                    sb.append("L").append(formatFloat(b.left)).append(",").append(formatFloat(b.bottom));
                    sb.append("Z");
                }
            } else {
                // API < 34: bounds-based fallback
                RectF b = new RectF();
                // Same rectangle form as the failure case above, so callers see one format on
                // every release.
                p.computeBounds(b, true);
                sb.append("M").append(formatFloat(b.left)).append(",").append(formatFloat(b.top));
                sb.append("L").append(formatFloat(b.right)).append(",").append(formatFloat(b.top));
                sb.append("L").append(formatFloat(b.right)).append(",").append(formatFloat(b.bottom));
                sb.append("L").append(formatFloat(b.left)).append(",").append(formatFloat(b.bottom));
                sb.append("Z");
            }

            // The closing tag is added on every branch that started with the opening tag.
            sb.append("<</PATH>>");
            return sb.toString();
        }

        // ==================== record helper ====================

        /**
         * Returns true if this call should be forwarded to the delegate.
         * When recording is OFF, always forwards (transparent).
         * When recording is ON, only forwards if the entry is enabled.
         */
        public final boolean record(String method, String params) {
            // The trace section is opened and closed before the recording check, so it is emitted
            // even in transparent mode.
            TraceUtils.traceBegin(method);
            TraceUtils.traceEnd();
            if (!recording) return true; // transparent mode
            // getAndIncrement gives each call its own number even if two threads record at once;
            // numbering follows the order of this step, not of the later add.
            int seq = seqCounter.getAndIncrement();
            CallRecord r = new CallRecord(seq, method, params != null ? params : "");
            // Disabling is keyed only by position in the pass, not by method or arguments; if the
            // draw order changes between passes, a disabled number applies to whatever call now
            // has it.
            if (disabledSeqs.contains(seq)) r.enabled = false;
            // The record is stored even when it is disabled, so the snapshot also lists held-back
            // calls, with enabled set to false.
            records.add(r);
            // Called on the thread making the draw call, after the record is already in the list,
            // so overriders run while drawing is in progress.
            onRecord(r);
            // Every override forwards to the delegate only when this is true. Clip calls return
            // false, and saveLayer calls push a plain save, when the entry is disabled.
            return r.enabled;
        }

        // ======================================================
        //  Canvas overrides → record + delegate
        // ======================================================

        @Override
        public void drawARGB(int a, int r, int g, int b) {
            // Typical pattern for the overrides below: the call is recorded whether or not a
            // delegate exists, and it is forwarded only when the entry is enabled and a delegate
            // is set.
            if (record("drawARGB", a + "," + r + "," + g + "," + b))
                if (delegate != null) delegate.drawARGB(a, r, g, b);
        }

        /**
         * Logged as bounds, start angle s and sweep sw plus the paint; useCenter is forwarded but
         * not logged.
         */
        @Override
        public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            if (record("drawArc", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " s=" + formatFloat(startAngle) + " sw=" + formatFloat(sweepAngle) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint);
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            if (record("drawArc", describeRectF(oval) + " s=" + formatFloat(startAngle) + " sw=" + formatFloat(sweepAngle) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // The bitmap overrides log a position or destination and the bitmap size; the paint is
            // not described.
            if (record("drawBitmap", formatFloat(left) + "," + formatFloat(top) + " " + describeBitmap(bitmap)))
                if (delegate != null) delegate.drawBitmap(bitmap, left, top, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            // The source rectangle is not logged, only the destination.
            if (record("drawBitmap", "dst=" + describeRectF(dst) + " " + describeBitmap(bitmap)))
                if (delegate != null) delegate.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            if (record("drawBitmap", "dst=" + describeRect(dst) + " " + describeBitmap(bitmap)))
                if (delegate != null) delegate.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            // The matrix is not logged, so the record only gives the bitmap size.
            if (record("drawBitmap", describeBitmap(bitmap)))
                if (delegate != null) delegate.drawBitmap(bitmap, matrix, paint);
        }

        @Override
        public void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint) {
            if (record("drawBitmap", x + "," + y + " " + width + "x" + height))
                if (delegate != null) delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        }

        @Override
        public void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, Paint paint) {
            if (record("drawBitmap", formatFloat(x) + "," + formatFloat(y) + " " + width + "x" + height))
                if (delegate != null) delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
        }

        @Override
        public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
            // Logs the mesh grid size; vertex and color arrays are forwarded but not logged.
            if (record("drawBitmapMesh", meshWidth + "x" + meshHeight + " " + describeBitmap(bitmap)))
                if (delegate != null) delegate.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            if (record("drawCircle", formatFloat(cx) + "," + formatFloat(cy) + " r=" + formatFloat(radius) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public void drawColor(int color) {
            if (record("drawColor", formatColor(color)))
                if (delegate != null) delegate.drawColor(color);
        }

        @Override
        public void drawColor(long color) {
            // Long colors print as the raw hex of the packed value with no padding, unlike the
            // #AARRGGBB form of the int overload.
            if (record("drawColor", "0x" + Long.toHexString(color)))
                if (delegate != null) delegate.drawColor(color);
        }

        @Override
        public void drawDoubleRoundRect(RectF outer, float[] outerRadii, RectF inner, float[] innerRadii, Paint paint) {
            if (record("drawDoubleRoundRect", "outer=" + describeRectF(outer) + " inner=" + describeRectF(inner)))
                if (delegate != null) delegate.drawDoubleRoundRect(outer, outerRadii, inner, innerRadii, paint);
        }

        @Override
        public void drawDoubleRoundRect(RectF outer, float outerRx, float outerRy, RectF inner, float innerRx, float innerRy, Paint paint) {
            if (record("drawDoubleRoundRect", "outer=" + describeRectF(outer) + " inner=" + describeRectF(inner)))
                if (delegate != null) delegate.drawDoubleRoundRect(outer, outerRx, outerRy, inner, innerRx, innerRy, paint);
        }

        /**
         * Not an override. The target method is resolved by reflection on the delegate at call
         * time through invokeCanvasMethod, and the recorded result is not consulted before that
         * call.
         */
        public void drawG2RoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
            record("drawG2RoundRect", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " r=" + formatFloat(rx) + "," + formatFloat(ry) + " " + describePaint(paint));
            // Exact parameter types are passed so the lookup can match the method signature; the
            // float arguments are autoboxed by the varargs call.
            if (delegate != null) invokeCanvasMethod("drawG2RoundRect", new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, Paint.class}, left, top, right, bottom, rx, ry, paint);
        }

        public void clipG2Path(Path path) {
            record("clipG2Path", describePath(path));
            // If reflection fails, invokeCanvasMethod falls back to a plain clipPath on the
            // delegate.
            if (delegate != null) invokeCanvasMethod("clipG2Path", new Class[]{Path.class}, path);
        }

        @Override
        public void concat(Matrix matrix) {
            // toShortString gives the nine matrix values on one bracketed line.
            if (record("concat", matrix != null ? matrix.toShortString() : "null"))
                if (delegate != null) delegate.concat(matrix);
        }

        @Override
        public void disableZ() {
            if (record("disableZ", ""))
                if (delegate != null) delegate.disableZ();
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            if (record("drawLine", formatFloat(startX) + "," + formatFloat(startY) + "->" + formatFloat(stopX) + "," + formatFloat(stopY) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawLine(startX, startY, stopX, stopY, paint);
        }

        @Override
        public void drawLines(float[] pts, int offset, int count, Paint paint) {
            // count is the caller's value as given; the array-only overload logs the whole array
            // length instead.
            if (record("drawLines", "count=" + count + " " + describePaint(paint)))
                if (delegate != null) delegate.drawLines(pts, offset, count, paint);
        }

        @Override
        public void drawLines(float[] pts, Paint paint) {
            if (record("drawLines", "pts=" + (pts != null ? pts.length : 0) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawLines(pts, paint);
        }

        @Override
        public void drawOval(float left, float top, float right, float bottom, Paint paint) {
            if (record("drawOval", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawOval(left, top, right, bottom, paint);
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            if (record("drawOval", describeRectF(oval) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawOval(oval, paint);
        }

        @Override
        public void drawPaint(Paint paint) {
            if (record("drawPaint", describePaint(paint)))
                if (delegate != null) delegate.drawPaint(paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Only the paint is logged here; unlike the clip overrides, the path geometry is not
            // described.
            if (record("drawPath", describePaint(paint)))
                if (delegate != null) delegate.drawPath(path, paint);
        }

        @Override
        public void drawPicture(Picture picture) {
            if (record("drawPicture", ""))
                if (delegate != null) delegate.drawPicture(picture);
        }

        @Override
        public void drawPicture(Picture picture, Rect dst) {
            if (record("drawPicture", describeRect(dst)))
                if (delegate != null) delegate.drawPicture(picture, dst);
        }

        @Override
        public void drawPicture(Picture picture, RectF dst) {
            if (record("drawPicture", describeRectF(dst)))
                if (delegate != null) delegate.drawPicture(picture, dst);
        }

        @Override
        public void drawPoint(float x, float y, Paint paint) {
            if (record("drawPoint", formatFloat(x) + "," + formatFloat(y) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawPoint(x, y, paint);
        }

        @Override
        public void drawPoints(float[] pts, int offset, int count, Paint paint) {
            if (record("drawPoints", "count=" + count + " " + describePaint(paint)))
                if (delegate != null) delegate.drawPoints(pts, offset, count, paint);
        }

        @Override
        public void drawPoints(float[] pts, Paint paint) {
            if (record("drawPoints", "pts=" + (pts != null ? pts.length : 0) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawPoints(pts, paint);
        }

        @Override
        public void drawRGB(int r, int g, int b) {
            if (record("drawRGB", r + "," + g + "," + b))
                if (delegate != null) delegate.drawRGB(r, g, b);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            if (record("drawRect", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public void drawRect(Rect r, Paint paint) {
            if (record("drawRect", describeRect(r) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawRect(r, paint);
        }

        @Override
        public void drawRect(RectF r, Paint paint) {
            if (record("drawRect", describeRectF(r) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawRect(r, paint);
        }

        @Override
        public void drawRenderNode(RenderNode renderNode) {
            // The node is logged by identity hash in hex, which tells objects apart within one run
            // but says nothing about their content.
            if (record("drawRenderNode", renderNode != null ? "0x" + Integer.toHexString(System.identityHashCode(renderNode)) : "null"))
                if (delegate != null) delegate.drawRenderNode(renderNode);
        }

        @Override
        public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
            if (record("drawRoundRect", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " r=" + formatFloat(rx) + "," + formatFloat(ry) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            if (record("drawRoundRect", describeRectF(rect) + " r=" + formatFloat(rx) + "," + formatFloat(ry) + " " + describePaint(paint)))
                if (delegate != null) delegate.drawRoundRect(rect, rx, ry, paint);
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            if (record("drawText", "len=" + count + " " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawText(text, index, count, x, y, paint);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // The logged length is end - start; the characters themselves are not logged.
            if (record("drawText", "len=" + (end - start) + " " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Text longer than 16 characters is cut and followed by "..."; a null string logs as
            // "".
            if (record("drawText", "\"" + truncate(text, 16) + "\" " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawText(text, x, y, paint);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // The prefix of the whole string is logged, not the start..end slice that is drawn.
            if (record("drawText", "\"" + truncate(text, 16) + "\" " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawText(text, start, end, x, y, paint);
        }

        @Override
        public void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint) {
            if (record("drawTextOnPath", "len=" + count))
                if (delegate != null) delegate.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
        }

        @Override
        public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
            if (record("drawTextOnPath", "\"" + truncate(text, 16) + "\""))
                if (delegate != null) delegate.drawTextOnPath(text, path, hOffset, vOffset, paint);
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            if (record("drawTextRun", "len=" + count + " " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            if (record("drawTextRun", "len=" + (end - start) + " " + formatFloat(x) + "," + formatFloat(y)))
                if (delegate != null) delegate.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
        }

        @Override
        public void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount, Paint paint) {
            // Texture coordinates and colors are forwarded but not logged.
            if (record("drawVertices", describeVertices(mode, vertexCount, verts, vertOffset, indices, indexOffset, indexCount, paint)))
                if (delegate != null) delegate.drawVertices(mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, indexCount, paint);
        }

        @Override
        public void enableZ() {
            if (record("enableZ", ""))
                if (delegate != null) delegate.enableZ();
        }

        /**
         * Queries like this one are not recorded. Without a delegate this returns false and leaves
         * bounds unchanged.
         */
        @Override
        public boolean getClipBounds(Rect bounds) {
            boolean result = delegate != null ? delegate.getClipBounds(bounds) : false;
            return result;
        }

        @Override
        public int getDensity() {
            // Falls back to this Canvas's own density, not 0, when there is no delegate.
            return delegate != null ? delegate.getDensity() : super.getDensity();
        }

        @Override
        public int getHeight() {
            // Returns 0 without a delegate; stopRecording reads the delegate's size directly
            // rather than through this method.
            return delegate != null ? delegate.getHeight() : 0;
        }

        @Override
        public void getMatrix(Matrix ctm) {
            // Without a delegate, ctm is left as the caller passed it.
            if (delegate != null) delegate.getMatrix(ctm);
        }

        @Override
        public int getMaximumBitmapHeight() {
            return delegate != null ? delegate.getMaximumBitmapHeight() : super.getMaximumBitmapHeight();
        }

        @Override
        public int getMaximumBitmapWidth() {
            return delegate != null ? delegate.getMaximumBitmapWidth() : super.getMaximumBitmapWidth();
        }

        @Override
        public int getSaveCount() {
            // Returns 0 with no delegate, matching the 0 that save and saveLayer return in that
            // case.
            return delegate != null ? delegate.getSaveCount() : 0;
        }

        @Override
        public int getWidth() {
            return delegate != null ? delegate.getWidth() : 0;
        }

        @Override
        public boolean isHardwareAccelerated() {
            // With no delegate the canvas reports itself as hardware accelerated, while isOpaque
            // reports false in the same case.
            return delegate == null ? true : delegate.isHardwareAccelerated();
        }

        @Override
        public boolean isOpaque() {
            return delegate != null && delegate.isOpaque();
        }

        @Override
        public boolean clipOutPath(Path path) {
            // Clip calls return the delegate's result when forwarded. A disabled entry or a
            // missing delegate both return false and leave the clip unchanged, so later draws are
            // not limited by it.
            if (record("clipOutPath", describePath(path)))
                return delegate != null && delegate.clipOutPath(path);
            return false;
        }

        @Override
        public boolean clipOutRect(float left, float top, float right, float bottom) {
            if (record("clipOutRect", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom)))
                return delegate != null && delegate.clipOutRect(left, top, right, bottom);
            return false;
        }

        @Override
        public boolean clipOutRect(int left, int top, int right, int bottom) {
            if (record("clipOutRect", left + "," + top + "," + right + "," + bottom))
                return delegate != null && delegate.clipOutRect(left, top, right, bottom);
            return false;
        }

        @Override
        public boolean clipOutRect(Rect rect) {
            if (record("clipOutRect", describeRect(rect)))
                return delegate != null && delegate.clipOutRect(rect);
            return false;
        }

        @Override
        public boolean clipOutRect(RectF rect) {
            if (record("clipOutRect", describeRectF(rect)))
                return delegate != null && delegate.clipOutRect(rect);
            return false;
        }

        @Override
        public boolean clipPath(Path path) {
            // The path is described segment by segment, so large paths make long records.
            if (record("clipPath", describePath(path)))
                return delegate != null && delegate.clipPath(path);
            return false;
        }

        @Override
        public boolean clipRect(float left, float top, float right, float bottom) {
            if (record("clipRect", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom)))
                return delegate != null && delegate.clipRect(left, top, right, bottom);
            return false;
        }

        @Override
        public boolean clipRect(int left, int top, int right, int bottom) {
            if (record("clipRect", left + "," + top + "," + right + "," + bottom))
                return delegate != null && delegate.clipRect(left, top, right, bottom);
            return false;
        }

        @Override
        public boolean clipRect(Rect rect) {
            if (record("clipRect", describeRect(rect)))
                return delegate != null && delegate.clipRect(rect);
            return false;
        }

        @Override
        public boolean clipRect(RectF rect) {
            if (record("clipRect", describeRectF(rect)))
                return delegate != null && delegate.clipRect(rect);
            return false;
        }

        @Override
        public int save() {
            // A disabled save still pushes on the delegate, so a matching restore that stays
            // enabled pops what this call pushed.
            record("save", "");
            // Returns 0 when there is no delegate.
            return delegate != null ? delegate.save() : 0;
        }

        @Override
        public int saveLayer(float left, float top, float right, float bottom, Paint paint) {
            // A disabled layer is replaced by a plain save. The delegate's stack still grows by
            // one, so the matching restore pops it, but the layer's bounds and paint have no
            // effect. The returned count is the delegate's, so it stays usable with
            // restoreToCount.
            if (!record("saveLayer", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom))) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayer(left, top, right, bottom, paint) : 0;
        }

        @Override
        public int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags) {
            if (!record("saveLayer", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom))) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayer(left, top, right, bottom, paint, saveFlags) : 0;
        }

        @Override
        public int saveLayer(RectF bounds, Paint paint) {
            if (!record("saveLayer", describeRectF(bounds))) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayer(bounds, paint) : 0;
        }

        @Override
        public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
            if (!record("saveLayer", describeRectF(bounds))) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayer(bounds, paint, saveFlags) : 0;
        }

        @Override
        public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
            // The alpha is logged as a=; when the entry is disabled, the plain save means no alpha
            // is applied to later draws.
            if (!record("saveLayerAlpha", formatFloat(left) + "," + formatFloat(top) + "," + formatFloat(right) + "," + formatFloat(bottom) + " a=" + alpha)) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayerAlpha(left, top, right, bottom, alpha) : 0;
        }

        @Override
        public int saveLayerAlpha(RectF bounds, int alpha) {
            if (!record("saveLayerAlpha", describeRectF(bounds) + " a=" + alpha)) return delegate != null ? delegate.save() : 0;
            return delegate != null ? delegate.saveLayerAlpha(bounds, alpha) : 0;
        }

        @Override
        public void restore() {
            // A disabled restore does not pop, so the level pushed by its save, or by the plain
            // save of a disabled saveLayer, stays on the delegate's stack.
            if (record("restore", ""))
                if (delegate != null) delegate.restore();
        }

        @Override
        public void restoreToCount(int saveCount) {
            // Disabling this entry skips the whole multi-level pop down to saveCount.
            if (record("restoreToCount", String.valueOf(saveCount)))
                if (delegate != null) delegate.restoreToCount(saveCount);
        }

        @Override
        public void rotate(float degrees) {
            if (record("rotate", formatFloat(degrees)))
                if (delegate != null) delegate.rotate(degrees);
        }

        @Override
        public void scale(float sx, float sy) {
            if (record("scale", formatFloat(sx) + "," + formatFloat(sy)))
                if (delegate != null) delegate.scale(sx, sy);
        }

        @Override
        public void setDensity(int density) {
            // Density changes go straight to the delegate and are not recorded.
            if (delegate != null) delegate.setDensity(density);
        }

        @Override
        public void setMatrix(Matrix matrix) {
            // Replaces the current matrix rather than combining with it, unlike concat; both are
            // logged the same way.
            if (record("setMatrix", matrix != null ? matrix.toShortString() : "null"))
                if (delegate != null) delegate.setMatrix(matrix);
        }

        @Override
        public void skew(float sx, float sy) {
            if (record("skew", formatFloat(sx) + "," + formatFloat(sy)))
                if (delegate != null) delegate.skew(sx, sy);
        }

        @Override
        public void translate(float dx, float dy) {
            if (record("translate", formatFloat(dx) + "," + formatFloat(dy)))
                if (delegate != null) delegate.translate(dx, dy);
        }

        /**
         * Callers check delegate for null before calling this. A failed call still reaches the
         * delegate only for the two names handled in the fallback.
         */
        public final void invokeCanvasMethod(String name, Class<?>[] paramTypes, Object... args) {
            Method m;
            try {
                // The method is looked up on the delegate by name and exact parameter types
                // through ReflectionHelper; setAccessible allows calling a member that is not
                // public.
                m = ReflectionHelper.findMethodOf(delegate, name, paramTypes);
                m.setAccessible(true);
                m.invoke(delegate, args);
            } catch (Exception e) {
                // Fallback based on method name
                if ("clipG2Path".equals(name) && args.length > 0 && args[0] instanceof Path) {
                    // Any failure lands here, whether in the lookup, in the access, or as an
                    // exception thrown inside the invoked method. clipG2Path then becomes an
                    // ordinary clipPath with the same path, and its result is discarded.
                    delegate.clipPath((Path) args[0]);
                } else if ("drawG2RoundRect".equals(name) && args.length == 7) {
                    // The casts unbox the Float values autoboxed by the varargs call. Any other
                    // name, or a drawG2RoundRect call without seven arguments, is silently dropped
                    // on failure.
                    delegate.drawRoundRect(
                        (float) args[0], (float) args[1], (float) args[2], (float) args[3],
                        (float) args[4], (float) args[5], (Paint) args[6]);
                }
            }
        }
    }
