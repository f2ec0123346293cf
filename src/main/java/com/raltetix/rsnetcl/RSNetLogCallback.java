package com.raltetix.rsnetcl;

import androidx.annotation.Keep;

/**
 * Receives the RSNet client library's log lines; registered through RSNetCLL.RegisterLogCallback
 * with the method name "print".
 */
@Keep
public interface RSNetLogCallback {
    void print(String method, String source, int line, int level, String log);
}
