package com.raltetix.remoteview

import android.content.Intent
import android.os.Parcelable
import app.core.MainViewCallbacks

abstract class AbsRemoteLauncher : Parcelable {

    var delegate: MainViewCallbacks? = null

    abstract fun login(id: String, password: String)

    abstract fun submitAuthNumber(authNumber: String)

    abstract fun submitAuthCode(authCode: String)

    abstract fun disconnect()

    abstract fun handleActivityResult(resultCode: Int, data: Intent?)

    abstract fun isConnected(): Boolean

    abstract fun handleEvent(event: Int): Boolean

    /**
     * The work type. Reading it before it is assigned throws UninitializedPropertyAccessException,
     * so subclasses must set it first.
     */
    lateinit var connectTimeout: RemoteCommandType
}
