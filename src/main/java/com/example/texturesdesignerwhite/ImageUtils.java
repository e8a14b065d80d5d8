/*
 * Static Bitmap helpers for building texture maps: square resizing and 2x2 tiling, flat fills, a
 * marker image, normalizing a height map, turning height into a normal map, blending normal maps
 * and repacking PBR channels between two layouts. Most methods copy the source pixels into an int
 * array, run per-pixel math and write a new ARGB_8888 bitmap, so the inputs are left unchanged. No
 * state is shared between calls. Where alpha carries data rather than coverage, the result is
 * marked unpremultiplied so the color channels come back exactly as written.
 */
package com.example.texturesdesignerwhite;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ImageUtils {

    /**
     * Always yields a square bitmap. A null source gives null, and a source already targetSize by
     * targetSize is returned as the same instance, not a copy. highQuality is passed on as the
     * filter flag.
     */
    public static Bitmap resizeBitmap(Bitmap src, int targetSize, boolean highQuality) {
        if (src == null) return null;
        if (src.getWidth() == targetSize && src.getHeight() == targetSize) return src;

        return Bitmap.createScaledBitmap(src, targetSize, targetSize, highQuality);
    }

    /**
     * The quadrant size s is read from topLeft's width alone, so every input is expected to be s
     * by s. Example: four 256-pixel tiles give a 512 by 512 bitmap with topRight drawn at (256, 0)
     * and botLeft at (0, 256).
     */
    public static Bitmap combineQuad(Bitmap topLeft, Bitmap topRight, Bitmap botLeft, Bitmap botRight) {
        int s = topLeft.getWidth();
        int targetSize = s * 2;
        Bitmap res = Bitmap.createBitmap(targetSize, targetSize, Config.ARGB_8888);
        Canvas c = new Canvas(res);
        Paint p = new Paint();

        c.drawBitmap(topLeft, 0, 0, p);
        c.drawBitmap(topRight, s, 0, p);
        c.drawBitmap(botLeft, 0, s, p);
        c.drawBitmap(botRight, s, s, p);
        return res;
    }

    public static Bitmap flatNormal(int size) {
        // Fully opaque variant.
        return flatNormal(size, 255);
    }

    public static Bitmap flatNormal(int size, int alpha) {
        // Alpha is clamped to 0..255 before packing. The color (128, 128, 255) is the usual
        // encoding of a normal pointing straight out of the surface.
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;
        Bitmap b = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        b.eraseColor(Color.argb(alpha, 128, 128, 255));
        return b;
    }

    /**
     * An opaque single-color square, for example a constant roughness or metal value.
     */
    public static Bitmap flatPBR(int size, int r, int g, int b) {
        Bitmap bm = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        bm.eraseColor(Color.argb(255, r, g, b));
        return bm;
    }

    /**
     * The result is a half-transparent white square whose bottom row is opaque green, whose right
     * column is opaque red, and whose bottom-right pixel is opaque yellow. Example for size 4:
     * pixel (3,3) is yellow, (0..2, 3) are green, (3, 0..2) are red, and the other nine pixels
     * stay at alpha 127.
     */
    public static Bitmap createDetectionImage(int size) {
        Bitmap res = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        res.eraseColor(Color.argb(127, 255, 255, 255));

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean bottom = (y == size - 1);
                boolean right = (x == size - 1);
                // The corner is tested first because it belongs to both the bottom row and the
                // right column.
                if (bottom && right) {
                    res.setPixel(x, y, Color.argb(255, 255, 255, 0));
                    continue;
                }
                if (bottom) {
                    res.setPixel(x, y, Color.argb(255, 0, 255, 0));
                    continue;
                }
                if (right) {
                    res.setPixel(x, y, Color.argb(255, 255, 0, 0));
                }
            }
        }
        return res;
    }

    public static float computeAdaptiveP(Bitmap color, Bitmap height, float pBase) {
        return pBase;
    }

    /**
     * Builds a gray height map in four passes: luma and its min and max over opaque pixels, a scan
     * for dark 2x2 blocks, a per-pixel contrast and strength curve, then a stretch of the result
     * to full range. When outStats holds at least two slots, it receives the final strength and
     * the color map's contrast. A null height bitmap gives null.
     */
    public static Bitmap generateFinalHeightMap(Bitmap colorMap, Bitmap heightBlack0grey255, float pAdaptive, boolean heightInverse, float heightContrast, float[] outStats) {
        if (heightBlack0grey255 == null) return null;
        int width = heightBlack0grey255.getWidth();
        int height = heightBlack0grey255.getHeight();

        int[] pixelsHeight = new int[width * height];
        heightBlack0grey255.getPixels(pixelsHeight, 0, width, 0, 0, width, height);

        // The color map decides transparency only when it has exactly the height map's size.
        // Otherwise the height map's own alpha is used and the color map is ignored.
        boolean useAlphaFromColor = (colorMap != null && colorMap.getWidth() == width && colorMap.getHeight() == height);
        int[] pixelsColor = new int[width * height];
        if (useAlphaFromColor) {
            colorMap.getPixels(pixelsColor, 0, width, 0, 0, width, height);
        }

        int[] finalPixels = new int[width * height];

        float minLum = 255f;
        float maxLum = 0f;
        float[] validLum = new float[width * height];
        float[] rawLum = new float[width * height];

        for (int i = 0; i < width * height; i++) {
            // A pixel counts as transparent when its alpha is below 10. This same test is repeated
            // in every later pass, so each pass skips the same pixels.
            boolean isTransparent = useAlphaFromColor ? (Color.alpha(pixelsColor[i]) < 10) : (Color.alpha(pixelsHeight[i]) < 10);
            if (!isTransparent) {
                // Rec. 601 luma weights turn the height pixel into one 0..255 value.
                float l = 0.299f * Color.red(pixelsHeight[i]) + 0.587f * Color.green(pixelsHeight[i]) + 0.114f * Color.blue(pixelsHeight[i]);
                rawLum[i] = l;
                // Inversion is applied before min and max are tracked, so the later normalization
                // spans the inverted range. rawLum keeps the value before inversion for the
                // dark-block test.
                if (heightInverse) l = 255 - l;
                validLum[i] = l;
                if (l < minLum) minLum = l;
                if (l > maxLum) maxLum = l;
            }
        }

        boolean isFlatMap = false;
        // The scan looks for any 2x2 block of opaque pixels whose height luma is below 5 in all
        // four pixels, or whose color luma is below 5 in all four. The first such block ends both
        // loops. Bitmaps one pixel wide or high are never scanned.
        if (width > 1 && height > 1) {
            checkFlat:
            for (int y = 0; y < height - 1; y++) {
                for (int x = 0; x < width - 1; x++) {
                    int i00 = y * width + x;
                    int i10 = y * width + (x + 1);
                    int i01 = (y + 1) * width + x;
                    int i11 = (y + 1) * width + (x + 1);

                    boolean t00 = (useAlphaFromColor ? Color.alpha(pixelsColor[i00]) : Color.alpha(pixelsHeight[i00])) < 10;
                    boolean t10 = (useAlphaFromColor ? Color.alpha(pixelsColor[i10]) : Color.alpha(pixelsHeight[i10])) < 10;
                    boolean t01 = (useAlphaFromColor ? Color.alpha(pixelsColor[i01]) : Color.alpha(pixelsHeight[i01])) < 10;
                    boolean t11 = (useAlphaFromColor ? Color.alpha(pixelsColor[i11]) : Color.alpha(pixelsHeight[i11])) < 10;

                    // Blocks touching any transparent pixel are ignored, so a dark transparent
                    // border cannot trigger the flag.
                    if (t00 || t10 || t01 || t11) continue;

                    boolean isHeightZero = (rawLum[i00] < 5 && rawLum[i10] < 5 && rawLum[i01] < 5 && rawLum[i11] < 5);
                    boolean isColorBlack = false;
                    if (useAlphaFromColor) {
                        float c00 = 0.299f * Color.red(pixelsColor[i00]) + 0.587f * Color.green(pixelsColor[i00]) + 0.114f * Color.blue(pixelsColor[i00]);
                        float c10 = 0.299f * Color.red(pixelsColor[i10]) + 0.587f * Color.green(pixelsColor[i10]) + 0.114f * Color.blue(pixelsColor[i10]);
                        float c01 = 0.299f * Color.red(pixelsColor[i01]) + 0.587f * Color.green(pixelsColor[i01]) + 0.114f * Color.blue(pixelsColor[i01]);
                        float c11 = 0.299f * Color.red(pixelsColor[i11]) + 0.587f * Color.green(pixelsColor[i11]) + 0.114f * Color.blue(pixelsColor[i11]);
                        isColorBlack = (c00 < 5 && c10 < 5 && c01 < 5 && c11 < 5);
                    }
                    if (isHeightZero || isColorBlack) {
                        isFlatMap = true;
                        break checkFlat;
                    }
                }
            }
        }

        float finalP = pAdaptive;
        float texContrast = 0f;

        // The color map's contrast only counts when no dark 2x2 block was found and it has the same size.
        if (!isFlatMap && useAlphaFromColor) {
            float minC = 255f, maxC = 0f;
            for (int i = 0; i < width * height; i++) {
                if (Color.alpha(pixelsColor[i]) < 10) continue;
                float c = 0.299f * Color.red(pixelsColor[i]) + 0.587f * Color.green(pixelsColor[i]) + 0.114f * Color.blue(pixelsColor[i]);
                if (c < minC) minC = c;
                if (c > maxC) maxC = c;
            }
            // Contrast is the color map's luma span over its opaque pixels, with at least 1 luma
            // step. Example: luma from 50 to 203 gives 153/255 = 0.6.
            texContrast = Math.max(1, maxC - minC) / 255f;
            float blend = 0.3f + 0.7f * texContrast;
            // Example: pAdaptive 1.0 and contrast 0.6 give blend 0.3 + 0.42 = 0.72, so finalP is
            // 0.72. A flat-looking color map keeps at least 30% of pAdaptive.
            finalP = pAdaptive * blend;
        }


        // Example: pAdaptive 0.4 with contrast 0.1 gives 0.4 × 0.37 = 0.148, which is raised to
        // 0.35 here. This floor applies on every path, including when no color map is used.
        if (finalP < 0.35f) finalP = 0.35f;

        if (outStats != null && outStats.length >= 2) {
            outStats[0] = finalP;
            outStats[1] = texContrast;
        }

        // The span is at least 1, so a uniform height map gives 0 for every pixel instead of
        // dividing by zero.
        float range = Math.max(1, maxLum - minLum);
        float tempMin = 1.0f;
        float tempMax = 0.0f;
        float[] tempArr = new float[width * height];

        for (int i = 0; i < width * height; i++) {
            boolean isTransparent = useAlphaFromColor ? (Color.alpha(pixelsColor[i]) < 10) : (Color.alpha(pixelsHeight[i]) < 10);
            if (isTransparent) {
                // -1 marks a transparent pixel. The last pass never reads this slot, because it
                // checks transparency again.
                tempArr[i] = -1f;
                continue;
            }
            float normL = (validLum[i] - minLum) / range;

            if (heightContrast != 1.0f) {
                // Contrast pivots on mid-gray. Example: normL 0.8 with heightContrast 2 gives 1.1,
                // clamped to 1.
                normL = (normL - 0.5f) * heightContrast + 0.5f;
                normL = Math.max(0, Math.min(1, normL));
            }

            // Scales the distance from mid-gray by finalP. A finalP above 1 pushes values past 0
            // or 1, where they clamp.
            normL = 0.5f + (normL - 0.5f) * finalP;
            normL = Math.max(0, Math.min(1, normL));
            tempArr[i] = normL;
            if (normL < tempMin) tempMin = normL;
            if (normL > tempMax) tempMax = normL;
        }

        float fRange = tempMax - tempMin;
        // When every opaque pixel ends up at the same value, all of them become mid-gray instead
        // of dividing by a near-zero span.
        boolean isPlate = (fRange < 0.001f);

        for (int i = 0; i < width * height; i++) {
            boolean isTransparent = useAlphaFromColor ? (Color.alpha(pixelsColor[i]) < 10) : (Color.alpha(pixelsHeight[i]) < 10);
            if (isTransparent) {
                // Transparent pixels become half-transparent mid-gray.
                finalPixels[i] = Color.argb(128, 128, 128, 128);
                continue;
            }
            // Stretches the opaque values so the lowest maps to 0 and the highest to 1. Example:
            // values 0.3 to 0.7 give 0.5 → 0.5 and 0.7 → 1.0.
            float v = isPlate ? 0.5f : (tempArr[i] - tempMin) / fRange;
            int gray = (int) (v * 255f);
            // The gray level is written to all four channels, so the height also travels in alpha.
            // Example: v 1.0 gives 255 and v 0.5 gives 127.
            finalPixels[i] = Color.argb(gray, gray, gray, gray);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        // Stored unpremultiplied: premultiplying the gray by itself would flatten low heights.
        result.setPremultiplied(false);
        result.setPixels(finalPixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Overload without stats output
    public static Bitmap generateFinalHeightMap(Bitmap colorMap, Bitmap heightBlack0grey255, float pAdaptive, boolean heightInverse, float heightContrast) {
        // Same as the full version, without stats output.
        return generateFinalHeightMap(colorMap, heightBlack0grey255, pAdaptive, heightInverse, heightContrast, null);
    }

    /**
     * The normal is taken from luma differences with the left/right and up/down neighbours. Edge
     * pixels reuse their own value, which halves the slope there. A p of zero or below falls back
     * to 1. Output alpha is the height's luma when isHeightAlpha, else normalAlpha clamped to 0..255.
     */
    public static Bitmap heightToNormal(Bitmap heightMap, float p, boolean invert, int normalAlpha, boolean isHeightAlpha) {
        if (heightMap == null) return null;
        if (p <= 0) p = 1.0f;

        int w = heightMap.getWidth();
        int h = heightMap.getHeight();
        int[] pixels = new int[w * h];
        heightMap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] result = new int[w * h];
        float[] lum = new float[w * h];

        for (int i = 0; i < w * h; i++) {
            float l = 0.299f * Color.red(pixels[i]) + 0.587f * Color.green(pixels[i]) + 0.114f * Color.blue(pixels[i]);
            lum[i] = l;
        }

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int idx = y * w + x;

                // Example of the result: left neighbour luma 255, right 0, p 1 gives dx 1, clamped
                // to 0.45. The vector length is about 1.097, so red = (0.41 × 0.5 + 0.5) × 255 =
                // 179 and blue = 243. A flat area gives (127, 127, 255).
                float hl = (x == 0) ? lum[idx] : lum[idx - 1];
                float hr = (x == w - 1) ? lum[idx] : lum[idx + 1];
                float hu = (y == 0) ? lum[idx] : lum[idx - w];
                float hd = (y == h - 1) ? lum[idx] : lum[idx + w];

                float dx = (hl - hr) / 255.0f;
                float dy = (hu - hd) / 255.0f;

                if (invert) {
                    dx = -dx;
                    dy = -dy;
                }

                dx *= p;
                dy *= p;

                // The per-axis cap of 0.45 limits the tilt to about 24 degrees on each axis,
                // however large p is.
                dx = Math.max(-0.45f, Math.min(0.45f, dx));
                dy = Math.max(-0.45f, Math.min(0.45f, dy));
                float dz = 1.0f;

                float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (len == 0) len = 1;

                dx /= len;
                dy /= len;
                dz /= len;

                int nr = (int) ((dx * 0.5f + 0.5f) * 255);
                // Green uses -dy, so a height that rises toward the bottom row raises green above
                // mid-gray.
                int ng = (int) ((-dy * 0.5f + 0.5f) * 255);
                int nb = (int) ((dz * 0.5f + 0.5f) * 255);

                // With isHeightAlpha, the pixel's height luma becomes the alpha, truncated and
                // clamped.
                int alpha = isHeightAlpha ? clamp255((int) lum[idx]) : clamp255(normalAlpha);
                result[idx] = Color.argb(alpha, clamp255(nr), clamp255(ng), clamp255(nb));
            }
        }

        Bitmap out = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        out.setPixels(result, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Sharpens a normal map by scaling the red and green offsets from 128 by 1 + strength. Blue is
     * kept and alpha is forced to 255. Example: strength 0.5 turns red 160 into 176 and red 250
     * into 311, clamped to 255. A null map or a strength of zero or less returns the input itself.
     */
    public static Bitmap addPixelBevel(Bitmap normalMap, float strength, int radius) {
        if (normalMap == null || strength <= 0) return normalMap;
        int w = normalMap.getWidth();
        int h = normalMap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        normalMap.getPixels(src, 0, w, 0, 0, w, h);

        for (int i = 0; i < src.length; i++) {
            int color = src[i];
            int r = Color.red(color);
            int g = Color.green(color);
            int newR = clamp255((int) ((r - 128) * (1.0f + strength) + 128));
            int newG = clamp255((int) ((g - 128) * (1.0f + strength) + 128));
            dst[i] = Color.argb(255, newR, newG, Color.blue(color));
        }
        Bitmap res = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        res.setPixels(dst, 0, w, 0, 0, w, h);
        return res;
    }

    /**
     * Swaps between two channel layouts. When toQuad is true: red takes green, green takes the
     * input alpha (0 when alpha is 255), blue takes 255 minus red, and alpha becomes 255. When
     * toQuad is false: red becomes 255 minus blue, green takes red, blue is 0, and the old green
     * moves into alpha. Example: alpha 255 with (200, 30, x) becomes (30, 0, 55), and converting
     * back gives red 200, green 30, alpha 255.
     */
    public static Bitmap convertPBRChannels(Bitmap orm, boolean toQuad) {
        if (orm == null) return null;
        int w = orm.getWidth();
        int h = orm.getHeight();
        int[] pixels = new int[w * h];
        orm.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);

            if (toQuad) {
                int newR = g;
                int newG = (Color.alpha(c) == 255) ? 0 : Color.alpha(c); // Emissive taken from alpha
                int newB = 255 - r;
                pixels[i] = Color.argb(255, newR, newG, newB);
            } else {
                int newR = 255 - b;
                int newG = r;
                int newB = 0;
                // Green 0 becomes alpha 255, not 0, so the pixel stays opaque. This matches the
                // other direction, which reads alpha 255 as 0. Green 255 is stored as 254, so
                // alpha 255 keeps that meaning.
                int alpha = (g > 0) ? Math.min(g, 254) : 255; // Green stored in alpha
                pixels[i] = Color.argb(alpha, newR, newG, newB);
            }
        }

        Bitmap res = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        // Green travels in alpha, so the pixels are stored unpremultiplied: premultiplying by a
        // small alpha would crush red and green.
        res.setPremultiplied(false);
        res.setPixels(pixels, 0, w, 0, 0, w, h);
        return res;
    }

    /**
     * Each output channel is picked by a source code: 0 takes r's red, 1 takes g's green, 2 takes
     * b's blue. The code picks both the bitmap and its channel. Example: rSrc 1 fills the output's
     * red with g's green channel. Each non-null input is read as a size by size region from its
     * top-left corner.
     */
    public static Bitmap combinePBR(Bitmap r, Bitmap g, Bitmap b, int size, int rSrc, int gSrc, int bSrc) {
        Bitmap res = Bitmap.createBitmap(size, size, Config.ARGB_8888);
        int[] resPixels = new int[size * size];

        int[] pr = (r != null) ? new int[size * size] : null;
        int[] pg = (g != null) ? new int[size * size] : null;
        int[] pb = (b != null) ? new int[size * size] : null;

        if (r != null) r.getPixels(pr, 0, size, 0, 0, size, size);
        if (g != null) g.getPixels(pg, 0, size, 0, 0, size, size);
        if (b != null) b.getPixels(pb, 0, size, 0, 0, size, size);

        for (int i = 0; i < size * size; i++) {
            int rVal = getChannelValue(pr, pg, pb, i, rSrc, 0);
            int gVal = getChannelValue(pr, pg, pb, i, gSrc, 0);
            // A missing source gives 0 for red and green but 200 for blue.
            int bVal = getChannelValue(pr, pg, pb, i, bSrc, 200);
            resPixels[i] = Color.argb(255, rVal, gVal, bVal);
        }

        res.setPixels(resPixels, 0, size, 0, 0, size, size);
        return res;
    }

    private static int getChannelValue(int[] r, int[] g, int[] b, int index, int sourceChannel, int defaultValue) {
        // 0 = Red, 1 = Green, 2 = Blue
        switch (sourceChannel) {
            case 0: return (r != null) ? Color.red(r[index]) : defaultValue;
            case 1: return (g != null) ? Color.green(g[index]) : defaultValue;
            case 2: return (b != null) ? Color.blue(b[index]) : defaultValue;
            // Codes outside 0..2 also give the default value.
            default: return defaultValue;
        }
    }

    public static Bitmap adjustHeightContrast(Bitmap height, float contrast) {
        // A contrast of exactly 1 returns the same instance.
        if (height == null || contrast == 1.0f) return height;
        int w = height.getWidth();
        int h = height.getHeight();
        int[] pixels = new int[w * h];
        height.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = Color.alpha(c);
            // The value is stretched around mid-gray and clamped. Example: contrast 2 turns red
            // 192 into 256, clamped to 255, and red 64 into 0. Alpha is copied unchanged.
            int r = (int) (((Color.red(c) / 255f - 0.5f) * contrast + 0.5f) * 255);
            int g = (int) (((Color.green(c) / 255f - 0.5f) * contrast + 0.5f) * 255);
            int b = (int) (((Color.blue(c) / 255f - 0.5f) * contrast + 0.5f) * 255);
            pixels[i] = Color.argb(a, clamp255(r), clamp255(g), clamp255(b));
        }

        Bitmap res = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        res.setPixels(pixels, 0, w, 0, 0, w, h);
        return res;
    }

    /**
     * Smooths the height over radius pixels: each channel becomes the mean of the square of
     * 2·radius+1 pixels around it, clipped at the edges. A radius below 1 returns base itself.
     */
    public static Bitmap applyHeightBevel(Bitmap base, int radius) {
        if (base == null || radius < 1) return base;
        int w = base.getWidth();
        int h = base.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        base.getPixels(src, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // n is at least 1 because the window always includes the pixel itself. Example
                // with radius 1: a corner averages 4 pixels and an interior pixel averages 9,
                // truncated by integer division.
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                        int c = src[yy * w + xx];
                        a += Color.alpha(c); r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
                    }
                }
                dst[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        Bitmap res = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        // Stored unpremultiplied, as the height map it smooths.
        res.setPremultiplied(false);
        res.setPixels(dst, 0, w, 0, 0, w, h);
        return res;
    }

    /**
     * Decodes both normals to -1..1 vectors and adds them with the given weights. The sum is
     * rescaled to unit length and encoded back. Only the overlapping top-left w by h area is
     * processed. Example: base (127, 127, 255) and detail (255, 127, 255), both at weight 1, give
     * red 184. A null detail returns base unchanged.
     */
    public static Bitmap blendNormals(Bitmap base, Bitmap detail, float baseW, float detW) {
        if (detail == null) return base;
        int w = Math.min(base.getWidth(), detail.getWidth());
        int h = Math.min(base.getHeight(), detail.getHeight());
        int[] pBase = new int[w * h];
        int[] pDet = new int[w * h];
        int[] res = new int[w * h];
        base.getPixels(pBase, 0, w, 0, 0, w, h);
        detail.getPixels(pDet, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            float b1x = Color.red(pBase[i]) / 255f * 2f - 1f;
            float b1y = Color.green(pBase[i]) / 255f * 2f - 1f;
            float b1z = Color.blue(pBase[i]) / 255f * 2f - 1f;
            float b2x = Color.red(pDet[i]) / 255f * 2f - 1f;
            float b2y = Color.green(pDet[i]) / 255f * 2f - 1f;
            float b2z = Color.blue(pDet[i]) / 255f * 2f - 1f;
            float lx = b1x * baseW + b2x * detW;
            float ly = b1y * baseW + b2y * detW;
            float lz = b1z * baseW + b2z * detW;
            float l = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
            // Guards against a zero-length sum, for example when both weights are 0.
            if (l == 0) l = 1;
            res[i] = Color.argb(255, (int) (((lx / l) + 1f) * 0.5f * 255f), (int) (((ly / l) + 1f) * 0.5f * 255f), (int) (((lz / l) + 1f) * 0.5f * 255f));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        out.setPixels(res, 0, w, 0, 0, w, h);
        return out;
    }

    public static Bitmap blendNormalsWhiteout(Bitmap base, Bitmap detail, float baseW, float detW) {
        if (detail == null) return base;
        int w = Math.min(base.getWidth(), detail.getWidth());
        int h = Math.min(base.getHeight(), detail.getHeight());
        int[] pBase = new int[w * h];
        int[] pDet = new int[w * h];
        int[] res = new int[w * h];
        base.getPixels(pBase, 0, w, 0, 0, w, h);
        detail.getPixels(pDet, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            float b1x = Color.red(pBase[i]) / 255f * 2f - 1f;
            float b1y = Color.green(pBase[i]) / 255f * 2f - 1f;
            float b1z = Color.blue(pBase[i]) / 255f * 2f - 1f;
            float b2x = Color.red(pDet[i]) / 255f * 2f - 1f;
            float b2y = Color.green(pDet[i]) / 255f * 2f - 1f;
            float b2z = Color.blue(pDet[i]) / 255f * 2f - 1f;
            float lx = b1x * baseW + b2x * detW;
            float ly = b1y * baseW + b2y * detW;
            // Unlike blendNormals, z is the product of the two z values and the weights scale only
            // x and y, so two flat normals still give z 1.
            float lz = b1z * b2z;
            float l = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
            if (l == 0) l = 1;
            res[i] = Color.argb(255, (int) (((lx / l) + 1f) * 0.5f * 255f), (int) (((ly / l) + 1f) * 0.5f * 255f), (int) (((lz / l) + 1f) * 0.5f * 255f));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        out.setPixels(res, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Keeps channel values inside the byte range that Color.argb packs.
     */
    private static int clamp255(int val) {
        if (val < 0) return 0;
        if (val > 255) return 255;
        return val;
    }
}
