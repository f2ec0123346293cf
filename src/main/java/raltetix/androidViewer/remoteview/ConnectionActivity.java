/*
 * Shows a read-only list of details about the current remote-control session. onCreate reads the
 * connection method from the launching intent and wires the header back button to finish the
 * screen. onResume rebuilds the list on every resume from the app and session singletons, so the
 * rows follow any change made while the screen was hidden. The rows go into an InfoAdapter, and
 * the list's height is then fitted to them.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.InfoAdapter;
import app.core.InfoItem;
import decorder.model.AgentInfo;
import unnamed.AppState;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class ConnectionActivity extends RVCommonActivity{
    InfoAdapter infoAdapter = null;
    ListView infoList = null;
    ArrayList<InfoItem> infoItems = null;

    private String	connectionType;

    private static final int DEFAULT_VALUE = 0;
    public final static String EXTRA_CONNECTION_TYPE = "extra_connection_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if( intent != null ){
            // Stays null when the intent lacks the extra, and that null is then passed as the
            // method row's value.
            connectionType	= intent.getStringExtra(EXTRA_CONNECTION_TYPE);
        }

        setContentView(R.layout.connectinfo, R.layout.layout_common_bg_margin);
        setTitle(getString(R.string.connectinfo), true, false);

        setLeftButtonBackground(R.drawable.button_headerback);

        ImageButton backButton = (ImageButton)findViewById(R.id.left_button);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionActivity.this.finish();
            }
        });
    }

    @Override
    protected boolean backPressed() {
        // Returns true on every call, the same answer MonitorSelectActivity gives.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadInfoItems();
    }

    private void loadInfoItems(){
        // A new list on each call, so repeated resumes replace the rows instead of appending
        // duplicates.
        infoItems = new ArrayList<InfoItem>();

        String status = getString(R.string.in_remote_control);
        String driver = getString(AppConfig.getDriverName());
        AppState.SessionInfo info = AppState.getInstance().sessionInfo;
        AgentInfo agent = AppSession.getInstance().agentInfo;

        infoItems.add( new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_status), status) );
        infoItems.add( new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_driver), driver) );
        infoItems.add( new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_method), connectionType) );
        infoItems.add( new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_time), info.statusTime) );
        infoItems.add( new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_pcname), info.agentName) );
        // The address row is added only when the app property allows showing the IP, and the OS
        // row only when the agent type differs from 70, so the list holds five to seven rows.
        if (AppSession.getInstance().appProperty.isShowIp()) {
            infoItems.add(new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_address), info.agentIp));
        }
        if (agent.agentType != 70) {
            infoItems.add(new InfoItem(DEFAULT_VALUE, getString(R.string.cinfo_pcos), agent.osName));
        }

        infoAdapter = new InfoAdapter(this, infoItems);
        infoList = (ListView)findViewById(R.id.connectinfo_list);
        infoList.setAdapter( infoAdapter );

        // Runs after setAdapter, so it works on the new adapter's rows.
        InfoAdapter.fitListHeight(infoList);
    }

    @Override
    protected String getScreenName() {
        return "sc_connection_details";
    }
}
