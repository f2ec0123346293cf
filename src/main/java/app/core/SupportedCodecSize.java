/*
 * Picks a video size the given codec accepts for a MIME type. It takes the requested resolution
 * when the codec's capabilities allow it, otherwise a size from a fixed list of common
 * resolutions. The choice is made once, in the constructor, which throws RuntimeException if no
 * listed size is accepted. width and height then hold the result and can be overwritten through
 * the setters, while codec, mime and resolution stay as given.
 */
package app.core;

import androidx.annotation.NonNull;
import android.media.MediaCodec;
import android.util.Size;

import java.util.Iterator;
import java.util.List;

import app.core.l83;
import app.core.qw;
import app.core.ry;
import app.core.xh1;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nSupportedCodecSize.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SupportedCodecSize.kt\ncom/raltetix/library/rx/decoder/SupportedCodecSize\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,67:1\n288#2,2:68\n*S KotlinDebug\n*F\n+ 1 SupportedCodecSize.kt\ncom/raltetix/library/rx/decoder/SupportedCodecSize\n*L\n51#1:68,2\n*E\n")
public final class SupportedCodecSize {
    @NonNull
    private final MediaCodec codec;
    @NonNull
    private final String mime;
    @NonNull
    private Size resolution;
    private int width;
    private int height;

    public SupportedCodecSize(@NonNull MediaCodec mediaCodec, @NonNull String mime, @NonNull Size resolution) {
        xh1.p(mediaCodec, "mediaCodec");
        xh1.p(mime, "mime");
        xh1.p(resolution, "resolution");
        this.codec = mediaCodec;
        this.mime = mime;
        this.resolution = resolution;
        // width and height first copy the request, then take the size findSupportedSize returns,
        // which is the request itself whenever the codec supports it.
        this.width = resolution.getWidth();
        this.height = this.resolution.getHeight();
        Size size = this.findSupportedSize();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    @l83(21)
    private final boolean isSizeSupported2(Size size) {
        // Asks the codec's capabilities for this MIME type whether width by height is a supported
        // video size.
        return this.codec.getCodecInfo().getCapabilitiesForType(this.mime).getVideoCapabilities().isSizeSupported(size.getWidth(), size.getHeight());
    }

    // Falls back to the first common size the codec supports, closest in area and then in aspect ratio.
    @l83(21)
    private final Size findSupportedSize() {
        if (this.isSizeSupported2(this.resolution)) {
            return this.resolution;
        }
        List list = qw.P(new Size[]{new Size(176, 144), new Size(320, 240), new Size(320, 180), new Size(640, 360), new Size(720, 480), new Size(1280, 720), new Size(1920, 1080)});
        // Keys for ordering the fallbacks. For a 1024x768 request, the area is 786432 and the
        // ratio 1.3333, and the two distance objects measure each candidate against these.
        int n = this.resolution.getWidth() * this.resolution.getHeight();
        float f = (float)this.resolution.getWidth() / this.resolution.getHeight();
        Iterator object2 = qw.p5(list, ry.h(new AreaDistance(n), new AspectDistance(f))).iterator();
        Object object = null;
        // The first candidate in the returned order that the codec accepts wins, and later ones
        // are not checked.
        while (object2.hasNext()) {
            Object t = object2.next();
            if (!this.isSizeSupported2((Size)t)) continue;
            object = t;
            break;
        }
        Size size = (Size)object;
        if (size == null) {
            throw new RuntimeException("Couldn't find supported resolution");
        }
        return size;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(int n) {
        this.height = n;
    }

    public final void setWidth(int n) {
        this.width = n;
    }
}
