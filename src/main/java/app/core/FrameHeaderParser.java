package app.core;

import androidx.annotation.NonNull;
import android.graphics.Rect;

import com.raltetix.jni.ByteUtilKt;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.internal.ProgressionUtilKt;

public final class FrameHeaderParser {
    private final int bottomIndex;
    private int frameOffset;
    private final int frameSize;
    private final int frameStep;

    @NonNull
    private final byte[] data;
    private final int headerLength;
    private final int headerSize;
    private final int heightIndex;
    private final int indexFive;
    private final int indexFour;
    private final int indexOne;
    private final int indexThree;
    private final int indexTwo;
    private final int leftIndex;
    private final int rightIndex;
    private final int topIndex;
    private final int typeIndex;
    private int widthIndex;

    public FrameHeaderParser(@NonNull byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "data");
        this.data = bArr;
        this.headerLength = 7;
        int i2 = 7 * 4;
        this.headerSize = i2;
        this.typeIndex = 1;
        this.heightIndex = 2;
        this.leftIndex = 3;
        this.topIndex = 4;
        this.rightIndex = 5;
        this.bottomIndex = 6;
        this.frameStep = 6;
        this.frameSize = 24;
        this.indexOne = 1;
        this.indexTwo = 2;
        this.indexThree = 3;
        this.indexFour = 4;
        this.indexFive = 5;

    }

    private int[] readFrameOffsets(byte[] bArr, int frameOffset) {
        int start = this.headerSize;
        int end = start + (frameOffset * this.frameSize);
        return CollectionsKt.toIntArray(ByteUtilKt.toIntLittleEndianValues(ArraysKt.copyOfRange(bArr, start, end)));
    }

    private MonitorData toFrame(int[] iArr) {
        return new MonitorData(iArr[this.frameOffset], iArr[this.indexOne], iArr[this.indexTwo], iArr[this.indexThree], iArr[this.indexFour], iArr[this.indexFive] == 1);
    }

    private int[] readHeader(byte[] bArr) {
        return CollectionsKt.toIntArray(ByteUtilKt.toIntLittleEndianValues(ArraysKt.copyOfRange(bArr, 0, this.headerSize)));
    }

    // Cuts the values into consecutive chunks of frameStep ints, one per frame.
    private List<MonitorData> splitFrames(int[] iArr) {
        ArrayList arrayList = new ArrayList();
        int i = this.frameStep;
        int length = iArr.length;
        if (i <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + i + ".");
        }
        int last = ProgressionUtilKt.getProgressionLastElement(i, length, i);
        if (i <= last) {
            int start = 0;
            int end = i;
            while (true) {
                arrayList.add(toFrame(ArraysKt.copyOfRange(iArr, start, end)));
                if (end == last) {
                    return arrayList;
                }
                start = end;
                end += i;
            }
        }

        return arrayList;
    }

    @NonNull
    public final MonitorInfo parse() throws ArrayIndexOutOfBoundsException {
        int[] readHeader = readHeader(this.data);
        int[] readFrameOffsets = readFrameOffsets(this.data, readHeader[this.widthIndex]);
        int i = readHeader[this.widthIndex];
        int i2 = readHeader[this.typeIndex];
        int i3 = readHeader[this.heightIndex];
        Rect rect = new Rect(readHeader[this.leftIndex], readHeader[this.topIndex], readHeader[this.rightIndex], readHeader[this.bottomIndex]);
        return new MonitorInfo(i, i2, i3, rect, splitFrames(readFrameOffsets));
    }
}
