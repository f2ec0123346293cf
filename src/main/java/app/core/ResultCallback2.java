package app.core;

import android.annotation.SuppressLint;

/**
 * Nullness of O is left unspecified, so result may be null.
 */
public interface ResultCallback2<O> {
    /**
     * 결과값을 응답합니다.
     *
     * @param result 요청한 데이터 객체
     */
    void onResult(@SuppressLint("UnknownNullness") O result);
}
