package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat

/**
 * Builds the socket a channel connects with.
 */
fun interface SocketFactory2 {
    fun create(context: Context): SocketCompat
}
