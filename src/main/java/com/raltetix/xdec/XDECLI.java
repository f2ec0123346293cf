/*
 * Instance facade over the static native decoder in xdecJNI: every public method forwards to a
 * single native call, with release mapped to terminate. Because the native state is static, all
 * instances drive the same decoder. setLogfunc and setCallbackonState register this object
 * together with a method name, which the native side uses to call LogCallback and onState, so
 * renaming those methods breaks the callbacks. The nested enums give integer codes for decoder
 * types and log levels.
 */
package com.raltetix.xdec;

public class XDECLI {
    // Called from native code, registered by name in setLogfunc()
    private void LogCallback(Object... objArr) {
        // Reads the first two arguments; a call with fewer than two throws
        // ArrayIndexOutOfBoundsException.
        System.out.println("LogCallback " + objArr[0] + objArr[1]);
    }

    // Called from native code, registered by name in setCallbackonState()
    private boolean onState(int i, int i2) {
        System.out.println("onState StateCode : " + i + "ErrCode : " + i2);
        // Always returns true to the native caller, whatever the state or error code.
        return true;
    }

    public boolean decode(byte[] bArr, int i) {
        return xdecJNI.decode(bArr, i);
    }

    public void getBGR32(byte[] bArr, int i) {
        xdecJNI.getBGR32(bArr, i);
    }

    public int getDecoderType() {
        return xdecJNI.getDecoderType();
    }

    public int getFps() {
        return xdecJNI.getFps();
    }

    public int getLogLevel() {
        return xdecJNI.getLogLevel();
    }

    public int getNALHeigh() {
        return xdecJNI.getNALHeigh();
    }

    public int getNALWidth() {
        return xdecJNI.getNALWidth();
    }

    public int getState() {
        return xdecJNI.getState();
    }

    public int getSupportedDecoder() {
        return xdecJNI.getSupportedDecoder();
    }

    public long getVersion() {
        return xdecJNI.getVersion();
    }

    public boolean getYUVFrame(byte[] bArr, int i, byte[] bArr2, int i2, byte[] bArr3, int i3, int i4, int i5) {
        return xdecJNI.getYUVFrame(bArr, i, bArr2, i2, bArr3, i3, i4, i5);
    }

    public void initOption() {
        xdecJNI.initOption();
    }

    public boolean initialize() {
        return xdecJNI.initialize();
    }

    public boolean parseSPS(byte[] bArr, int i, int[] iArr, int[] iArr2) {
        return xdecJNI.parseSPS(bArr, i, iArr, iArr2);
    }

    public void pause() {
        xdecJNI.pause();
    }

    /**
     * The public name differs from the native entry point it calls.
     */
    public boolean release() {
        return xdecJNI.terminate();
    }

    public void resume() {
        xdecJNI.resume();
    }

    public boolean setCallbackonDecodeFrame() {
        // Registers this object under a method name that native code will look up for frame
        // callbacks.
        return xdecJNI.setCallbackonDecodeFrame(this, "onDecodeFrame");
    }

    public boolean setCallbackonState() {
        return xdecJNI.setCallbackonState(this, "onState");
    }

    public void setDecoderType(int i) {
        xdecJNI.setDecoderType(i);
    }

    public void setFps(int i) {
        xdecJNI.setFps(i);
    }

    public void setLogLevel(int i) {
        xdecJNI.setLogLevel(i);
    }

    public void setLogfunc() {
        xdecJNI.setLogfunc(this, "LogCallback");
    }

    public void setScale(float f) {
        xdecJNI.setScale(f);
    }

    public boolean start() {
        return xdecJNI.start();
    }

    public boolean stop() {
        return xdecJNI.stop();
    }

    /**
     * Codes run 0 to 3 in declaration order and are returned by getCode.
     */
    public enum DECODER_TYPE {
        DECODER_TYPE_H264(0),
        DECODER_TYPE_H265(1),
        DECODER_TYPE_QSVENC(2),
        DECODER_TYPE_NVENC(3);
        
        private int code;

        DECODER_TYPE(int i) {
            this.code = i;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Codes run 0 to 5 in declaration order, from the LOG_VERB entry to the LOG_FTAL entry.
     */
    public enum LOG {
        LOG_VERB(0),
        LOG_DEBG(1),
        LOG_INFO(2),
        LOG_WARN(3),
        LOG_ERRO(4),
        LOG_FTAL(5);
        
        private int code;

        LOG(int i) {
            this.code = i;
        }

        public int getCode() {
            return this.code;
        }
    }
}
