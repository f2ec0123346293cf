package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.widget.ListView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import app.core.ConnectionManager2;
import app.core.InfoAdapter;
import app.core.InfoItem;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

/**
 * The remote computer's process screen, opened from the tools menu (hidden for Mac agents); the
 * session canvas keeps a reference to it (setProcessActivity) and hands it the agent's system
 * information (221/1), whose table headed "Process" lists the processes (name, id).
 */
public class ProcessActivity extends RVCommonActivity {
    /** Set while the screen is shown (onResume to finish), as SystemActivity.instance. */
    public static ProcessActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systeminfo, R.layout.layout_common_bg_margin);
        setTitle(R.string.menu_tools_process_info, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);
        findViewById(R.id.left_button).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        ConnectionManager2.getInstance().requestSystemInfo();
        instance = this;
    }

    /** The tables of the reply ([1][id][column count][names][row count][cells]); the rows of the one headed "Process". */
    void onSystemInfo(byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        ArrayList<InfoItem> rows = new ArrayList<>();
        while (in.remaining() > 12 && in.getInt() == 1) {
            in.getInt();
            String[] columns = new String[in.getInt()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = text(in);
            }
            int count = in.getInt();
            for (int row = 0; row < count; row++) {
                String[] cells = new String[columns.length];
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = text(in);
                }
                if ("Process".equals(columns[0])) {
                    rows.add(new InfoItem(1, cells[0], cells.length > 1 ? cells[1] : ""));
                }
            }
        }
        runOnUiThread(() -> {
            ListView list = (ListView) findViewById(R.id.systeminfo_list);
            list.setAdapter(new InfoAdapter(this, rows));
            InfoAdapter.fitListHeight(list);
            hideProgressHandler();
        });
    }

    private static String text(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, Charset.forName("EUC-KR"));
    }

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    @Override
    protected String getScreenName() {
        return "sc_process_details";
    }
}
