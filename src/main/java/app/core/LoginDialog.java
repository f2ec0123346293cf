package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import raltetix.AndroidViewer.R;

/**
 * The Windows logon the agent asks for before its files can be browsed: user name, password and whether
 * to remember them for this computer. OK hands them to the listener and leaves the dialog open until the
 * agent answers; Cancel tells the listener.
 */
public class LoginDialog {
    public interface Listener {
        void onCancel();

        void onLogin(String id, String pw, boolean rememberOldLogin);
    }

    public static class Builder {
        private final Context context;
        private int title;
        private int message;
        private String id = "";
        private String password = "";
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setCredentials(String id, String password) {
            this.id = id;
            this.password = password;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public LoginDialog build() {
            return new LoginDialog(this);
        }
    }

    private final AlertDialog dialog;
    private final Listener listener;
    private final EditText idText;
    private final EditText passwordText;
    private final CheckBox remember;

    private LoginDialog(Builder b) {
        listener = b.listener;
        View view = LayoutInflater.from(b.context).inflate(R.layout.re_layout_winlogin, null);
        idText = view.findViewById(R.id.winlogin_id);
        passwordText = view.findViewById(R.id.winlogin_password);
        remember = view.findViewById(R.id.winlogin_remember);
        idText.setText(b.id);
        passwordText.setText(b.password);
        remember.setChecked(b.id.length() > 0);
        dialog = new AlertDialog.Builder(b.context).setTitle(b.title).setMessage(b.message).setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok, null)
                .setNegativeButton(R.string.rv_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                }).create();
    }

    public void show() {
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogin(idText.getText().toString(), passwordText.getText().toString(), remember.isChecked());
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
