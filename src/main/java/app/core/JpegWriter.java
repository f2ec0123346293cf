package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Saves a JPEG picture to the device's pictures and hands back its address.
 */
public interface JpegWriter {
    void saveJpeg(Context context, byte[] jpgBytes, Function1<? super Uri, Unit> completed) throws IOException;
}
