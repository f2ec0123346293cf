/*
 * Shows a borderless Android dialog with no title bar, set up through the nested Builder. The
 * Builder collects text, listeners and an optional content layout, and create then looks up the
 * dialog's views, hides buttons that have no text, wires the click listeners and installs a
 * back-key handler. After create the Builder keeps the created buttons, prompt field and checkbox,
 * so reads such as getPromptText and isChecked go through the Builder and not the dialog. A caller
 * can block in waitForDismiss until a later dismiss or hide on any instance sets the static flag
 * that show clears.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class MessageDialog extends Dialog {

	private static final String TAG = "REDialog";

	/**
	 * Content kinds passed to setLayout: create looks up an EditText for CONTENT_PROMPT and a
	 * CheckBox for CONTENT_CHECKBOX, and treats any other value as plain inflated content.
	 */
	public static final int CONTENT_NONE 		= 0;
	public static final int CONTENT_TEXT 		= 1;
	public static final int CONTENT_PROMPT 		= 2;
	public static final int CONTENT_CHECKBOX	= 3;

	public static final int LAYOUT_DEFAULT = 1;
	public static final int LAYOUT_SMALL 	= 10;
	public static final int LAYOUT_LARGE 	= 11;
	
	/**
	 * Shared by all instances, so a dismiss or hide on any MessageDialog ends every pending
	 * waitForDismiss. Showing a dialog resets it.
	 */
	private static volatile boolean dismissed = false;
	/**
	 * Shared by all builders. setLayout writes it, and it holds the type of the latest setLayout
	 * call. Each builder keeps its own type for create.
	 */
	private static int contentType = CONTENT_TEXT;

	static int getContentType() {	return contentType;	}

	static void setContentType(int contType) {	contentType = contType;	}

	/**
	 * Both constructors run this, and Android requires the title feature to be requested before
	 * setContentView. The content view must exist before Builder.create finds child views by id.
	 */
	private void initLayout(final Context ctx)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.re_layout_dialog);
	}
	
	/**
	 * show 되고 있는 dialog가 dismiss 되었을때 까지 기다린다. 
	 */
	public void waitForDismiss() 
	{
		// show() reset the flag, so a dismiss that comes before this wait starts (the waiting
		// thread may start late) still ends it. The loop polls every 200 ms and keeps waiting
		// through interrupts.
		while (!dismissed) 
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) { /** NO OP **/}
		}

	}

	@Override
	public void show()
	{
		// Cleared before the window appears, so only a dismiss or hide after this show ends a
		// wait.
		dismissed = false;
		super.show();
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Set after the superclass dismiss, so waiters wake only once the window is gone.
		dismissed = true;
	}
	
	@Override
	public void hide()
	{
		super.hide();
		dismissed = true;
	}

	@Override
	public void onBackPressed() 
	{
		// Routes back to cancel, so the OnCancelListener set in create runs instead of a plain
		// dismiss.
		this.cancel();
	}
	
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String acceptText;
		private String rejectText;
		private String confirmText;
		private DialogInterface.OnClickListener acceptListener;
		private DialogInterface.OnClickListener rejectListener;
		private DialogInterface.OnClickListener confirmListener;
		private DialogInterface.OnCancelListener cancelListener;
		/**
		 * The view fields below are filled by create from the dialog it builds. They stay null
		 * until create runs and always point at the most recently created dialog.
		 */
		private Button rejectButton;
		private Button acceptButton;
		private Button confirmButton;
		private EditText promptEdit;
		private CheckBox checkBox;
		private View.OnClickListener messageClickListener;
		private Drawable messageBackground;

		private int iconType;
		/**
		 * -1 means no custom content layout, and create then hides the content area.
		 */
		private int layoutRes;
		private int builderContentType = CONTENT_TEXT;

		public Builder(Context context) {
			// iconType 0 leaves the layout's own icon; only 1 is acted on in create.
			this.iconType = 0;
			this.layoutRes = -1;
			this.promptEdit = null;
			this.checkBox = null;
			this.messageClickListener = null;
			this.cancelListener = null;
			this.messageBackground = null;
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			this.title = (String) this.context.getText(titleId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public MessageDialog create() {
			// Each call builds a new dialog and overwrites the stored view fields, so getters
			// refer to the latest one.
			final MessageDialog dialog = new MessageDialog(this.context, R.style.Theme_BorderlessDialog);

			dialog.setOnCancelListener(cancelListener);
			// Only type 1 swaps in the caution drawable; any other value leaves the icon as the
			// layout defines it.
			if (this.iconType == 1) {
				final ImageView icon = (ImageView) dialog.findViewById(R.id.re_dialog_icon);
				icon.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.re_icon_alert_caution));
			}

			this.confirmButton = (Button) dialog.findViewById(R.id.confirm);
			// Null or empty text hides the button, so setConfirmButton("", l) gives no confirm
			// button. Otherwise the listener is called with this dialog and BUTTON3.
			if ((this.confirmText == null)
					|| ((this.confirmText != null) 
							&& (this.confirmText.equals("")))) {
				this.confirmButton.setVisibility(View.GONE);
			} else {
				this.confirmButton.setVisibility(View.VISIBLE);
				this.confirmButton.setText(this.confirmText);
				// With text but no listener, the button is shown, and a click does nothing here.
				if (this.confirmListener != null) {
					this.confirmButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									confirmListener.onClick(dialog,
											DialogInterface.BUTTON3);
								}
							});
				}
			}

			// Same rule as confirm: hidden for null or empty text, and reports BUTTON1 when
			// clicked.
			this.acceptButton = (Button) dialog.findViewById(R.id.accept);
			if ((this.acceptText == null)
					|| ((this.acceptText != null) 
							&& (this.acceptText.equals("")))) {
				this.acceptButton.setVisibility(View.GONE);
			} else {
				this.acceptButton.setVisibility(View.VISIBLE);
				this.acceptButton.setText(this.acceptText);
				if (this.acceptListener != null) {
					this.acceptButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									acceptListener.onClick(dialog,
											DialogInterface.BUTTON1);
								}
							});
				}
			}

			// Same rule again, reporting BUTTON2; the back key prefers this button.
			this.rejectButton = (Button) dialog.findViewById(R.id.reject);
			if ((this.rejectText == null)
					|| ((this.rejectText != null) 
							&& (this.rejectText.equals("")))) {
				this.rejectButton.setVisibility(View.GONE);
			} else {
				this.rejectButton.setVisibility(View.VISIBLE);
				this.rejectButton.setText(this.rejectText);
				if (this.rejectListener != null) {
					this.rejectButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									rejectListener.onClick(dialog,
											DialogInterface.BUTTON2);
								}
							});
				}
			}
			((TextView) dialog.findViewById(R.id.re_dialog_title)).setText(this.title);

			// With a null message the scroll area is left as the layout sets it.
			if (this.message != null) {
				final TextView view = (TextView) dialog.findViewById(R.id.re_dialog_desc);
				if (view != null) {
					((ScrollView) dialog.findViewById(R.id.re_dialog_contents_scroll)).setVisibility(View.VISIBLE);
					view.setText(this.message);
					if (this.messageBackground != null) {
						view.setBackgroundDrawable(this.messageBackground);
					} else {
						// Set to null explicitly, so no background from the layout stays when none
						// was given.
						view.setBackgroundDrawable(null);
					}
					// A null listener here clears any click handling on the message.
					view.setOnClickListener(this.messageClickListener);
				}
			}
			LinearLayout layout;
			if (this.layoutRes != -1) {
				layout = (LinearLayout) dialog.findViewById(R.id.re_dialog_layout_contents);
				// Emptied in both branches so only the views the Builder supplies remain.
				layout.removeAllViews();
				final LayoutInflater mInflater = dialog.getLayoutInflater();
				// With a root given, inflate attaches the new views to the contents layer and
				// returns that layer, so the lookups below search the whole layer.
				final View v = mInflater.inflate(this.layoutRes, (ViewGroup) dialog.findViewById(R.id.re_dialog_contents_layer));
				// contenType이 Prompt인 경우 
				if(this.builderContentType == CONTENT_PROMPT) { 
					this.promptEdit = (EditText) v.findViewById(R.id.re_prompt_edittext);
				} else if (this.builderContentType == CONTENT_CHECKBOX) {
					this.checkBox = (CheckBox) v.findViewById(R.id.re_checkbox);
					this.checkBox
							.setOnCheckedChangeListener(
									new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									Logger.c(TAG, "checked:"+isChecked);
								}
					});
				}
				
				v.setVisibility(View.VISIBLE);
			} else {
				layout = (LinearLayout) dialog
						.findViewById(R.id.re_dialog_layout_contents);
				layout.removeAllViews();
				// Cleared so getPromptText returns "" when no content layout was set.
				this.promptEdit = null;
				layout.setVisibility(View.GONE);
			}

			// Handles back on key-down. Order: cancel a checkbox dialog that has a cancel
			// listener, else click reject if visible, else confirm if visible, else dismiss.
			// Accept is never chosen. Returning true consumes the key.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode,final KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						// Back key cancels a checkbox dialog that has a cancel listener
						if (cancelListener != null && builderContentType == CONTENT_CHECKBOX) {
							dialog.cancel();
							return true;
						}						
						Button buttonToClick = null;
						if (rejectButton != null && rejectButton.getVisibility() == View.VISIBLE) {
							buttonToClick = rejectButton;
						} else if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
							buttonToClick = confirmButton;
						}							
						if (buttonToClick != null) {
							buttonToClick.performClick();
						} else {
							dialog.dismiss();
						}						
						return true;
					}
					// Other keys and key-up events go on to the dialog's normal handling.
					return false;
				}
			});
			return dialog;
		}

		/**
		 * Returns false before create or when no checkbox was looked up.
		 */
		public boolean isChecked() {
			boolean checked = false;
			if (this.checkBox != null) 
				checked = this.checkBox.isChecked();
			return checked;
		}

		public Button getConfirmButton() {
			return this.confirmButton;
		}

		/**
		 * Returns "" when there is no prompt field, so callers need no null check.
		 */
		public String getPromptText() {
			String promptText = "";
			if (this.promptEdit != null) {
				promptText = this.promptEdit.getText().toString();
			}
			return promptText;
		}

		public Button getRejectButton() {
			return this.rejectButton;
		}

		public Button getAcceptButton() {
			return this.acceptButton;
		}

		/**
		 * Has an effect only after create found a checkbox; earlier calls are dropped.
		 */
		public void setChecked(boolean checked) {
			if (this.checkBox != null)
				this.checkBox.setChecked(checked);
		}

		public Builder setConfirmButton(int rejectText,
				final DialogInterface.OnClickListener listener) {
			// Reads the string resource as the confirm button's text and keeps the listener for
			// create.
			this.confirmText = ((String) this.context.getText(rejectText));
			this.confirmListener = listener;
			return this;
		}

		public Builder setConfirmButton(String rejectText,
				DialogInterface.OnClickListener listener) {
			this.confirmText = rejectText;
			this.confirmListener = listener;
			return this;
		}

		/**
		 * Writes the shared content type and this builder's own type, which create uses.
		 */
		public Builder setLayout(final int contentType, final int layoutId) {
			// Call this before create; only builderContentType decides what create looks up.
			MessageDialog.setContentType(contentType);
			this.builderContentType = contentType;
			this.layoutRes = layoutId;
			return this;
		}

		/**
		 * Works only after create, since the prompt field is looked up there.
		 */
		public void setPromptText(String prompt) {
			if (this.promptEdit != null)
				this.promptEdit.setText(prompt);
		}

		/**
		 * Unlike the String form, this keeps any background and click listener set before.
		 */
		public Builder setMessage(int message) {
			this.message = ((String) this.context.getText(message));
			return this;
		}

		/**
		 * Resets the background and click listener, so a plain message replaces an earlier styled
		 * one.
		 */
		public Builder setMessage(String message) {
			this.message = message;
			this.messageBackground = null;
			this.messageClickListener = null;
			return this;
		}

		public Builder setMessage(String message, Drawable dr, View.OnClickListener clickListener) {
			this.message = message;
			this.messageBackground = dr;
			this.messageClickListener = clickListener;
			return this;
		}

		public Builder setRejectButton(int acceptText,
				final DialogInterface.OnClickListener listener) {
			this.rejectText = ((String) this.context.getText(acceptText));
			this.rejectListener = listener;
			return this;
		}

		public Builder setRejectButton(String acceptText,
				DialogInterface.OnClickListener listener) {
			this.rejectText = acceptText;
			this.rejectListener = listener;
			return this;
		}

		/**
		 * Not chained. The back key cancels a checkbox dialog only when this listener is set.
		 */
		public void setCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
		}

		public Builder setAcceptButton(int acceptText,
				final DialogInterface.OnClickListener listener) {
			this.acceptText = ((String) this.context.getText(acceptText));
			this.acceptListener = listener;
			return this;
		}

		public Builder setAcceptButton(String acceptText,
				DialogInterface.OnClickListener listener) {
			this.acceptText = acceptText;
			this.acceptListener = listener;
			return this;
		}

		/**
		 * Only 1 has an effect in create.
		 */
		public Builder setIconType(int iconType) {
			this.iconType = iconType;
			return this;
		}
	}

	public MessageDialog(Context context) {
		super(context);
		initLayout(context);
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		initLayout(context);
	}

}
