/*
 * Lets the user edit the quick menu keys stored for one GUID, which comes from the launching
 * intent. onCreate fills a GroupAdapter with the menu groups and then the saved keys. The save
 * button writes the adapter's keys back to QuickMenuPreferences and closes. Back closes at once if
 * nothing changed, otherwise it asks, and the dialog answer comes back through onContentChanged.
 */
package raltetix.AndroidViewer.Remoteview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;
import raltetix.AndroidViewer.Remoteview.view.quickmenu.GroupAdapter;
import raltetix.AndroidViewer.Remoteview.view.quickmenu.ItemListener;

import unnamed.Logger;
import unnamed.QuickMenuGroups;
import unnamed.QuickMenuInfo;
import unnamed.QuickMenuPreferences;

// 빠른실행 편집 Activity
public class QuickMenuEditActivity extends RVCommonActivity {
    public static final String EXTRA_GUID = "extra_guid";

    /**
     * Result codes given to the save and don't-save dialog buttons and matched in
     * onContentChanged.
     */
    private static final int ACTION_SAVE = 0x01;
    private static final int ACTION_DISCARD = 0x02;

    private RecyclerView recyclerView;
    private GroupAdapter editAdapter;

    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String guid = "";

    /**
     * Reads the saved keys for this GUID into the adapter, so editAdapter must already exist.
     */
    private void showBackground() {
        for (String key : QuickMenuPreferences.getInstance(this, guid).getKeys()) {
            editAdapter.addKey(key);
        }
    }

    /**
     * Stores the adapter's current key order for this GUID, then closes the screen.
     */
    final void updateViews() {
        String[] keys = editAdapter.getKeys();
        QuickMenuPreferences.getInstance(this, guid).setKeys(keys);
        finish();
    }

    @Override
    public final void onContentChanged(int type) {
        // Only ACTION_SAVE stores the keys; any other code, ACTION_DISCARD included, closes
        // without saving.
        switch (type) {
            case ACTION_SAVE:
                updateViews();
                break;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        String[] keys = editAdapter.getKeys();
        // An unchanged key list closes without a prompt; a changed one asks whether to save.
        if (QuickMenuPreferences.getInstance(this, guid).hasSameKeys(keys)) {
            finish();
        } else {
            showMessageWithButtons(null, getString(R.string.msg_quickmenu_issave), 0, R.string.save, ACTION_SAVE, R.string.notsave, ACTION_DISCARD);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quickmenu_edit_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        guid = getIntent().getStringExtra(EXTRA_GUID);
        Logger.info("QuickMenuEditActivity GUID = " + guid);

        setStatusFromResource(R.string.quickmenu_edit_title, true, true);
        QuickMenuInfo.init(this);


        setLeftButtonBackground(R.drawable.button_headerback);
        ((ImageButton)findViewById(R.id.left_button)).setOnClickListener(clickListener);

        setRightButtonHeaderSave();
        ((ImageButton)findViewById(R.id.right_button)).setOnClickListener(clickListener);

        recyclerView = (RecyclerView)findViewById(R.id.quickmenu_edit_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editAdapter = new GroupAdapter();
        recyclerView.a(editAdapter);
        editAdapter.setRecyclerView(recyclerView);

        // Listener and groups are set before showBackground adds the saved keys.
        editAdapter.setItemListener(itemListener);
        editAdapter.setGroups(QuickMenuGroups.getGroups());
        showBackground();
    }

    // 클릭 리스너
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // The header back button goes through onBackPressed, so unsaved changes still trigger
            // the prompt.
            if( id == R.id.left_button) {
                onBackPressed();
            } else if (id == R.id.right_button) {
                updateViews();
            }
        }
    };

    private ItemListener itemListener = new EditItemListener(this);
}
