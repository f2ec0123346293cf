package app.core;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;

import androidx.emoji2.text.EmojiCompat;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.IntRange;

/**
 * A Span that draws an Emoji, with a background color behind it when the span indicator is enabled.
 */
@RequiresApiLevel(Build.VERSION_CODES.KITKAT)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class EmojiBackgroundSpan extends BaseEmojiSpan {
    /**
     * Paint used to draw background color for the Emoji character.
     */
    @Nullable
    private static Paint sPaint;

    public EmojiBackgroundSpan(@NonNull androidx.emoji2.text.EmojiMetadata metadata) {
        super(metadata);
    }

    /**
     * Creates an instance on first call, and returns the singleton afterwards.
     *
     * @return paint instance
     */
    @NonNull
    private static Paint obtainPaint() {
        // The indicator color is read only when the shared paint is first created, so a color set
        // later does not reach this paint.
        if (sPaint == null) {
            sPaint = new TextPaint();
            sPaint.setColor(EmojiCompat.get().getEmojiSpanIndicatorColor());
            sPaint.setStyle(Paint.Style.FILL);
        }
        return sPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     @SuppressLint("UnknownNullness") CharSequence text, @IntRange(from = 0L) int start,
                     @IntRange(from = 0L) int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        if (EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            // The rectangle fills from x to x plus the span width, top to bottom, and is drawn
            // first so the emoji glyph stays on top.
            canvas.drawRect(x, top, x + getWidth(), bottom, obtainPaint());
        }
        getMetadata().draw(canvas, x, y, paint);
    }
}
