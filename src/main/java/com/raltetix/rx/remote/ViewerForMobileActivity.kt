package com.raltetix.rx.remote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.KeyAction
import app.core.KeyboardToolsBindingBase
import app.core.AppSession
import app.core.DecoderPreference
import app.core.RemoteCanvasView
import app.core.RemoteManager
import com.raltetix.protocol.data.MessageDataDraw
import raltetix.AndroidViewer.R

/**
 * The RX session's viewer for a mobile agent: the screen with the mobile toolbar (navigation keys,
 * draw, pointer and laser modes). The session itself is run by ViewerForPcViewModel, as for a PC.
 */
@AndroidEntryPoint
class ViewerForMobileActivity : Hilt_ViewerForMobileActivity() {

    val remoteViewModel: ViewerForPcViewModel by lazy { ViewModelProvider(this).get(ViewerForPcViewModel::class.java) }

    val viewModel: ViewerForMobileViewModel by lazy { ViewModelProvider(this).get(ViewerForMobileViewModel::class.java) }

    lateinit var canvas: RemoteCanvasView

    private lateinit var binding: KeyboardToolsBindingBase

    private val drawPoints = mutableListOf<MessageDataDraw.Point>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setContentViewBinding(R.layout.activity_viewer_for_mobile, R.layout.layout_common_bg_ns_no_margin) as KeyboardToolsBindingBase
        hideTitle()
        binding.lifecycleOwner = this
        binding.mobileToolsView.setViewModel(viewModel)

        canvas = RemoteCanvasView(this, DecoderPreference.getInstance(this).usesSoftwareDecoder(AppSession.getInstance().agentInfo.guid))
        binding.canvasLayout.addView(canvas.canvas, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        canvas.canvas.setOnTouchListener(drawTouchListener)

        lifecycle.addObserver(remoteViewModel)
        viewModel.exitActions.observe(this) {
            when (it) {
                KeyAction.EXIT -> backPressed()
                KeyAction.CLOSE -> binding.mobileToolsView.root.visibility = View.GONE
                else -> {}
            }
        }
        remoteViewModel.remoteStatusLiveData.observe(this) {
            when (it) {
                is RemoteManager.SessionStatus.Error -> showErrorDialog(it.exception)
                RemoteManager.SessionStatus.Disconnected, RemoteManager.SessionStatus.Stopped -> {
                    hideProgressHandler()
                    finish()
                }
                else -> {}
            }
        }
        // The selected monitor's size is the size of the frames the canvas decodes; its new decoder starts from a key frame.
        remoteViewModel.monitorData.observe(this) {
            canvas.canvas.setViewSize(it.width, it.height)
            remoteViewModel.requestKeyFrame()
        }
        remoteViewModel.connectToAgent(applicationContext) { data -> canvas.canvas.decodeFrame(data, data.size) }
    }

    override fun getScreenName(): String {
        return localClassName
    }

    override fun backPressed(): Boolean {
        showAlertDialog(null, getString(R.string.msg_menu_disconnect), R.string.common_ok, R.string.rv_cancel, {
            showProgressHandler()
            remoteViewModel.stopRemoteSession()
            finish()
        }, {
            dialog?.dismiss()
        })
        return false
    }

    override fun onDestroy() {
        canvas.release()
        super.onDestroy()
    }

    /**
     * In draw mode a stroke is collected in screen pixels of the agent and sent when the finger lifts; otherwise a touch
     * goes to the agent as the left button under the finger.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val drawTouchListener = View.OnTouchListener { _, event ->
        if (viewModel.drawMode.value != true) {
            return@OnTouchListener remoteViewModel.sendTouch(canvas.canvas, event)
        }
        val view = canvas.canvas
        drawPoints.add(MessageDataDraw.Point(view.viewXToSurfaceX(event.x.toInt()), view.viewYToSurfaceY(event.y.toInt())))
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            viewModel.sendDrawPoints(drawPoints.toList())
            drawPoints.clear()
        }
        true
    }
}
