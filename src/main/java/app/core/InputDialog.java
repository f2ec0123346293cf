/*
 * Builds borderless, untitled Android dialogs through InputDialog.Builder: the builder collects
 * title, content, button labels with their event codes, a content mode and a list adapter, then
 * create or createWithCallbacks inflates one layout and shows only the parts configured. Button
 * and list events go either to RVCommonActivity.eventDelivery as integer codes or to
 * caller-supplied Function0 callbacks. The edit text and list view of the dialog built last in a
 * given mode are kept in static fields shared by every instance, and getInputText reads through
 * that shared field.
 */
package app.core;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class InputDialog extends Dialog {
    /**
     * create compares buttonMode and setMode compares mode against 1 and 2; MODE_CONFIRM and
     * MODE_SINGLE both equal 1, MODE_LIST and MODE_OTHER both equal 2, and 0 shows no extras.
     */
    public static final int MODE_CONFIRM = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_OTHER = 2;
    public static final int MODE_SINGLE = 1;
    /**
     * Static, so each mode-1 or mode-2 build replaces the view seen by every InputDialog instance,
     * including ones already showing.
     */
    private static EditText editText;
    private static ListView listView;

    public InputDialog(Context context) {
        super(context);
        initLayout(context);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Value 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView or the
        // window rejects it.
        requestWindowFeature(1);
        setContentView(R.layout.dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full-width dialog whose height follows its
        // content.
        getWindow().setLayout(-1, -2);
    }

    /**
     * Reads the shared static field, so it returns the text of the most recently built mode-1
     * dialog, or null if no mode-1 dialog has been built yet.
     */
    public String getInputText() {
        EditText input = editText;
        if (input != null) {
            return input.getText().toString();
        }
        return null;
    }

    public EditText getInputView() {
        return editText;
    }

    public static class Builder {
        private int acceptCode;
        private String acceptText;
        private TextView acceptButton;
        private int confirmCode;
        private String confirmText;
        private TextView confirmButton;
        private String content;
        private Context context;
        private int rejectCode;
        private String rejectText;
        private TextView rejectButton;
        private String title;
        /**
         * Default 0 matches neither branch in create, so neither the edit field nor the list
         * appears.
         */
        private int mode = 0;
        private RVCommonActivity.ListItemAdapter listener;

        /**
         * Package-level static accessors; getListener is what the list click handler uses to reach
         * the adapter.
         */
        static int getAcceptCode(Builder builder) {
            return builder.acceptCode;
        }

        static int getConfirmCode(Builder builder) {
            return builder.confirmCode;
        }

        static Context getContext(Builder builder) {
            return builder.context;
        }

        static int getRejectCode(Builder builder) {
            return builder.rejectCode;
        }

        static RVCommonActivity.ListItemAdapter getListener(Builder builder) {
            return builder.listener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns void, unlike the other setters, so it cannot sit in a call chain; it must be set
         * before create when mode is 2, since the list takes the adapter at build time.
         */
        public void setListener(RVCommonActivity.ListItemAdapter listener) {
            this.listener = listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The id becomes the code passed to RVCommonActivity.eventDelivery when the confirm button
         * is clicked.
         */
        public Builder setConfirm(String text, int id) {
            this.confirmText = text;
            this.confirmCode = id;
            return this;
        }

        public Builder setContent(String text) {
            this.content = text;
            return this;
        }

        /**
         * rejectCode also serves as the code reported for list item clicks, together with the
         * position.
         */
        public Builder setReject(String text, int id) {
            this.rejectText = text;
            this.rejectCode = id;
            return this;
        }

        public Builder setAccept(String text, int id) {
            this.acceptText = text;
            this.acceptCode = id;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * buttonMode 1 shows a single confirm button, 2 shows accept and reject with a divider,
         * and any other value shows no buttons; the dialog is returned unshown.
         */
        public InputDialog create(int buttonMode) {
            final InputDialog dialog = new InputDialog(this.context, R.style.Theme_BorderlessDialog);
            // Touches outside do not close it; only a button handler or the back key does.
            dialog.setCanceledOnTouchOutside(false);
            if (buttonMode == 1) {
                this.confirmButton = (TextView) dialog.findViewById(R.id.confirm);
                this.confirmButton.setVisibility(0);
                this.confirmButton.setText(this.confirmText);
                this.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The code is delivered only when the context is an RVCommonActivity, but
                        // the dialog is dismissed either way.
                        if (Builder.this.context instanceof RVCommonActivity) {
                            ((RVCommonActivity) Builder.this.context).eventDelivery(Builder.this.confirmCode);
                        }
                        dialog.dismiss();
                    }
                });
            } else if (buttonMode == 2) {
                this.acceptButton = (TextView) dialog.findViewById(R.id.accept);
                this.acceptButton.setVisibility(0);
                this.acceptButton.setText(this.acceptText);
                this.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike confirm, accept and reject only deliver their codes and leave the
                        // dialog open; the receiver must dismiss it.
                        if (Builder.this.context instanceof RVCommonActivity) {
                            ((RVCommonActivity) Builder.this.context).eventDelivery(Builder.this.acceptCode);
                        }
                    }
                });
                ((ViewGroup) dialog.findViewById(R.id.div_vertical)).setVisibility(0);
                // The vertical divider made visible just above separates the accept and reject
                // buttons.
                this.rejectButton = (TextView) dialog.findViewById(R.id.reject);
                this.rejectButton.setVisibility(0);
                this.rejectButton.setText(this.rejectText);
                this.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Builder.this.context instanceof RVCommonActivity) {
                            ((RVCommonActivity) Builder.this.context).eventDelivery(Builder.this.rejectCode);
                        }
                    }
                });
            }
            // A null or empty title hides the whole title container (8 is GONE) instead of showing
            // an empty bar.
            if (this.title == null || "".equals(this.title)) {
                ((ViewGroup) dialog.findViewById(R.id.popup_title)).setVisibility(8);
            } else {
                ((TextView) dialog.findViewById(R.id.tvtitle)).setText(this.title);
            }
            TextView contentView = (TextView) dialog.findViewById(R.id.tvcontent);
            // content must have been set with setContent; a null value throws NullPointerException
            // here. An empty string hides the text view.
            if (this.content.equals("")) {
                contentView.setVisibility(8);
            }
            contentView.setText(this.content);
            int contentMode = this.mode;
            // Mode 1 reveals the edit field and publishes it through the static setter so
            // getInputText and getInputView can reach it.
            if (contentMode == 1) {
                InputDialog.setEditText((EditText) dialog.findViewById(R.id.popup_edit));
                InputDialog.getEditText().setVisibility(0);
            } else if (contentMode == 2) {
                // Mode 2 binds the builder's adapter to the list; with no setListener call the
                // adapter is null and the list stays empty.
                InputDialog.setListView((ListView) dialog.findViewById(R.id.popup_list));
                InputDialog.getListView().setAdapter(this.listener);
                InputDialog.getListView().setVisibility(0);
                // Padding is cleared so the list reaches the edges of the middle area.
                dialog.findViewById(R.id.dialog_middle_content).setPadding(0, 0, 0, 0);
                InputDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        ((RVCommonActivity) Builder.this.context).eventDelivery(Builder.this.rejectCode, position);
                        Builder.getListener(Builder.this).notifyDataSetChanged();
                    }
                });
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on ACTION_DOWN (0) of KEYCODE_BACK (4); everything else returns
                    // false so default key handling continues.
                    if (event.getAction() != 0 || keyCode != 4) {
                        return false;
                    }
                    dialog.dismiss();
                    return true;
                }
            });
            return dialog;
        }

        /**
         * Same layout as create, but each button is shown only when its callback is non-null, and
         * clicks invoke the callback instead of sending an event code.
         */
        public InputDialog createWithCallbacks(final Function0 confirmAction, final Function0 rejectAction) {
            final InputDialog dialog = new InputDialog(this.context, R.style.Theme_BorderlessDialog);
            dialog.setCanceledOnTouchOutside(false);
            if (confirmAction != null) {
                this.acceptButton = (TextView) dialog.findViewById(R.id.accept);
                this.acceptButton.setVisibility(0);
                this.acceptButton.setText(this.acceptText);
                this.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accept runs its action and then dismisses; reject below only runs its
                        // action and leaves the dialog open.
                        confirmAction.invoke();
                        dialog.dismiss();
                    }
                });
            }
            ((ViewGroup) dialog.findViewById(R.id.div_vertical)).setVisibility(0);
            if (rejectAction != null) {
                this.rejectButton = (TextView) dialog.findViewById(R.id.reject);
                this.rejectButton.setVisibility(0);
                this.rejectButton.setText(this.rejectText);
                this.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectAction.invoke();
                    }
                });
            }
            if (this.title == null || "".equals(this.title)) {
                ((ViewGroup) dialog.findViewById(R.id.popup_title)).setVisibility(8);
            } else {
                ((TextView) dialog.findViewById(R.id.tvtitle)).setText(this.title);
            }
            TextView contentView = (TextView) dialog.findViewById(R.id.tvcontent);
            if (this.content.equals("")) {
                contentView.setVisibility(8);
            }
            contentView.setText(this.content);
            // Content modes behave as in create, including the list click reporting rejectCode to
            // the activity.
            int contentMode = this.mode;
            if (contentMode == 1) {
                InputDialog.setEditText((EditText) dialog.findViewById(R.id.popup_edit));
                InputDialog.getEditText().setVisibility(0);
            } else if (contentMode == 2) {
                InputDialog.setListView((ListView) dialog.findViewById(R.id.popup_list));
                InputDialog.getListView().setAdapter(this.listener);
                InputDialog.getListView().setVisibility(0);
                dialog.findViewById(R.id.dialog_middle_content).setPadding(0, 0, 0, 0);
                InputDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        ((RVCommonActivity) Builder.this.context).eventDelivery(Builder.this.rejectCode, position);
                        Builder.getListener(Builder.this).notifyDataSetChanged();
                    }
                });
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() != 0 || keyCode != 4) {
                        return false;
                    }
                    dialog.dismiss();
                    return true;
                }
            });
            return dialog;
        }
    }

    /**
     * Package-level accessors used by Builder to publish and read the views held in the shared
     * static fields.
     */
    static ListView getListView() {
        return listView;
    }

    static EditText getEditText() {
        return editText;
    }

    static void setListView(ListView listView) {
        InputDialog.listView = listView;
    }

    static void setEditText(EditText editText) {
        InputDialog.editText = editText;
    }
}
