/*
 * Wraps another KeyListener so that each key-down first goes to the emoji key handler, which
 * passes it to EmojiCompat. The wrapped listener sees the key only when that handler declines it.
 * Key-up, other-key, meta-state and input-type calls go straight to the wrapped listener
 * unchanged. The two-argument constructor takes the handler as a parameter, while the one-argument
 * form creates a default one.
 */
package app.core;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
@RequiresApi(19)
final class EmojiKeyListener implements KeyListener {

    private final KeyListener delegate;
    private final EmojiKeyHandler emojiHandler;

    EmojiKeyListener(KeyListener keyListener) {
        this(keyListener, new EmojiKeyHandler());
    }

    EmojiKeyListener(KeyListener keyListener, EmojiKeyHandler emojiHandler) {
        this.delegate = keyListener;
        this.emojiHandler = emojiHandler;
    }

    @Override
    public int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // Short-circuit evaluation: when the emoji handler returns true, the delegate's onKeyDown
        // is never called, so the key is consumed here.
        return this.emojiHandler.handleKey(editable, keyCode, keyEvent)
                || this.delegate.onKeyDown(view, editable, keyCode, keyEvent);
    }

    public static class EmojiKeyHandler {

        public boolean handleKey(@NonNull Editable editable, int keyCode, @NonNull KeyEvent keyEvent) {
            return androidx.emoji2.text.EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent);
        }
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }
}
