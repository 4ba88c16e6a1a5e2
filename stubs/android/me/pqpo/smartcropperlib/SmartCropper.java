// STAND-IN for me.pqpo.smartcropperlib.SmartCropper from SmartCropper (com.github.pqpo:SmartCropper,
// JitPack only; no registry here serves it). The real library finds the document edges with native
// OpenCV code; this small replacement keeps the two calls the app makes, in plain Java:
// scan() finds the bounding box of the pixels that differ from the border (background) colour,
// crop() warps the chosen quadrilateral to an upright rectangle with a perspective matrix.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public final class SmartCropper {

    /** Colour distance (sum over R, G, B) above which a pixel counts as foreground. */
    private static final int THRESHOLD = 96;

    private SmartCropper() {
    }

    /**
     * Estimates the document corners: the background colour is the mean of the border pixels, and
     * the result is the bounding box of all pixels that differ from it by more than THRESHOLD.
     * Order: left-top, right-top, right-bottom, left-bottom, on pixel edges (a box of the pixels
     * x0..x1 spans x0 to x1 + 1). Falls back to the whole image when nothing stands out.
     */
    public static Point[] scan(Bitmap srcBmp) {
        if (srcBmp == null) {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        // sample on a grid of at most ~400 px per side
        int step = Math.max(1, Math.max(w, h) / 400);
        long sr = 0, sg = 0, sb = 0, n = 0;
        for (int x = 0; x < w; x += step) {
            int top = srcBmp.getPixel(x, 0);
            int bottom = srcBmp.getPixel(x, h - 1);
            sr += ((top >> 16) & 0xff) + ((bottom >> 16) & 0xff);
            sg += ((top >> 8) & 0xff) + ((bottom >> 8) & 0xff);
            sb += (top & 0xff) + (bottom & 0xff);
            n += 2;
        }
        for (int y = 0; y < h; y += step) {
            int left = srcBmp.getPixel(0, y);
            int right = srcBmp.getPixel(w - 1, y);
            sr += ((left >> 16) & 0xff) + ((right >> 16) & 0xff);
            sg += ((left >> 8) & 0xff) + ((right >> 8) & 0xff);
            sb += (left & 0xff) + (right & 0xff);
            n += 2;
        }
        int br = (int) (sr / n), bg = (int) (sg / n), bb = (int) (sb / n);

        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = srcBmp.getPixel(x, y);
                int d = Math.abs(((c >> 16) & 0xff) - br) + Math.abs(((c >> 8) & 0xff) - bg) + Math.abs((c & 0xff) - bb);
                if (d > THRESHOLD) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (maxX < 0 || maxX - minX < step || maxY - minY < step) {
            minX = 0;
            minY = 0;
            maxX = w;
            maxY = h;
        } else {
            maxX = Math.min(w, maxX + step);
            maxY = Math.min(h, maxY + step);
        }
        return new Point[]{new Point(minX, minY), new Point(maxX, minY), new Point(maxX, maxY), new Point(minX, maxY)};
    }

    /**
     * Cuts the quadrilateral (left-top, right-top, right-bottom, left-bottom) out of srcBmp and maps
     * it onto an upright rectangle as wide and tall as its longer opposite sides.
     */
    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null) {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }
        if (cropPoints.length != 4) {
            throw new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
        }
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int width = (int) Math.max(distance(lt, rt), distance(lb, rb));
        int height = (int) Math.max(distance(lt, lb), distance(rt, rb));
        width = Math.max(1, width);
        height = Math.max(1, height);

        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            throw new IllegalArgumentException("cropPoints do not form a usable quadrilateral");
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(srcBmp, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static double distance(Point a, Point b) {
        double dx = a.x - b.x, dy = a.y - b.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
