package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.PixelCopy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Consumer;

import app.core.Logger;
import unnamed.DecoderException;
import unnamed.VideoDecoder;

/**
 * The canvas of agents in video control mode: the agent's H.264 screen is decoded by the
 * platform's decoder straight onto this surface; touches and messages work as on
 * ScreenCanvasSurface.
 */
public class ScreenCanvasHXGLSurfaceEx extends ScreenCanvasSurface {
    private VideoDecoder decoder;

    public ScreenCanvasHXGLSurfaceEx(Context context, AttributeSet set) {
        super(context, set);
    }

    /** Starts the decoder for a video of this size. */
    public void initSurface(int width, int height, int colorBit) {
        setFramebufferSize(width, height, colorBit);
        try {
            decoder = VideoDecoder.create();
            decoder.setSurface(getHolder().getSurface());
            decoder.configure(width, height);
        } catch (DecoderException e) {
            Logger.error("video decoder failed", e);
            if (decoder != null) {
                decoder.close();
                decoder = null;
            }
        }
    }

    public void decodeFrame(byte[] data, int length) {
        if (decoder != null) {
            decoder.decode(data, length);
        }
    }

    /** Saves the picture shown as a JPEG file at path, then hands path to saved. */
    public void captureToFile(String path, Consumer<String> saved) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(this, bitmap, result -> {
            if (result != PixelCopy.SUCCESS) {
                return;
            }
            try (FileOutputStream stream = new FileOutputStream(path)) {
                if (result == PixelCopy.SUCCESS && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    saved.accept(path);
                }
            } catch (IOException e) {
                Logger.error("capture failed", e);
            }
        }, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void release() {
        if (decoder != null) {
            decoder.close();
            decoder = null;
        }
        super.release();
    }
}
