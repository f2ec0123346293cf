package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.AgentHolder;
import app.core.CanvasScreenBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.remoteview.remote.RemoteMobileViewModel;
import raltetix.androidViewer.remoteview.view.ScreenCanvasGLSurfaceViewHX;

import unnamed.AppState;

/**
 * The classic session's screen for a mobile agent: the agent's video in ScreenCanvasGLSurfaceViewHX
 * with the mobile toolbar (navigation keys and tools).
 */
public class ScreenCanvasMobileActivity extends RVCommonActivity {
    private TextView packetSizeText;
    private ScreenCanvasGLSurfaceViewHX canvas;

    /** Receives the running total of received video bytes (arg1) and shows it. */
    public final Handler receivedBytesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            packetSizeText.setText(msg.arg1 / 1024 + " KB");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CanvasScreenBinding binding = (CanvasScreenBinding) setContentViewBinding(R.layout.canvas_mobile,
                R.layout.layout_common_bg_ns_no_margin);
        binding.setLifecycleOwner(this);
        // The toolbar's view model runs the session: it binds the session service and connects.
        RemoteMobileViewModel viewModel = new ViewModelProvider(this).get(RemoteMobileViewModel.class);
        binding.toolsView.setViewModel(viewModel);
        getLifecycle().addObserver(viewModel);
        hideTitle();
        packetSizeText = findViewById(R.id.txt_packet_size);

        // The agent's screen size (its selected monitor) starts the canvas's video; the session hands it the frames.
        canvas = binding.canvasSurfaceHx;
        AgentHolder.getInstance().getDisplayController().setListener((width, height) -> canvas.startVideoDecode(width, height, 0));
        AppState.getInstance().mobileCanvas = canvas;
        // The video fills the canvas: a touch goes to the agent in its screen's pixels.
        canvas.setOnTouchListener((view, event) -> {
            MotionEvent touch = MotionEvent.obtain(event);
            touch.setLocation(event.getX() * canvas.getFrameWidth() / view.getWidth(), event.getY() * canvas.getFrameHeight() / view.getHeight());
            canvas.sendTouchEvent(touch);
            touch.recycle();
            return true;
        });

        // The loading dialog stays until the canvas reports the first video.
        showProgressHandler();
    }

    @Override
    protected void onDestroy() {
        AgentHolder.getInstance().getDisplayController().setListener(null);
        AppState.getInstance().mobileCanvas = null;
        canvas.releaseDecoder();
        super.onDestroy();
    }

    /** Called by the canvas once the decoder is set up for the agent's video. */
    public void onVideoStarted() {
        hideProgressHandler();
    }
}
