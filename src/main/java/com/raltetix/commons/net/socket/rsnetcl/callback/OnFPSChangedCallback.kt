/*
 * A single-method listener that receives an fps value as an Int.
 */
package com.raltetix.commons.net.socket.rsnetcl.callback

import androidx.annotation.Keep

@Keep
interface OnFPSChangedCallback {
    fun onChanged(fps: Int)
}
