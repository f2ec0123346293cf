package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.CanvasScreenBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.remoteview.remote.RemoteMobileViewModel;

/**
 * The classic session's screen for a mobile agent: the agent's video in ScreenCanvasGLSurfaceViewHX
 * with the mobile toolbar (navigation keys and tools).
 */
public class ScreenCanvasMobileActivity extends RVCommonActivity {
    private TextView packetSizeText;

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

        // The loading dialog stays until the canvas reports the first video.
        showProgressHandler();
    }

    /** Called by the canvas once the decoder is set up for the agent's video. */
    public void onVideoStarted() {
        hideProgressHandler();
    }
}
