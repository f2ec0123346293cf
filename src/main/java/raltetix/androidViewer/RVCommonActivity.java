package raltetix.androidViewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltetix.data.UrlInfo;
import com.raltetix.data.UserInfoVO;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;

import app.core.AgentService;
import app.core.AppConfig;
import app.core.CodedException;
import app.core.ErrorDialog;
import app.core.InputDialog;
import app.core.MessageDialog;
import app.core.ProgressDialog2;
import app.core.AppSession;
import app.core.Logger;
import app.core.Analytics;

/**
 * Base activity for the viewer screens. Each layout goes inside one shared background layout.
 * Dialog and progress requests are posted to messageHandler, and saved state is copied back into
 * the AppSession and AgentService singletons.
 */
public class RVCommonActivity extends AppCompatActivity implements ActivityCallback {

  private static final String URL_INFO_KEY = "urlInfo";

  /** Request code of the storage permission request; the answer comes back under it. */
  public static final int PERMISSION_REQUEST_STORAGE = 1678;

  ImageButton leftButton = null;

  ImageButton rightButton = null;

  private TextView stateText = null;

  String dialogTitle = null;

  ProgressDialog2 progressDialog;
  int progressDelayMillis;

  String progressMessage = null;


  Context context = null;

  String stateMessage = null;
  boolean showLeftButton = false;
  boolean showRightButton = false;

  private LinearLayout titleLayout = null;
  public LinearLayout bottomButtonTitle = null;

  protected AlertDialog alertDialog = null; //warning 다이얼로그

  public Dialog loadingDialog = null; //loading 다이얼로그

  /** The dialog of the last showAlertDialog; eventDelivery dismisses it. */
  public Dialog dialog = null;

  public final ExtStoragePermission permExtStor = new ExtStoragePermission();

  protected final String BUILD_RELEASE = "release";
  protected final String BUILD_DEBUG = "debug";

  private final int MSG_DIALOG = 1;
  private final int MSG_PROGRESS = 2;
  private final int MSG_WOL = 3;

  private final int ARG_SHOW = 1;
  private final int ARG_HIDE = 0;

  public final int FLAG_ON = 1;

  private MessageHandler messageHandler;


  /**
   * context always refers to this activity, so the RVCommonActivity cast in handleMessage holds.
   */
  public RVCommonActivity() {
    context = this;
    messageHandler = new MessageHandler(this);
  }


  public void onOptionChanged(int sFlag) {
  }

  /**
   * 다이얼로그 생성
   *
   * @param title
   * @param msg
   * @param buttonText 버튼 텍스트 resource ID
   */
  private MessageDialog createMessageDialog(String title, String msg, int buttonText) {
    MessageDialog msgDialog = new MessageDialog.Builder(context).setTitle(title).setMessage(msg)
        .setConfirmButton(buttonText, null).create();

    return msgDialog;
  }

  private void showBackground() {
    ViewGroup background = (ViewGroup) findViewById(R.id.background_index_layout);
    if (background != null) {
      background.setVisibility(View.VISIBLE);
    }
  }

  /**
   * handler에서 관리되어지는 다이얼로그 재설정
   */
  private void handleMessage(Message msg) {
    // arg1 selects show or hide; arg2 is never read here.
    AlertDialog oldAlertDialog = null;
    Logger.debug("commonHandleMessage what : " + msg.what);

    switch (msg.what) {
      case MSG_DIALOG:
        if (msg.arg1 == ARG_SHOW) { // show 인경우

          DialogInterface.OnCancelListener dialogListener = null;
          if (context instanceof ScreenCanvasActivity
              || context instanceof ScreenCanvasMobileActivity) {
            // A cancelled warning passes the back press on to the remote screen.
            dialogListener = d -> onBackPressed();
          }

          // Nothing is shown once the activity is finishing, because a new dialog has no live
          // window to attach to.
          if (!((RVCommonActivity) context).isFinishing()) {
            //warnning dialog
            if (alertDialog != null && alertDialog.isShowing()) {
              // The old dialog is kept only if it is still showing. It is dismissed after the new
              // one is up, so the screen is never left without a warning between the two.
              oldAlertDialog = alertDialog;
            }
            alertDialog = new AlertDialog.Builder(context).setMessage(dialogTitle)
                .setOnCancelListener(dialogListener).show();
            if (oldAlertDialog != null) {
              oldAlertDialog.dismiss();
            }
          }
        } else { //Hide 이면
          if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
          }
        }

        break;
      case MSG_PROGRESS:
        if (msg.arg1 == ARG_SHOW) {
          // Exceptions from hiding the previous progress dialog are swallowed, so a failed hide
          // never prevents the new one from being created.
          try {
            if (progressDialog != null) {
              progressDialog.dismiss(); //프로그레스 다이얼로그가 보여지고 있으면 아웃
            }
          } catch (Exception ex) {
            //no op
          }
          // progressMessage and progressDelayMillis are read here, when the message is handled,
          // not when it was posted.
          progressDialog = ProgressDialog2.showProgress(context, null, progressMessage); //프로그레스 다이얼로그 보여줌
        } else { //Hide 이면
          try {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
          } catch (Exception ex) {
            //no op
          }
        }
        break;
      case MSG_WOL:
        // Only error code 146 gets the settings dialog with two choices; any other code gets the
        // generic error text with a single OK button.
        if (AppConfig.errorCode == 146) {
          Resources resource = getResources();
          String title = resource.getString(R.string.agentlist_menu_wol);
          showMessageWithButtons(title, resource.getString(R.string.weberr_wol_not_found_agent),
              0, R.string.computer_active_ok, 1,
              R.string.more_settings, 2);
        } else {
          String message = AppConfig.getErrorMessage(this);
          showMessage(null, message, R.string.common_ok, 0);
        }
        break;
    } // switch end
  }

  /**
   * 등록된 정보대로 화면을 update 해준다
   */
  private void updateViews() {

    // A null stateMessage leaves the title and state text as they were; it does not hide them.
    boolean isSetStateText = false;
    if (stateMessage != null) {
      isSetStateText = true;
    }

    if (isSetStateText) {
      //타이틀에 상태 문자열이 있다면 타이틀을 보여준다.
      if (titleLayout == null) {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
      }

      if (titleLayout != null) {
        titleLayout.setVisibility(View.VISIBLE);
      }

      if (stateText == null) {
        stateText = (TextView) findViewById(R.id.common_state);
      }

      if (stateText != null) {
        // The state message is parsed as HTML, so markup in it is rendered and a literal angle
        // bracket must be escaped.
        stateText.setText(Html.fromHtml(stateMessage));
        stateText.setVisibility(View.VISIBLE);
      }
    }

    //좌측 버튼처리
    if (showLeftButton) {
      // The click listener is attached only on the first lookup, so repeated updates never stack
      // listeners.
      if (leftButton == null) {
        leftButton = (ImageButton) findViewById(R.id.left_button);
        if (leftButton != null) {
          leftButton.setOnClickListener(this::onTitleItemClickEvent);
        }
      }
      if (leftButton != null) {
        leftButton.setVisibility(View.VISIBLE);
      }
    } else {
      if (leftButton != null) {
        // INVISIBLE keeps the button's space, so the title text does not shift when a button is
        // toggled.
        leftButton.setVisibility(View.INVISIBLE);
      }
    }

    //우측 버튼처리
    if (showRightButton) {
      if (rightButton == null) {
        rightButton = (ImageButton) findViewById(R.id.right_button);
        if (rightButton != null) {
          rightButton.setOnClickListener(this::onTitleItemClickEvent);
        }
      }
      if (rightButton != null) {
        rightButton.setVisibility(View.VISIBLE);
      }
    } else {
      if (rightButton != null) {
        rightButton.setVisibility(View.INVISIBLE);
      }
    }
  }

  private static boolean isDisabled() {
    boolean isDisabled = false;

    return isDisabled;
  }

  // 길이 검사는 항상 참이므로 null 여부만 판단된다
  private static boolean isSetText(String text) {
    return text != null && text.length() >= 0;
  }

  /**
   * 로딩 다이얼로그를 가져온다.
   */
  private Dialog getLoadingDialog() {
    return loadingDialog;
  }

  /**
   * 스크롤 뷰를 가져온다.
   */
  private ScrollView getScrollView() {
    ScrollView scrollView = null;
    scrollView = (ScrollView) findViewById(R.id.layout_scrollview);
    return scrollView;
  }

  public void onContentChanged(int sFlag) {}

  /**
   * 바탕 layout을 지정하고 그 안의 contents 영역에 지정한 layout을 inflate 한다.
   *
   * @param layoutId : 호출 할 layout ID
   * @param groupId : 바탕이 되는 layout ID
   */
  public final void setContentWithInflate(int layoutId, int groupId) {
    // This calls super because setContentView is overridden below; calling the override would
    // recurse. groupId must contain contents_linearlayout, which receives layoutId.
    super.setContentView(groupId);

    LayoutInflater mInflater = getLayoutInflater();
    ViewGroup rootLayout = (ViewGroup) findViewById(R.id.contents_linearlayout);
    mInflater.inflate(layoutId, rootLayout);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getOnBackPressedDispatcher().addCallback(this, backCallback);
    // The bundle is non-null only on re-creation. The keys read here must match those written in
    // onSaveInstanceState.
    if (savedInstanceState != null) {
      AppSession appContext = AppSession.getInstance();
      if (savedInstanceState.containsKey("appProperty")) {
        appContext.appProperty = savedInstanceState.getParcelable("appProperty");
      }
      if (savedInstanceState.containsKey("userInfo")) {
        appContext.userInfo = savedInstanceState.getParcelable("userInfo");
      }
      if (savedInstanceState.containsKey("lastAgentInfo")) {
        appContext.agentInfo = savedInstanceState.getParcelable("lastAgentInfo");
      }
      if (savedInstanceState.containsKey("serverInfo")) {
        appContext.serverInfo = savedInstanceState.getParcelable("serverInfo");
      }
      if (savedInstanceState.containsKey("agentConnectOption")) {
        appContext.agentOptions = savedInstanceState.getParcelable("agentConnectOption");
      }

      if (savedInstanceState.containsKey(URL_INFO_KEY)) {
        UrlInfo urlInfo = savedInstanceState.getParcelable(URL_INFO_KEY);
        AgentService.INSTANCE.setUrlInfo(urlInfo);
      }
    }

    // Tracking runs on every creation, both fresh and restored.
    Analytics.INSTANCE.logScreen(this, getScreenName());
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    AppSession appContext = AppSession.getInstance();
    Bundle bundle = new Bundle();
    // If a key is renamed here, onCreate must read the same key, or that value is silently not
    // restored.
    bundle.putParcelable("appProperty", appContext.appProperty);
    bundle.putParcelable("userInfo", appContext.userInfo);
    bundle.putParcelable("lastAgentInfo", appContext.agentInfo);
    bundle.putParcelable("serverInfo", appContext.serverInfo);
    bundle.putParcelable("agentConnectOption", appContext.agentOptions);

    outState.putAll(bundle);
    outState.putParcelable(URL_INFO_KEY, AgentService.INSTANCE.getUrlInfo());
  }

  @Override
  protected void onStop() {
    // Dialogs are dismissed before the activity stops so they do not outlive its window.
    // dialogTitle is cleared with the alert so a stale title is not reused.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (alertDialog != null) {
      alertDialog.dismiss();
      alertDialog = null;
      dialogTitle = null;
    }
    super.onStop();
  }

  /**
   * 상태 텍스트와 좌우측 버튼
   *
   * @param resId : resource string ID로 상태텍스트가 나타남
   */
  public final void setStatusFromResource(int resId, boolean isLeft, boolean isRight) {
    setStatusWithButtons(getString(resId), isLeft, isRight);
  }

  /**
   * 상태 텍스트를 변경하면서 화면에 보여준다.
   *
   * @param msg
   */
  public final void setTitleOnly(String msg) {
    stateMessage = msg;
    updateViews();
  }

  /**
   * 공통 바탕 layout 안에 지정한 layout을 넣어 화면을 구성한다.
   *
   * @param layoutId 화면에 넣을 layout ID
   */
  @Override
  public void setContentView(int layoutId) {
    int groupId = R.layout.layout_common_bg_ns_no_margin;
    // A background layout itself is set as it is; the screen then fills its contents area.
    if (layoutId == groupId || layoutId == R.layout.layout_common_bg_no_margin
        || layoutId == R.layout.layout_common_bg_margin || layoutId == R.layout.layout_common_bg_ns_margin) {
      super.setContentView(layoutId);
      return;
    }
    setContentWithInflate(layoutId, groupId);
  }


  /**
   * 프로그레스 다이얼로그를 보여준다.
   */
  public final void showProgressDialog(String message, int delayTime) {
    // Both values are stored in fields. A second call made before the handler runs overwrites
    // them, so only the later message and delay are shown.
    progressMessage = message;
    progressDelayMillis = (delayTime == 1 ? 3500 : 2000);
    // 1이면 3.5초, 그 외에는 2초
    Message.obtain(messageHandler, MSG_PROGRESS, ARG_SHOW, ARG_HIDE).sendToTarget();
  }

  public final void showMessage(String title, String message, int dialogType, int errorcode) {
    // The task is posted as a message callback, so the dialog is built on the handler's thread
    // whatever thread calls this.
    // dialogType is the button text here, errorcode the event of that button.
    showAlertDialog(title, message, 0, dialogType, errorcode);
  }

  /**
   * 여러 버튼을 가진 메시지를 보여준다.
   * @param title 메시지 타이틀
   * @param message 메시지 내용
   */
  public final void showMessageWithButtons(String title, String message, int dialogType,
      int leftBtnText, int rightBtnText, int middleBtnText, int requstCode) {
    showAlertDialog(title, message, dialogType, leftBtnText, rightBtnText, middleBtnText, requstCode);
  }

  public final void setStatusWithButtons(String msg, boolean isLeft, boolean isRight) {
    stateMessage = msg;
    showLeftButton = isLeft;
    showRightButton = isRight;
    updateViews();
  }

  public final void postAgentEvent(CodedException event) {
    // A fresh handler on the main looper is made for each call, so this may be called from any
    // thread. The event is shown in the error dialog.
    new Handler(Looper.getMainLooper()).post(() -> showErrorDialog(event));
  }

  /**
   * 실제 Dialog Open 시점을 관리하다.
   */
  public final void showDialog2(String warningText) {
    // The handler reads dialogTitle when it processes the message, so the last title set before
    // then wins.
    dialogTitle = warningText;
    Message.obtain(messageHandler, MSG_DIALOG, ARG_SHOW, ARG_HIDE).sendToTarget();
  }

  /**
   * 다이얼로그를 닫는다.
   */
  public final void dismissDialog() {
    dialogTitle = null;
    Message.obtain(messageHandler, MSG_DIALOG, ARG_HIDE, ARG_HIDE).sendToTarget();
  }

  public final void setMainBackground(int resid) {
    ViewGroup layout = (ViewGroup) findViewById(R.id.main_layout);
    layout.setBackgroundResource(resid);
  }

  public final void setLeftButtonBackground(int resid) {
    // leftButton is assigned only by updateViews with showLeftButton true, so it must have run
    // first.
    leftButton.setBackgroundResource(resid);
  }

  /**
   * 하단 타이틀을 보여준다.
   */
  public final void showBottomTitle(int strId) {
    bottomButtonTitle = (LinearLayout) findViewById(R.id.bottom_title_layout);
    bottomButtonTitle.setVisibility(View.VISIBLE);

    TextView titleText = (TextView) findViewById(R.id.bottom_title_text);
    titleText.setText(strId);
  }

  public final Context getContext() {
    return context;
  }

  /**
   * 상태 표시줄 컨트롤!!
   */
  public final TextView getTitleTextView() {
    return stateText;
  }

  /**
   * 타이틀 레이어를 숨긴다.
   */
  public final void hideTitle() {
    if (titleLayout == null) {
      titleLayout = (LinearLayout) findViewById(R.id.title_layout);
    }
    titleLayout.setVisibility(View.GONE);
  }


  public final void restartApplication() {
    finish();
    Context context = getBaseContext();
    // The launch intent is started with CLEAR_TOP and NEW_TASK after finish(), so the app restarts
    // from its entry activity in a fresh task.
    Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
  }

  /**
   * 헤더 저장 버튼을 세팅한다
   */
  public final void setRightButtonHeaderSave() {
    // rightButton is assigned only by updateViews with showRightButton true, so it must have run
    // first.
    rightButton.setBackgroundResource(R.drawable.button_headersave);
  }

  /**
   * 다이얼로그를 숨긴다.
   */
  public final void hideDialog() {
    // Hides and clears alertDialog; the arg2 value is ignored.
    Message.obtain(messageHandler, MSG_DIALOG, ARG_HIDE, ARG_HIDE).sendToTarget();
  }

  /**
   * 현재 다이얼로그가 보여지고 있는지를 알려준다.
   */
  public final boolean isDialogShowing() {
    // Returns false when no dialog was ever created or it was cleared by a hide or onStop.
    return alertDialog == null ? false : alertDialog.isShowing();
  }

  /**
   * 액티비티를 전환할 때 오른쪽에서 시작되도록 한다.
   */
  public final void overrideSlideRight() {
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }


  /**
   * 액티비티를 전환할 때 왼쪽에서 시작되도록 한다.
   */
  public final void overrideSlideLeft() {
    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }

  /**
   * 그림자 선을 숨긴다.
   */
  public final void hideShadowLine() {
    findViewById(R.id.shadow_line).setVisibility(View.GONE);
  }

  public final void sendWolMessage() {
    Message.obtain(messageHandler, MSG_WOL).sendToTarget();
  }

  /** Analytics screen name of this screen. */
  protected String getScreenName() {
    return getClass().getSimpleName();
  }

  /** True once the user has logged in since the app started. */
  protected boolean getStartedApp() {
    return AppSession.getInstance().isStartedApp();
  }

  /**
   * Back key, title back button and the back dispatcher (screens call onBackPressedDispatcher.onBackPressed()). A
   * screen that returns true from backPressed is closed.
   */
  private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      if (backPressed()) {
        setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
        startLeftSlideAnimation();
      }
    }
  };

  protected boolean backPressed() {
    return true;
  }

  /**
   * Click on a title button. The left button goes back, unless the screen already finished.
   */
  public boolean onTitleItemClickEvent(View v) {
    if (v != null && v.getId() == R.id.left_button && !isFinishing()) {
      onBackPressed();
    }
    return true;
  }

  /**
   * Button events of the dialogs. Unhandled events just close the dialog.
   */
  public void eventDelivery(int event) {
    hideAlertDialog();
  }

  /** A tapped row of a list dialog. */
  public void eventDelivery(int event, int position) {
  }

  public void hideAlertDialog() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public void showAlertDialog(String title, String message, int dialogType, int okText, int okEvent) {
    runOnUiThread(() -> {
      dialog = new InputDialog.Builder(this).setTitle(title).setContent(message).setMode(dialogType)
          .setConfirm(getString(okText), okEvent).create(InputDialog.MODE_SINGLE);
      dialog.show();
    });
  }

  public void showAlertDialog(String title, String message, int dialogType, int okText, int okEvent,
      int cancelText, int cancelEvent) {
    runOnUiThread(() -> {
      dialog = new InputDialog.Builder(this).setTitle(title).setContent(message).setMode(dialogType)
          .setAccept(getString(okText), okEvent).setReject(getString(cancelText), cancelEvent)
          .create(InputDialog.MODE_OTHER);
      dialog.show();
    });
  }

  /** Each button runs its own action: the first text with the first action. */
  public void showAlertDialog(String title, String message, int acceptText, int rejectText,
      Function0<Unit> acceptAction, Function0<Unit> rejectAction) {
    runOnUiThread(() -> {
      dialog = new InputDialog.Builder(this).setTitle(title).setContent(message)
          .setAccept(getString(acceptText), 0).setReject(getString(rejectText), 0)
          .createWithCallbacks(acceptAction, rejectAction);
      dialog.show();
    });
  }

  /** A list to pick from; a tapped row reaches eventDelivery(event, position). */
  public void showListDialog(String title, List<?> items, int okText, int okEvent) {
    runOnUiThread(() -> {
      InputDialog.Builder builder = new InputDialog.Builder(this).setTitle(title).setContent("")
          .setMode(InputDialog.MODE_LIST).setConfirm(getString(okText), okEvent);
      builder.setListener(new ListItemAdapter(items));
      dialog = builder.create(InputDialog.MODE_SINGLE);
      dialog.show();
    });
  }

  public void showErrorDialog(CodedException e) {
    runOnUiThread(() -> new ErrorDialog(this, e).show());
  }

  /** extend: the agent's product code, for messages that differ by product. */
  public void showErrorDialog(CodedException e, String extend) {
    runOnUiThread(() -> new ErrorDialog(this, e, extend).show());
  }

  public void showProgressHandler() {
    showProgressDialog(null, 0);
  }

  public void showProgressHandler(String message) {
    showProgressDialog(message, 0);
  }

  public void hideProgressHandler() {
    Message.obtain(messageHandler, MSG_PROGRESS, ARG_HIDE, ARG_HIDE).sendToTarget();
  }

  public boolean isProgressShowing() {
    return progressDialog != null && progressDialog.isShowing();
  }

  public final void setTitle(String title, boolean isLeft, boolean isRight) {
    setStatusWithButtons(title, isLeft, isRight);
  }

  public final void setTitle(int resId, boolean isLeft, boolean isRight) {
    setStatusFromResource(resId, isLeft, isRight);
  }

  public final void setRightButtonBackground(int resid) {
    rightButton.setBackgroundResource(resid);
  }

  public void showToast(String message) {
    showToast(message, Toast.LENGTH_SHORT);
  }

  public void showToast(int resId) {
    showToast(getString(resId), Toast.LENGTH_SHORT);
  }

  public void showToast(String message, int duration) {
    runOnUiThread(() -> Toast.makeText(this, message, duration).show());
  }

  /**
   * Puts layoutId, bound, into the contents area of the background layout groupId.
   */
  public ViewDataBinding setContentViewBinding(int layoutId, int groupId) {
    super.setContentView(groupId);
    ViewGroup rootLayout = (ViewGroup) findViewById(R.id.contents_linearlayout);
    return DataBindingUtil.inflate(getLayoutInflater(), layoutId, rootLayout, true);
  }

  /**
   * Shows the bottom button with the text strId. A null listener leaves the click to the layout's
   * onClick (Click_ButtomTitle of the screen).
   */
  public final void setBottomTitle(int strId, View.OnClickListener listener) {
    showBottomTitle(strId);
    if (listener != null) {
      bottomButtonTitle.setOnClickListener(listener);
    }
  }

  public final void setBackgroundColorRes(int colorRes) {
    setMainBackground(colorRes);
  }

  /** Shows the error of the last request (AppConfig.errorCode). */
  public void showErrorDialogHandler() {
    showAlertDialog(null, AppConfig.getErrorMessage(this), 0, R.string.common_ok, 0);
  }

  public final void setContentView(int layoutId, int groupId) {
    setContentWithInflate(layoutId, groupId);
  }

  public void startLeftSlideAnimation() {
    overrideSlideLeft();
  }

  public void startRightSlideAnimation() {
    overrideSlideRight();
  }

  /** Rows of a list dialog (InputDialog list mode): the text of each item. */
  public static class ListItemAdapter extends BaseAdapter {
    private final List<?> items;

    public ListItemAdapter(List<?> items) {
      // The rows as the dialog opened: the caller may refill its list while the dialog shows.
      this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView row = (TextView) (convertView != null ? convertView : LayoutInflater
          .from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
      row.setText(String.valueOf(items.get(position)));
      return row;
    }
  }

  /** Runs the activity's handleMessage on the main thread. */
  private static final class MessageHandler extends Handler {
    private final RVCommonActivity activity;

    MessageHandler(RVCommonActivity activity) {
      super(Looper.getMainLooper());
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      activity.handleMessage(msg);
    }
  }

  /**
   * Write access to shared storage: all-files access from Android 11, the runtime permission
   * before.
   */
  public static final class ExtStoragePermission {
    public boolean hasPermission(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        return Environment.isExternalStorageManager();
      }
      return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Uri.parse("package:" + activity.getPackageName())));
        return;
      }
      activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
    }

    /** Whether the answer to requestPermission granted everything asked. */
    public boolean isGranted(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode != PERMISSION_REQUEST_STORAGE || grantResults.length == 0) {
        return false;
      }
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
      return true;
    }
  }

}
