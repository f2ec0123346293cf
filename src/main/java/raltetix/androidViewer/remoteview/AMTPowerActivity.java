/*
 * Screen that sends a power-on, power-off or reset command for one target agent, routed through
 * another online agent picked as a gateway. onResume reads the target's guid and status from the
 * intent extras, then a background thread refreshes agent info and fills agentList with online
 * agents other than the target. updateHandler then rebuilds the gateway row and the power-action
 * list on the UI thread. Tapping an action checks the entered id and password, sends the event on
 * a worker thread, saves the credentials on success and reports the outcome through alertHandler.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import control.Converter;
import control.Util;

import decorder.model.AgentInfo;

import java.util.ArrayList;

import app.core.AgentService;
import app.core.InfoItem;
import app.core.InfoAdapter;
import app.core.LoginStore;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.DeviceIdProvider;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.widget.BasicCheckBox;

public class AMTPowerActivity extends RVCommonActivity
{
  /**
   * Online agents other than the target. Its index matches selectedIndex and the gateway row id
   * minus 1000.
   */
  private ArrayList<AgentInfo> agentList = null;
  
  private String guid = null;
  
  private String localIp = null;
  
  private String groupId = null;
  
  private EditText loginIdInput = null;
  
  private EditText loginPwInput = null;
  
  private BasicCheckBox saveCheckBox = null;
  
  private Button actionButtonA = null;
  
  private Button actionButtonB = null;
  
  private Button actionButtonC = null;
  
  /**
   * When true, buildGatewayItems adds one selectable row per agent under the selected-gateway row.
   */
  private boolean showAllAgents = false;
  
  /**
   * Index into agentList of the gateway used for the command; it is reset to 0 when it falls
   * outside a rebuilt list.
   */
  private int selectedIndex = 0;
  
  ListView gatewayListView = null;
  
  InfoAdapter gatewayAdapter = null;
  
  ArrayList<InfoItem> gatewayItems = null;
  
  ListView powerListView;
  
  InfoAdapter powerAdapter;
  
  ArrayList<InfoItem> powerItems;
  
  Handler updateHandler;
  
  private Handler alertHandler;
  
  /**
   * Status of the target agent from the intent extras; 1 offers power off and reset, and any other
   * value offers power on.
   */
  private short status;
  
  public AMTPowerActivity()
  {
    this.powerItems = null;
    this.powerAdapter = null;
    // Both handlers are created with the looper of the thread constructing the activity, so worker
    // threads use them to run UI work on that thread.
    this.updateHandler = new Handler()
      {
        @Override
        public void handleMessage(Message message)
        {
          AMTPowerActivity.this.buildGatewayItems();
          AMTPowerActivity.this.buildPowerItems();
        }
      };
    this.alertHandler = new Handler()
      {
        @Override
        public void handleMessage(Message message)
        {
          AMTPowerActivity.this.showAlertDialog(null, (String)message.obj, 0, R.string.common_ok, 0);
        }
      };
    this.status = 0;
  }
  
  /**
   * Returns true for a null list, an empty list, or one holding only null or whitespace entries.
   * The one-element [""] that collectGateways returns when no agent qualifies yields true.
   */
  private boolean isAllBlank(ArrayList<String> names) {
    if (names == null)
      return true; 
    int i = 0;
    while (true) {
      if (i < names.size()) {
        String str = names.get(i);
        if (str != null && !str.trim().isEmpty())
          return false; 
        i++;
        continue;
      }
      return true;
    } 
  }
  
  // Writes the command, each string as a little-endian length followed by its bytes, and the option, then Base64-encodes the result.
  private String buildPowerRequest(int command, String value1, String value2, String value3, String value4, String value5, String value6, String value7, int option) {
    // Buffer size is 4 bytes for the command, 4 for each of the seven length prefixes and 4 for
    // the option, plus the string bytes. With all seven strings empty that is 36 bytes.
    byte[] packet = new byte[value1.getBytes().length + 8 + value2.getBytes().length + 4 + value3.getBytes().length + 4 + value4.getBytes().length + 4 + value5.getBytes().length + 4 + value6.getBytes().length + 4 + value7.getBytes().length + 4 + 4];
    byte[] intBytes = Converter.getBytesFromIntLE(command);
    System.arraycopy(intBytes, 0, packet, 0, 4);
    intBytes = Converter.getBytesFromIntLE(value1.getBytes().length);
    System.arraycopy(intBytes, 0, packet, 4, 4);
    System.arraycopy(value1.getBytes(), 0, packet, 8, value1.getBytes().length);
    int offset = 8 + value1.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value2.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value2.getBytes(), 0, packet, offset, value2.getBytes().length);
    offset += value2.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value3.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value3.getBytes(), 0, packet, offset, value3.getBytes().length);
    offset += value3.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value4.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value4.getBytes(), 0, packet, offset, value4.getBytes().length);
    offset += value4.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value5.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value5.getBytes(), 0, packet, offset, value5.getBytes().length);
    offset += value5.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value6.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value6.getBytes(), 0, packet, offset, value6.getBytes().length);
    offset += value6.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(value7.getBytes().length);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset += 4;
    System.arraycopy(value7.getBytes(), 0, packet, offset, value7.getBytes().length);
    offset += value7.getBytes().length;
    intBytes = Converter.getBytesFromIntLE(option);
    System.arraycopy(intBytes, 0, packet, offset, 4);
    offset = 0;
    // The Base64 helper works on a char array, so each packet byte is copied into a char first.
    char[] chars = new char[packet.length];
    while (true) {
      if (offset < chars.length) {
        chars[offset] = (char)packet[offset];
        offset++;
        continue;
      } 
      break;
    } 
    // The command parameter is reused here to hold the encoded length.
    command = Util.ap_base64encode_len(chars.length);
    char[] encoded = new char[command];
    Util.ap_base64encode_binary(encoded, chars, packet.length);
    value1 = "";
    // Builds the result string one encoded character at a time, using exactly the length the
    // helper reported.
    for (offset = 0; offset < command; offset++)
      value1 = String.valueOf(value1) + encoded[offset]; 
    return value1;
  }
  
  /**
   * Keeps agents whose status is 1 and whose guid differs from the target's. The agent is inserted
   * at names.size() - 1, which is the same index as its name, so both lists stay aligned.
   */
  private ArrayList<String> collectGateways() {
    this.agentList.clear();
    ArrayList<String> names = new ArrayList<String>();
    for (int i = 0; i < AppConfig.vProAgentList.size(); i++) {
      AgentInfo agentInfo = AppConfig.vProAgentList.elementAt(i);
      if (agentInfo.status == 1 && !agentInfo.guid.equals(this.guid)) {
        names.add(AppConfig.vProAgentList.elementAt(i).agentName);
        this.agentList.add(names.size() - 1, AppConfig.vProAgentList.elementAt(i));
      } 
    } 
    // The blank placeholder lets refreshAgentInfo detect "no gateway" through isAllBlank;
    // agentList stays empty in that case.
    if (names.size() < 1)
      names.add(""); 
    return names;
  }
  
  /**
   * Maps an action code to its completion message: 16 gives restart, 17 power on and 18 power off.
   * Any other code gives 0.
   */
  private int getResultStringId(int action) {
    switch (action) {
      default:
        return 0;
      case 18:
        return R.string.vpro_complete_poweroff;
      case 17:
        return R.string.vpro_complete_poweron;
      case 16:
        break;
    } 
    return R.string.vpro_complete_restart;
  }
  
  private void refreshAgentInfo() {
    (new Thread() {
        @Override
        public void run() {
          super.run();
          // Agent info is refreshed for this session and target before AppConfig.vProAgentList is
          // read by collectGateways.
          AgentService.INSTANCE.setAgentInfo(AppSession.getInstance().appProperty.getSessionKey(), AMTPowerActivity.this.guid);
          ArrayList<String> names = AMTPowerActivity.this.collectGateways();
          if (AMTPowerActivity.this.isAllBlank(names)) {
            AMTPowerActivity.this.showAlertDialog(null, AMTPowerActivity.this.getString(R.string.cmderr_amt_not_access), 0, R.string.common_ok, 1);
          } else {
            // List building touches views, so it is handed to updateHandler instead of running on
            // this thread.
            updateHandler.sendEmptyMessage(0);
          } 
        }
      }).start();
  }

  private void buildGatewayItems() {
    this.gatewayItems = new ArrayList<InfoItem>();
    // Row id 2 shows the selected gateway, and tapping it opens the gateway dialog. This needs
    // agentList to be non-empty; a kept selectedIndex past a shorter rebuilt list goes back to 0.
    if (this.selectedIndex >= this.agentList.size())
      this.selectedIndex = 0;
    this.gatewayItems.add(new InfoItem(2, this.agentList.get(this.selectedIndex).agentName, this.agentList.get(this.selectedIndex).agentName, 1));
    if (this.showAllAgents) {
      for (int i = 0; i < this.agentList.size(); i++)
        this.gatewayItems.add(new InfoItem(i + 1000, null, this.agentList.get(i).agentName, 0)); 
    } 
    // Each rebuild installs a new adapter, and fitListHeight sizes the list view to its rows.
    this.gatewayAdapter = new InfoAdapter(this, this.gatewayItems);
    this.gatewayListView.setAdapter(this.gatewayAdapter);
    InfoAdapter.fitListHeight(this.gatewayListView);
  }

  private void buildPowerItems() {
    this.powerItems = new ArrayList<InfoItem>();
    // Row ids 70, 80 and 60 double as the widget ids that eventDelivery switches on to choose the
    // action code.
    if (this.status == 1) {
      this.powerItems.add(new InfoItem(70, null, getString(R.string.power_off), 0));
      ArrayList<InfoItem> items = this.powerItems;
      items.add(new InfoItem(80, null, getString(R.string.power_reset), 0));
    } else {
      this.powerItems.add(new InfoItem(60, null, getString(R.string.power_on), 0));
    } 
    this.powerAdapter = new InfoAdapter(this, this.powerItems);
    this.powerListView.setAdapter(this.powerAdapter);
    InfoAdapter.fitListHeight(this.powerListView);
  }

  private boolean sendPowerRequest(String userId, String password, int index, int action, int[] resultCode) {
    // Returns false without sending when there is no gateway. Otherwise it sends the event for the
    // target guid through the agent at index, with the session key and device id.
    return (this.agentList == null || this.agentList.size() == 0) ? false : (AgentService.INSTANCE.sendAgentEvent(this.guid, this.agentList.get(index).guid, userId, password, AppSession.getInstance().appProperty.getSessionKey(), DeviceIdProvider.getDeviceId(), action));
  }

  private void submitPowerRequest(final int selectedIdx, final int action) {
    final String userId = this.loginIdInput.getText().toString();
    final String userPassword = this.loginPwInput.getText().toString();
    // Checks run in order (id, then password, then gateway), and only the first failure is shown.
    // For example, a blank id and a blank password produce only the login-id message.
    int messageId = -1;
    if (userId.trim().equals(""))
    {
      messageId = R.string.msg_inputloginid;
    }
    else if (userPassword.trim().equals(""))
    {
      messageId = R.string.msg_inputloginpwd;
    }
    else if (selectedIdx == -1 || this.agentList.size() < 1)
    {
      messageId = R.string.vpro_select_gateway;
    }

    if (messageId != -1) {
      showAlertDialog(null, getString(messageId), 0, R.string.common_ok, 0);
      return;
    }

    // Progress is shown before the worker starts and hidden after the send returns, whether or not
    // it succeeded.
    showProgressHandler();
    new Thread()
    {
      @Override
      public void run()
      {
        int[] resultCode = new int[1];
        boolean ok = AMTPowerActivity.this.sendPowerRequest(userId, userPassword, selectedIdx, action, resultCode);
        AMTPowerActivity.this.hideProgressHandler();

        if (ok)
        {
          // Credentials are stored only after a successful send, along with the current checkbox
          // state.
          LoginStore.getInstance(AMTPowerActivity.this).save(AMTPowerActivity.this.saveCheckBox.isChecked(), userId, userPassword);

          Message message = Message.obtain();
          // The alert is posted through alertHandler because this code runs on the worker thread.
          message.obj = AMTPowerActivity.this.getString(AMTPowerActivity.this.getResultStringId(action));
          alertHandler.sendMessage(message);

          Intent intent = new Intent();
          intent.putExtra(
                  "message",
                  AMTPowerActivity.this.getString(AMTPowerActivity.this.getResultStringId(action))
          );

          // Returns the same completion text to the caller as the "message" extra, then closes the
          // screen.
          AMTPowerActivity.this.setResult(
                  RESULT_OK,
                  intent
          );
          AMTPowerActivity.this.finish();
          return;
        }

        // On failure the screen stays open and shows the error text from AppConfig.
        Message message = Message.obtain();
        message.obj = AppConfig.getErrorMessage(AMTPowerActivity.this);
        AMTPowerActivity.this.alertHandler.sendMessage(message);
      }
    }.start();
  }

  private void onBackPage() {}

  @Override
  public void eventDelivery(int widgetId) {
    switch (widgetId) {
      default:
        // Gateway rows use ids starting at 1000.
        this.selectedIndex = widgetId - 1000;
        this.showAllAgents = false;
        buildGatewayItems();
        return;
      case 80:
        // Reset (row 80) sends action 16, power off (row 70) sends 18, and power on (row 60) sends
        // 17, all through the selected gateway.
        submitPowerRequest(this.selectedIndex, 16);
        return;
      case 70:
        submitPowerRequest(this.selectedIndex, 18);
        return;
      case 60:
        submitPowerRequest(this.selectedIndex, 17);
        return;
      case 2:
        showListDialog(
                getString(R.string.vpropower_execution_pc),
                this.agentList,
                R.string.computer_active_ok,
                0
        );
        return;
      case 1:
        // The screen closes only when a dialog is currently showing.
        if (this.dialog != null) {
          this.dialog.dismiss();
          finish();
        }
        return;
      case 0:
        break;
    }
    if (this.dialog != null) this.dialog.dismiss();
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  @Override
  public void eventDelivery(int dialogId, int position) {
    // Callback from the gateway list dialog: the chosen position becomes the selected gateway and
    // the row is redrawn.
    this.selectedIndex = position;
    this.showAllAgents = false;
    buildGatewayItems();
  }

  @Override
  protected boolean backPressed() {
    return true;
  }

  @Override
  protected String getScreenName() {
    return getLocalClassName();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.amtpower, R.layout.layout_common_bg_margin);
    setTitle(R.string.agentlist_menu_vpropower, true, false);
    setLeftButtonBackground(R.drawable.button_headerback);
    findViewById(R.id.main_layout).setBackgroundResource(R.color.color07);
    ((ImageButton)findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AMTPowerActivity.this.finish();
          }
        });
    this.saveCheckBox = (BasicCheckBox)findViewById(R.id.saveCheckbox);
    this.loginIdInput = (EditText)findViewById(R.id.atmpower_id);
    this.loginPwInput = (EditText)findViewById(R.id.atmpower_pw);
    this.gatewayListView = (ListView)findViewById(R.id.vpro_gateway);
    this.agentList = new ArrayList<AgentInfo>();
    this.powerListView = (ListView)findViewById(R.id.vpro_power_list);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // Extras are read on every resume, before refreshAgentInfo, so the later buildPowerItems
        // sees the current status.
        this.guid = bundle.getString("guid");
        this.localIp = bundle.getString("localip");
        this.groupId = bundle.getString("groupid");
        this.status = (short)bundle.getInt("status");
        if (bundle.getBoolean("BACKPAGE", false))
          onBackPage(); 
      } 
    } 
    refreshAgentInfo();
    // The checkbox is ticked only when stored credentials exist, and those credentials prefill
    // both fields.
    boolean checked = false;
    LoginStore loginStore = LoginStore.getInstance(this);
    if (loginStore.saved) {
      String savedId = loginStore.loginId;
      String savedPassword = loginStore.password;
      this.loginIdInput.setText(savedId);
      this.loginPwInput.setText(savedPassword);
      checked = true;
    } 
    this.saveCheckBox.setChecked(checked);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Moves focus back to the id field on every focus change, whether the window gains or loses
    // focus.
    findViewById(R.id.atmpower_id).requestFocus();
  }
}
