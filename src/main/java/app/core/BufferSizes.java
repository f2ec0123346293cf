package app.core;

/**
 * 버퍼 크기 상수를 정의하는 클래스
 */
public final class BufferSizes {

    /**
     * 소형 버퍼 크기 (512 bytes)
     */
    public static final int BUFFER_SIZE_SMALL = 512;

    /**
     * 중형 버퍼 크기 (4KB = 4096 bytes)
     */
    public static final int BUFFER_SIZE_MEDIUM = 4096;

    /**
     * 대형 버퍼 크기 (8KB = 8192 bytes)
     */
    public static final int BUFFER_SIZE_LARGE = 8192;
}
