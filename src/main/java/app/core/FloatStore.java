package app.core;

/**
 * 浮点类型的值存储。
 */
public interface FloatStore {
    /**
     * 读取指定 id 对应的值。
     */
    float get(String id);

    /**
     * 写入指定 id 的值。
     */
    void putFloat(String id, float value);

    /**
     * 返回所有键。
     */
    String[] keys();
}
