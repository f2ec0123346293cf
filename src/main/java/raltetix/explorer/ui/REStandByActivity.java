/*
 * Waiting screen that makes sure storage access is in place, then gives the shared
 * RemoteExplorerManager this activity's handler and query client and starts its login. onCreate
 * runs this object as a background thread. On Android R and later it checks all-files access, and
 * on older versions it requests the read and write storage permissions. Each grant leads to
 * startConnection; a refusal either offers a retry dialog or launches the remote explorer and
 * finishes. Messages posted to the handler drive the last step, and a busy dialog shown from
 * onResume is tracked by dialogShowing and removed by dismissDialog.
 */
package raltetix.explorer.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.remoteview.RemoteCommandType;
import com.raltetix.remoteview.RemoteLauncher;

import decorder.model.AgentInfo;

import kotlin.jvm.functions.Function0;
import app.core.AgentQueryClient;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.CodedException;
import app.core.InputDialog;
import app.core.Logger2;
import app.core.MainViewCallbacks;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.RemoteExplorerManager;
import kotlin.Unit;

import raltetix.AndroidViewer.R;
import raltetix.explorer.RECommonActivity;
import raltetix.explorer.REMainActivity;

public class REStandByActivity extends RECommonActivity implements Runnable, Handler.Callback

{


    private final String TAG = "REStandByActivity";

    private final int STATE_IDLE = 0;
    private final int STATE_BUSY = 1;


    public static AppCompatActivity currentActivity;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the query client once the activity is destroyed.
        standByHelper = null;
    }


    private String groupName;

    /**
     * The framework constructs activities on the main thread, so this handler delivers messages to
     * handleMessage on the main thread.
     */
    protected Handler handler = new Handler(this);
    /**
     * One request code serves both the runtime permission request and the all-files settings
     * screen; each result callback checks it.
     */
    private final int REQUEST_PERMISSION = 1678;

    private InputDialog dialog;


    /**
     * Set once the busy dialog (id 1) has been requested, so onResume does not show it twice;
     * dismissDialog clears it.
     */
    private boolean dialogShowing = false;

    /**
     * Callbacks passed to RemoteLauncher. Only the two intent handlers and getActivity have
     * bodies, and both intent handlers close any open InputDialog before starting the intent.
     */
    private MainViewCallbacks listener = new MainViewCallbacks() {

        @Override
        public void handleStartIntent(@NonNull Intent intent) {
            Logger2.debug("startNextActivity");
            if (dialog != null) {
                dialog.dismiss();
            }
            startActivity(intent);
        }


        @Override
        public void handleNewIntent(@NonNull Intent intent) {
            Logger2.debug("startAuthActivity");
            if (dialog != null) {
                dialog.dismiss();
            }
            startActivity(intent);
        }


        @Override
        public void showConfirmDialog(@Nullable Function0<Unit> onAccept, @Nullable Function0<Unit> onReject,
                      int messageCode) {
        }


        @Override
        public void onCommandFinished(@NonNull RemoteCommandType commandType) {
        }


        @Override
        public void handleCommandError(@NonNull RemoteCommandType errorCommandType, @NonNull CodedException codedException) {
        }


        @NonNull
        @Override
        public AppCompatActivity getActivity() {
            return REStandByActivity.this;
        }


        @Override
        public void hideLoading() {
        }


        @Override
        public void onReadyForCommand() {

        }


        @Override
        public void finishView() {
        }


        @Override
        public void onCommandStarted(@NonNull RemoteCommandType commandType) {
        }


        @Override
        public void onAgentInactive(@NonNull AgentInfo agentInfo) {

        }
    };

    private void requestStoragePermission() {
        // 0 equals PackageManager.PERMISSION_GRANTED, so the connection starts at once only when
        // both permissions are already granted.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == 0)
            startConnection();
        else {
            // The return values are discarded, so no rationale is shown before the request.
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The result comes back in onRequestPermissionsResult with READ at index 0 and WRITE
            // at index 1 of grantResults.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    private void requestAllFilesAccess() {
        if (!Environment.isExternalStorageManager()) {
            // Opens the all-files access screen for this app's package; the result returns to
            // onActivityResult under the same request code.
            Uri uri = Uri.parse("package:raltetix.AndroidViewer");
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQUEST_PERMISSION);
        } else {
            startConnection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on Android R or later, where isExternalStorageManager is available.
        if (requestCode == REQUEST_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // startConnection runs on a fresh thread here, as it does from run().
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startConnection();
                    }
                }).start();
            } else {
                Logger2.warn("Dana## Not Permission Cancel");
                // On refusal, a retry dialog is posted to the main looper.
                postRetryDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted; nothing is done then.
        if (grantResults.length == 0)
            return;
        if (requestCode == REQUEST_PERMISSION) {
            boolean authResult = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later, only the first entry, READ, decides the outcome.
                authResult = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                Logger2.debug("onRequestPermissionsResult : " + authResult);
                if (authResult) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startConnection();
                        }
                    }).start();
                    return;
                }
            } else {
                // Below R, both READ and WRITE must be granted; index 1 relies on the two-entry
                // request made in requestStoragePermission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startConnection();
                        }
                    }).start();
                    return;
                }
            }
            // Reached only after a refusal: the busy dialog is removed, a toast is queued, and the
            // remote explorer is launched, which also finishes this activity.
            dismissDialog();
            showToast(getString(R.string.msg_deny_permission_write_storage));
            launchRemoteExplorer(this);
        }
    }


    public void hideProgressBar() {
        ProgressBar spinner = findViewById(R.id.progresslarge);
        spinner.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.re_layout_standby);

        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The group name is kept for the REMainActivity intent built in handleActivityMessage;
            // without extras it stays null.
            if (bundle != null)
                groupName = (String) bundle.get("groupname");
        }


        setProgressBarVisibility(true);

        hideProgressBar();

        // Must exist before the thread starts, because startConnection passes it to the manager.
        standByHelper = new AgentQueryClient(this);

        RemoteExplorerManager.getInstance().setContext(this);

        // run() executes on this new thread, so it must not touch views directly.
        Thread h = new Thread(this);
        h.start();
    }

    protected void handleActivityMessage(Message message) {

        // Only message what 13 with arg1 201 is handled, and arg2 carries the dialog button that
        // was pressed.
        if (message.what == 13 && message.arg1 == 201) {

            // The positive button launches the remote explorer. Any other button opens
            // REMainActivity with the group name and closes this screen.
            if (message.arg2 == DialogInterface.BUTTON_POSITIVE) {

                dismissDialog();
                launchRemoteExplorer(this);

            } else {
                Intent intent = new Intent(this, REMainActivity.class);
                intent.putExtra("groupname", groupName);
                startActivity(intent);
                dismissDialog();
                finish();
            }
        }

    }


    private AgentQueryClient standByHelper = null;


    @Override
    public void run() {
        // On R and later, all-files access takes the place of the runtime permissions; without it,
        // the settings dialog is posted to the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startConnection();
            } else {
                postSettingsDialog();
            }
        } else {
            requestStoragePermission();
        }
    }

    private void startConnection() {
        final RemoteExplorerManager sInstance = RemoteExplorerManager.getInstance();
        // The handler is set before login starts, so anything the manager posts to the UI arrives
        // at handleMessage here.
        sInstance.setUiHandler(this.handler);
        sInstance.loginAccess(this.standByHelper);
    }

    private InputDialog.Builder createDialogBuilder(String title, String content) {
        InputDialog.Builder region = new InputDialog.Builder(this);
        region.setMode(0);
        region.setTitle(title);
        region.setContent(content);
        return region;
    }

    private void dismissDialog() {
        // Removes the managed busy dialog (id 1) and clears the flag, so showProgressIfNeeded can
        // show it again.
        removeDialog(1);
        dialogShowing = false;
    }

    private Unit launchRemoteOnCancel() {
        launchRemoteExplorer(this);
        // These four methods return Unit so they can be passed as Function0 method references to
        // createWithCallbacks.
        return null;
    }

    private Unit requestAccessOnRetry() {
        requestAllFilesAccess();
        return null;
    }

    private Unit requestAccessFromSettings() {
        requestAllFilesAccess();
        return null;
    }

    private Unit launchRemoteOnDeny() {
        launchRemoteExplorer(this);
        return null;
    }

    private void showRetryDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        final InputDialog.Builder builder = this.createDialogBuilder(null, this.getString(R.string.msg_file_access_permission_retry));
        // The cancel label goes on accept and OK on reject; the callbacks below follow the same
        // order, launching the explorer first and retrying second.
        builder.setAccept(this.getString(R.string.rv_cancel), -1);
        builder.setReject(this.getString(R.string.common_ok), -1);
        if (dialog != null)
            dialog.dismiss();
        // Any earlier InputDialog was dismissed above before this field is replaced.
        dialog = builder.createWithCallbacks(this::launchRemoteOnCancel, this::requestAccessOnRetry);
        dialog.show();
    }

    private void showSettingsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        final InputDialog.Builder builder = this.createDialogBuilder(this.getString(R.string.file_access_permission), this.getString(R.string.msg_file_access_permission));
        builder.setAccept(this.getString(R.string.setting), -1);
        builder.setReject(this.getString(R.string.rv_cancel), -1);
        dialog = builder.createWithCallbacks(this::requestAccessFromSettings, this::launchRemoteOnDeny);
        dialog.show();
    }

    private void postRetryDialog() {
        // Posting defers the dialog to a later turn of the main looper.
        new Handler(Looper.getMainLooper()).post(this::showRetryDialog);
    }

    private void postSettingsDialog() {
        // Needed because run() calls this from its background thread, and dialogs must be shown on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(this::showSettingsDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.showProgressIfNeeded();
    }

    private void showProgressIfNeeded() {
        // When AppConfig.suppressBusyDialog is set, the busy dialog is never shown; onCreateDialog
        // checks it again.
        if (!AppConfig.suppressBusyDialog) {
            if (!this.dialogShowing) {
                // The first showDialog(1) builds the dialog through onCreateDialog.
                showDialog(1);
            }
            this.dialogShowing = true;
        }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog pdialog = null;
        switch (id) {
            case 1:
                // Returning null means no dialog is created for id 1.
                if (AppConfig.suppressBusyDialog) {
                    return null;
                }
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait while loading...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                pdialog = progressDialog;
                break;
        }
        // Null for any id other than 1.
        return pdialog;
    }

    private void launchRemoteExplorer(Context context) {
        try {
            // finish runs whether create returns normally or throws. A thrown exception is logged
            // and this activity still closes.
            RemoteLauncher.create(AppSession.getInstance().getAgentInfo(), RemoteCommandType.RemoteExplorer, listener);

            finish();
        } catch (Exception e) {
            Logger2.warn("launchRemoteExplorer failed: " + e);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        handleActivityMessage(msg);
        // Returns true for every message, so each one counts as handled, including those
        // handleActivityMessage ignores.
        return true;
    }

    private void showToast(String message) {
        // Posted to the main looper so this method can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(REStandByActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
