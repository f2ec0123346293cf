/*
 * Saves JPEG bytes as a new image in the primary external media store and passes the new content
 * URI to the callback. The row is inserted with IS_PENDING set, the bytes are written through a
 * file descriptor, and the flag is then cleared so the finished image becomes visible.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class MediaStoreJpegWriter implements JpegWriter {
    @Override
    public void saveJpeg(@NotNull Context context, @NotNull byte[] jpgBytes, @NotNull Function1<? super Uri, Unit> completed) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(jpgBytes, "jpgBytes");
        Intrinsics.checkNotNullParameter(completed, "completed");

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, FileNameGenerator.generate());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
        // If the insert returns null, nothing is written and the callback is never invoked.
        if(uri != null) {
            try(ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "w", null);
                FileOutputStream fileOutputStream = new FileOutputStream((descriptor != null) ? descriptor.getFileDescriptor() : null)) {
                fileOutputStream.write(jpgBytes);
            }

            // Clears the insert-time columns so the update changes only IS_PENDING.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);

            // Reached only after the write and the update; an IOException from the write
            // propagates, skips this, and leaves the row pending.
            completed.invoke(uri);
        }
    }
}
