/* Stand-in for NinePatchChunk (ua.anatolii.graphics.ninepatch), which no registry serves: makes a
 * NinePatchDrawable from a bitmap. A compiled nine-patch keeps its chunk; a raw .9.png (1px border,
 * black marks) is cut out of its border, the top/left marks giving the stretch areas and the
 * bottom/right marks the padding; any other bitmap stretches as a whole. */
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchChunk {
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), srcName);
        }
        Rect padding = new Rect();
        if (isRawNinePatch(bitmap)) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            List<Integer> xDivs = marks(bitmap, true, 0, 1, width - 1);
            List<Integer> yDivs = marks(bitmap, false, 0, 1, height - 1);
            List<Integer> xPadding = marks(bitmap, true, height - 1, 1, width - 1);
            List<Integer> yPadding = marks(bitmap, false, width - 1, 1, height - 1);
            Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
            if (xPadding.size() >= 2) padding.set(xPadding.get(0), 0, content.getWidth() - xPadding.get(xPadding.size() - 1), 0);
            if (yPadding.size() >= 2) {
                padding.top = yPadding.get(0);
                padding.bottom = content.getHeight() - yPadding.get(yPadding.size() - 1);
            }
            if (xDivs.isEmpty()) xDivs = whole(content.getWidth());
            if (yDivs.isEmpty()) yDivs = whole(content.getHeight());
            return new NinePatchDrawable(context.getResources(), content, serialize(xDivs, yDivs, padding), padding, srcName);
        }
        return new NinePatchDrawable(context.getResources(), bitmap,
                serialize(whole(bitmap.getWidth()), whole(bitmap.getHeight()), padding), padding, srcName);
    }

    private static List<Integer> whole(int size) {
        List<Integer> divs = new ArrayList<>();
        divs.add(0);
        divs.add(size);
        return divs;
    }

    private static boolean isBlack(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) == 0 && Color.green(pixel) == 0 && Color.blue(pixel) == 0;
    }

    private static boolean isRawNinePatch(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (width < 3 || height < 3) return false;
        boolean marked = false;
        for (int x = 0; x < width; x++) {
            int top = bitmap.getPixel(x, 0), bottom = bitmap.getPixel(x, height - 1);
            if (!(isBlack(top) || Color.alpha(top) == 0) || !(isBlack(bottom) || Color.alpha(bottom) == 0)) return false;
            marked |= isBlack(top);
        }
        for (int y = 0; y < height; y++) {
            int left = bitmap.getPixel(0, y), right = bitmap.getPixel(width - 1, y);
            if (!(isBlack(left) || Color.alpha(left) == 0) || !(isBlack(right) || Color.alpha(right) == 0)) return false;
        }
        return marked;
    }

    /** Start/end pairs (in content coordinates) of the black runs along one border line. */
    private static List<Integer> marks(Bitmap bitmap, boolean horizontal, int line, int from, int to) {
        List<Integer> divs = new ArrayList<>();
        boolean inMark = false;
        for (int i = from; i < to; i++) {
            boolean black = isBlack(horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i));
            if (black != inMark) {
                divs.add(i - 1);
                inMark = black;
            }
        }
        if (inMark) divs.add(to - 1);
        return divs;
    }

    private static byte[] serialize(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int div : xDivs) buffer.putInt(div);
        for (int div : yDivs) buffer.putInt(div);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
