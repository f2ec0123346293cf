/*
 * Shows the file transfer history as an expandable list, where each group is a transfer from
 * TransferHistoryManager and each child is one of its entries. Transfer events come in through
 * onTransferEvent, are throttled, and are posted to eventHandler. The handler reloads and scrolls
 * the list when a transfer starts, and pushes progress into the adapter. Tapping a child records
 * its path and positions, then shows a popup menu at the last touch point; onSizeChanged, keyed by
 * the same codes 5005 and 5006 the menu was built with, then opens that file or removes the entry.
 * onStart and onStop swap the shared dialog context and mark this screen as the top transfer view.
 */
package raltetix.explorer.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.core.ActionCallback2;
import app.core.Analytics;
import app.core.ContextProvider;
import app.core.DialogHelper;
import app.core.DialogUtil;
import app.core.FileTransferItem;
import app.core.Logger;
import app.core.NamedEntry;
import app.core.PopupAdapter;
import app.core.PopupResultListener;
import app.core.RemoteExplorerManager;
import app.core.TransferEvent;
import app.core.TransferHistoryAdapter;
import app.core.TransferHistoryManager;
import app.core.ViewSizeListener;

import raltetix.AndroidViewer.R;
import raltetix.explorer.RECommonActivity;
import raltetix.explorer.REMainActivity;
import raltetix.explorer.ui.popup.REPopupWindow;

public class RETransferHistoryActivity extends RECommonActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupResultListener, ActionCallback2, ExpandableListView.OnChildClickListener, ViewSizeListener, View.OnTouchListener, ExpandableListView.OnGroupClickListener {
	protected final String tag = "RETransferHistoryActivity";
	protected ExpandableListView listView = null;
	protected TransferHistoryAdapter adapter = null;
	private TextView naviTitleView = null;
	
	/**
	 * Context that ContextProvider held before this screen installed itself; setListening(false)
	 * puts it back.
	 */
	private Context registeredContext = null;
	/**
	 * Time of the last event forwarded to eventHandler; 0 means the next progress event is not
	 * throttled.
	 */
	private long lastEventTime = 0;

	// Popup Listview
	protected REPopupWindow popupWindow = null;
	/**
	 * Last touch point in listView coordinates, written by onTouch and used by showItemPopup as
	 * the popup offset.
	 */
	protected int touchX = 0;
	protected int touchY = 0;
	
	/**
	 * Full path of the tapped child, read from its name view's tag; it is set to "" after opening
	 * so the same result cannot open it twice.
	 */
	private String pendingPath = null;
	/**
	 * -1 means no child is selected; onSizeChanged skips removal only when both positions are -1.
	 */
	private int childPosition = -1;
	private int groupPosition = -1;
	
	/**
	 * true saves the current global context and installs this activity for ContextProvider and
	 * DialogHelper; false restores the saved one, if one was saved.
	 */
	private void setListening(boolean waitEvent) {
		if (waitEvent) {
			registeredContext = ContextProvider.getContext();
			ContextProvider.setContext(this);
			DialogHelper.setContext(this);
		} else {
			if (registeredContext != null) {
				ContextProvider.setContext(registeredContext);
				DialogHelper.setContext(registeredContext);
			}
		}
	}
	
	/**
	 * Works on the positions saved by onChildClick, editing both the adapter's group entries and
	 * the manager's transfer list so the two stay index-aligned.
	 */
	private void removeSelectedItem() {
		ArrayList<NamedEntry> childList =  adapter.getGroup(groupPosition).getEntries();
		TransferHistoryManager transferHistoryManager = RemoteExplorerManager.getInstance().getTransferHistoryManager();
		if (transferHistoryManager == null) return;
		
		ArrayList<FileTransferItem> groupList = transferHistoryManager.getTransfers();
		if (groupList.size() > 0) {
			// The group's success count drops when it has no selected entries, or when the removed
			// child is disabled.
			if ((!(groupList.get(groupPosition).countSelected() > 0)) || (!((NamedEntry)groupList.get(groupPosition).getEntries().get(childPosition)).isEnabled())) {
				--groupList.get(groupPosition).successCount;
			}
		}
		// Removing the last child removes the whole group from the adapter and the manager; any
		// later groups then shift down one index.
		if (childList.size() > 1) {
			childList.remove(childPosition);
		} else {
			childList.remove(childPosition);
			adapter.removeItemAt(groupPosition);
			groupList.remove(groupPosition);
		}
		
		adapter.notifyDataSetChanged();
		
		// Clearing the selection makes later popup results without a new tap return early in
		// onSizeChanged.
		groupPosition = -1;
		childPosition = -1;
	}

	/**
	 * Reloads the adapter from the manager's transfers, then selects the row named by the event,
	 * or by the current transfer when e is null; if no row has that name it returns without
	 * scrolling.
	 */
	private void scrollToEvent(TransferEvent e) {
		RemoteExplorerManager remote = RemoteExplorerManager.getInstance();
		TransferHistoryManager transferHistoryManager = remote.getTransferHistoryManager();
		if(transferHistoryManager == null) return;
		
		ArrayList<FileTransferItem> copyList = transferHistoryManager.getTransfers();
		adapter.addItems(copyList);
		adapter.refreshList();
		
		int pos = 0;
		if (e != null) {
			pos = adapter.indexOfItem(e.name);
			if (pos < 0) return;
		} else {
			if (null == remote.getTransferInfo()) return;
			pos = adapter.indexOfItem(remote.getTransferInfo().name);
			if (pos < 0) return;
		}
		listView.setSelection(pos);
	}
	
	/**
	 * With checkShowing true it dismisses only a visible popup; in both cases the field is
	 * cleared.
	 */
	public void dismissPopup(boolean checkShowing){
		if(popupWindow!=null){
			if(checkShowing) {
				if(popupWindow.isShowing()) popupWindow.dismiss();
			} else {
				popupWindow.dismiss();
			}
		}
		popupWindow = null;
	}

	
	protected void openFile(String path){
		if (path == null || path.length() <= 0) return;
		
		int extIndex = path.lastIndexOf(".");
		if (extIndex <= 0) return;
		
		String strExt = path.substring(extIndex + 1);
		if (strExt == null || strExt.length() <= 0) return;

		strExt = strExt.toLowerCase();
		if (strExt.length() <= 0) return;
		
		Intent intent;			
		// Existence is checked before a content Uri is built, so a deleted download is only
		// logged.
		final File modelFile = new File(path);
		if (!modelFile.exists()) {
			Logger.debug(tag, "file didn't find(" + path + ")");
			return;
		}
		Logger.debug(tag, "file executed name:" + path);
		// Another app reads the file by the app's link for it (DialogUtil.fileUri), read access granted.
		final Uri fileUri = DialogUtil.fileUri(this, modelFile);
		
		// Each branch below sends ACTION_VIEW with a MIME type chosen from the extension; a
		// missing handler is caught, so an unopenable file does nothing.
		if (strExt.equals("mp4")	//video
				|| strExt.equals("avi")	
				|| strExt.equals("wmv")	
				|| strExt.equals("m4v")	
				|| strExt.equals("mov")	
				|| strExt.equals("mpeg")	
				|| strExt.equals("mpg")	
				|| strExt.equals("asf")	
				|| strExt.equals("asx")	
				|| strExt.equals("flv")	
				|| strExt.equals("rm")
				)
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "video/*");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no player available
			}
		} else if (strExt.equals("mp3")	//sound 
				|| strExt.equals("ogg")	
				|| strExt.equals("wma")	
				|| strExt.equals("wav")	
				|| strExt.equals("au")	
				|| strExt.equals("mid")	
				)	
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "audio/*");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no player available
			}
		} else if (strExt.equals("zip")	//archive
				|| strExt.equals("gz")	
				|| strExt.equals("tar")	
				|| strExt.equals("rar")	
				|| strExt.equals("bz2")	
				|| strExt.equals("alz")	
				|| strExt.equals("ace")	
				|| strExt.equals("arj")	
				|| strExt.equals("7z")	
				|| strExt.equals("z")	
				|| strExt.equals("lzh")	
				|| strExt.equals("jar")	
				)
		{
			// archives are not opened
		} else if (strExt.equals("pdf"))	//pdf
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "application/pdf");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.debug(tag, "Sorry, couldn't find a pdf viewer");
			}
		} else if (strExt.equals("apk"))
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no installer available
			}
		} else if (strExt.equals("htm")		//html 
				|| strExt.equals("html")	
				|| strExt.equals("xml")	
				)	
		{
			// htm, html and xml all go out as text/html.
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "text/html");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.debug(tag, "Sorry, couldn't find a HTML viewer");
			}
		} else if (strExt.equals("doc")	//doc 
				|| strExt.equals("docx")	
				|| strExt.equals("hwp")	
				|| strExt.equals("txt")	
				|| strExt.equals("ppt")	
				|| strExt.equals("xls")	
				|| strExt.equals("xlsx")	
				|| strExt.equals("dot")	
				|| strExt.equals("gul") 
				|| strExt.equals("text") 
				|| strExt.equals("log") 
				|| strExt.equals("pptx") 
				)
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "text/plain");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setDataAndType(fileUri, "text/*");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e2) {
					// no viewer available
				}
			}
		} else if (strExt.equals("png")		//image 
				|| strExt.equals("jpg")	
				|| strExt.equals("bmp")	
				|| strExt.equals("gif")	
				|| strExt.equals("jpeg")	
				)
		{
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "image/*");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no viewer available
			}
		} else {
			// unknown file types are not opened
		}
	}
	
	/**
	 * result 5006 selects the menu variant for failed entries, and it is passed on to PopupAdapter
	 * with this activity. Any open popup is dismissed first so only one exists.
	 */
	public boolean showItemPopup(int result, String info){
		final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dismissPopup(false);

		int menuArrayId = R.array.re_popup_childclick_listview;
		if (result == 5006) {
			menuArrayId = R.array.re_popup_childclick_filelimitsize_listview;
		}
		
		View popupLayout = inflater.inflate(R.layout.re_layout_listview_popup, null);
		ListView popupListView = (ListView) popupLayout.findViewById(R.id.re_popup_list);
		PopupAdapter popupAdapter = new PopupAdapter(this,getResources().getStringArray(menuArrayId), result, this);
		popupListView.setAdapter(popupAdapter);
		popupAdapter.notifyDataSetChanged();
		popupListView.setOnItemClickListener(popupAdapter);
		// The width is 180dp converted to pixels for the current screen density; the height wraps
		// the menu rows.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
		int height = LayoutParams.WRAP_CONTENT;
		popupWindow = new REPopupWindow(popupLayout, width, height, true);
		popupWindow.setOutsideTouchable(true);
		// On the platform's PopupWindow, a background drawable is needed for outside touches to
		// dismiss the popup on older releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (info != null) {
			TextView PopupTitle = (TextView) popupLayout.findViewById(R.id.re_popup_list_title);
			if (PopupTitle != null)
				PopupTitle.setText(info);
		}
		
		final Rect rect = new Rect();
		listView.getGlobalVisibleRect(rect);
		// Screen position is the list's visible top-left plus the last touch: a list at (0,200)
		// touched at (40,300) puts the popup at (40,500).
		popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, rect.left + touchX, rect.top + touchY);
		return true;
	}

	/**
	 * code 5005 with size 0 opens pendingPath; with size 1 it removes the selected entry; other
	 * sizes do nothing. code 5006 with size 0 removes the entry. Any other code is ignored.
	 */
	@Override
	public void onSizeChanged(View v, int code, int size) {
		if (code == 5005) {
			if(popupWindow!=null)popupWindow.dismiss();
			
			if (size == 0) {
				if (pendingPath != null && pendingPath.length() > 0) {
					openFile(pendingPath);
					pendingPath = "";
				}
				return;
			} else if (size == 1) {
				// Returns only when both positions are unset, so removal needs a child chosen in
				// onChildClick.
				if (groupPosition < 0 && childPosition < 0) {
					return;
				}
			} else {
				return;
			}
		} else if (code == 5006) {
			if(popupWindow!=null) popupWindow.dismiss();
			if (size == 0) {
				if (groupPosition < 0 && childPosition < 0) {
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
		
		removeSelectedItem();
	}
	
	/**
	 * Progress-type states 1, 2, 3 and 6 are dropped when they arrive within 500 ms of the last
	 * forwarded event; for example, with the last event at 1000 ms, one at 1400 is dropped and one
	 * at 1501 is sent. All other states always pass.
	 */
	@Override
	public void onTransferEvent(TransferEvent e) {
		// throttle frequent progress states to one update per 500 ms
		if (e.state == 3 || e.state == 1
			|| e.state == 2 || e.state == 6) {
			long thisEventTime = System.currentTimeMillis();

			if (thisEventTime - lastEventTime <= 500) {
				return;
			}
		}

		// The event is posted to eventHandler so the adapter is touched on that handler's thread,
		// the main thread on which the activity field was created.
		Message m = Message.obtain();
		m.obj = e;
		eventHandler.sendMessage(m);
		
		// States 0 and 4 reset the clock, so the first progress event after them is never
		// throttled.
		if (e.state == 0 || e.state == 4) {
			lastEventTime = 0;
		} else {
			lastEventTime = System.currentTimeMillis();
		}
	}

	/**
	 * 6008 is the cancel-all confirmation shown from onClick; resultCode 1 stops the running
	 * transfer.
	 */
	@Override
	public void onDialogResult(int dialogType, int resultCode, Object userContext) {
		switch (dialogType) {
		case 6008:
			if (resultCode == 1) {
				RemoteExplorerManager.getInstance().stopTransfer();
			}
			break;
		}
	}
	
	/**
	 * For state 0 the list is reloaded and scrolled to the new transfer before its progress is
	 * applied.
	 */
	Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TransferEvent e = (TransferEvent) msg.obj;
			if (e == null) {
				return;
			}

			if (e.state == 0) {
				Logger.info(tag, "sftp_start - onProgress updateItem group:" + e.name);
				scrollToEvent(e);
			}
			
			adapter.updateProgress(e);
		}
	};
	
	/**
	 * The displayed name is cut to its last segment after '\' or '/', so "C:\docs\a.txt" becomes
	 * "a.txt" as the popup title, while the full path comes from the view's tag. A visible failure
	 * message selects the 5006 menu; returning false leaves default handling in place.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		TextView name = (TextView) v.findViewById(R.id.re_transferhistory_name);
		TextView error = (TextView) v.findViewById(R.id.re_transferhistory_fail_message);

		String sName = name.getText().toString();
		int sIndex = sName.lastIndexOf("\\");
		if (sIndex == -1) {
			sIndex = sName.lastIndexOf("/");
		}
		if (sIndex != -1) {
			sName = sName.substring(sIndex + 1);
		}
		
		pendingPath = (String) name.getTag();
		this.childPosition = childPosition;
		this.groupPosition = groupPosition;
		
		showItemPopup((error.getVisibility()==View.VISIBLE) ? 5006 : 5005, sName);
		return false;
	}
	
	// View.OnClickListener
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Cancel-all needs a running transfer when connected, or any transfer info when
		// disconnected; otherwise no dialog is shown.
		if (id == R.id.re_transferhistory_subtitle_navi) {
			finish();
		} else if (id == R.id.re_transferhistory_button_allcancel) {
			Context curContext = DialogHelper.getContext();
			RemoteExplorerManager rem = RemoteExplorerManager.getInstance();
			if (rem.isConnected()) {
				if (rem.isTransferring() == false) return;
			} else {
				if (null == rem.getTransferInfo()) return;
			}
			
			// DialogHelper's context is switched to this activity only while the dialog is created
			// and shown, then restored.
			DialogHelper.setContext(this);
			DialogHelper.show(DialogHelper.create(0, R.string.re_app_name, R.string.re_transfer_msg_cancelall, 11), 6008, this, null);
			DialogHelper.setContext(curContext);
		} else if (R.id.re_transferhistory_button_removecompletefiles == id) {
			TransferHistoryManager.getInstance().removeFinishedTransfers();
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_layout_transferhistory);

		listView = (ExpandableListView) findViewById(R.id.re_transferhistory_listview);
		listView.setGroupIndicator(null);
		
		adapter = new TransferHistoryAdapter(this, R.layout.re_layout_transferhistory_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnTouchListener(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View eView = inflater.inflate(R.layout.re_layout_listview_emptyview, null);
		TextView textView = (TextView) eView.findViewById(R.id.re_emptyview);
		listView.setEmptyView(textView);
		listView.setBackgroundColor(getResources().getColor(R.color.re_list_background));
		
		naviTitleView = (TextView) findViewById(R.id.re_transferhistory_subtitle_navi);
		naviTitleView.setOnClickListener(this);

		Button allcancelButton = (Button) findViewById(R.id.re_transferhistory_button_allcancel);
		Button removecompletefilesButton = (Button) findViewById(R.id.re_transferhistory_button_removecompletefiles);
		allcancelButton.setOnClickListener(this);
		removecompletefilesButton.setOnClickListener(this);
		
		final String sReady = getResources().getString(R.string.re_transfer_titleinfo_ready); 
		final String sWorking = getResources().getString(R.string.re_transfer_titleinfo_working); 
		final String sComplete = getResources().getString(R.string.re_transfer_titleinfo_complete);
		final String sCancel = getResources().getString(R.string.re_transfer_titleinfo_cancel); 
		final String sFail = getResources().getString(R.string.re_transfer_titleinfo_fail); 
		final Drawable copyToPC = getResources().getDrawable(R.drawable.re_icon_copytopc);
		final Drawable copyToMobile = getResources().getDrawable(R.drawable.re_icon_copytomobile);
		
		adapter.setStatusTexts(sReady, sWorking, sComplete, sCancel, sFail);
		adapter.setIcons(copyToPC, copyToMobile);
		
		// This activity receives transfer events, and the adapter is registered as the manager's
		// single listener.
		TransferHistoryManager.getInstance().addListener(this);
		TransferHistoryManager.getInstance().setListener(adapter);
		
		REMainActivity.activityRef = this;
		// Initial load: fills the list and scrolls to the transfer currently in progress, if any.
		scrollToEvent(null);
		
		Analytics.INSTANCE.logScreen(this, "sc_explorer_transmit_list");
	}
	
	/**
	 * Only this activity's event listener is removed here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		REMainActivity.activityRef = null;
		TransferHistoryManager thm = TransferHistoryManager.getInstance();
		thm.removeListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long arg) {}

	@Override
	protected void onResume() {
		super.onResume();
		REMainActivity.activityRef = this;
	}
	
	/**
	 * Paired with onStop: the shared context is taken over and the manager is told the transfer
	 * screen is on top.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setListening(true);
		
		RemoteExplorerManager rem = RemoteExplorerManager.getInstance();
		rem.setTransferTop(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		REMainActivity.activityRef = null;
		setListening(false);
		
		RemoteExplorerManager rem = RemoteExplorerManager.getInstance();
		rem.setTransferTop(false);
	}
	

	/**
	 * Stores the touch point for popup placement; returning false lets the list still handle the
	 * touch and its clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		touchX = (int)e.getX();
		touchY = (int)e.getY();
		return false;
	}
	
	/**
	 * Returning true consumes the click, so groups neither expand nor collapse while the current
	 * transfer's state is 7.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		RemoteExplorerManager rem = RemoteExplorerManager.getInstance();
		return (rem.getTransferInfo() != null && rem.getTransferInfo().state == 7);
	}
}
