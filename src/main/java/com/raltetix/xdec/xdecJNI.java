/*
 * Declares the static native entry points of the "xdec" decoder library, which the static block
 * loads when the class first initializes. XDECLI forwards to all of them except TestFunc and
 * stringFromJNI. The callback setters take a target object and a method name that the native side
 * uses to call back into Java.
 */
package com.raltetix.xdec;

public class xdecJNI {
    public static final native boolean TestFunc();

    public static final native boolean decode(byte[] bArr, int i);

    public static final native void getBGR32(byte[] bArr, int i);

    public static final native int getDecoderType();

    public static final native int getFps();

    public static final native int getLogLevel();

    public static final native int getNALHeigh();

    public static final native int getNALWidth();

    public static final native int getState();

    public static final native int getSupportedDecoder();

    public static final native long getVersion();

    public static final native boolean getYUVFrame(byte[] bArr, int i, byte[] bArr2, int i2, byte[] bArr3, int i3, int i4, int i5);

    public static final native void initOption();

    public static final native boolean initialize();

    public static final native boolean parseSPS(byte[] bArr, int i, int[] iArr, int[] iArr2);

    public static final native void pause();

    public static final native void resume();

    /**
     * The string names a method on obj for native code to invoke; the Java side does not check
     * that such a method exists.
     */
    public static final native boolean setCallbackonDecodeFrame(Object obj, String str);

    public static final native boolean setCallbackonState(Object obj, String str);

    public static final native void setDecoderType(int i);

    public static final native void setFps(int i);

    public static final native void setLogLevel(int i);

    public static final native void setLogfunc(Object obj, String str);

    public static final native void setScale(float f);

    public static final native boolean start();

    public static final native boolean stop();

    public static final native String stringFromJNI();

    /**
     * XDECLI exposes this entry point under the name release.
     */
    public static final native boolean terminate();

    private static void TestCallback() {
        System.out.println("In Java, depth = , about to enter C");
    }

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // so no native method here can be used.
        System.loadLibrary("xdec");
    }
}
