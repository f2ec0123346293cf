package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The outcome of a request: its value, or the exception it failed with.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val value: T) : ApiResult<T>()

    data class Error(val value: Throwable) : ApiResult<Nothing>()
}

/**
 * Wraps each value of flow as Success; a failure of the flow ends it with one Error.
 */
fun <T> asResult(flow: Flow<T>): Flow<ApiResult<T>> =
    flow.map<T, ApiResult<T>> { ApiResult.Success(it) }.catch { emit(ApiResult.Error(it)) }
