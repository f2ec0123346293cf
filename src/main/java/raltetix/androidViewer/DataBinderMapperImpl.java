/*
 * Picks and builds the data-binding object for an inflated layout. It also answers two reverse
 * lookups: which layout a root-view tag belongs to, and which property name a binding-variable id
 * stands for. A layout resource id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a local
 * number from 1 to 38, and that number drives a switch. Inside each case, the root view's tag, of
 * the form "layout<-qualifiers>/<name>_0", chooses among that layout's resource-qualifier variants
 * such as land, sw600dp or xlarge. getLayoutId runs the other way through the tag map in
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All tables are filled once in
 * static initializers and only read afterwards, and collectDependencies adds the androidx
 * base-adapters mapper next to this one.
 */
package raltetix.androidViewer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AboutBinding;
import app.core.AgentInfoBindingImpl;
import app.core.AgentLoginForRxBinding;
import app.core.NavHostBinding;
import app.core.ApprovalSearchItemBinding2;
import app.core.EmailAuthBinding2;
import app.core.EmailAuthXlargeBinding;
import app.core.FeedbackContentBinding;
import app.core.FpsSettingsBinding;
import app.core.FpsSettingsBinding2;
import app.core.FragmentResolutionLandBinding;
import app.core.KeyCombineBinding;
import app.core.KeyCombineBinding2;
import app.core.KeyCombineBinding3;
import app.core.KeyCombineViewBinding;
import app.core.KeyCombineViewBinding2;
import app.core.KeyboardAssistantLayoutBinding;
import app.core.KeyboardLayoutBinding;
import app.core.KeyboardLayoutBinding2;
import app.core.KeyboardToolsBinding;
import app.core.LayoutMouseModeTutorialLandBinding;
import app.core.LayoutMouseModeTutorialSw600dpBinding;
import app.core.LayoutMouseModeTutorialSw600dpLandBinding;
import app.core.LayoutTouchModeTutorialBinding;
import app.core.LayoutTouchModeTutorialLandBinding;
import app.core.ListControlModeTutorialItemBinding2;
import app.core.ListControlModeTutorialItemLandBinding;
import app.core.ListControlModeTutorialItemSw600dpBinding;
import app.core.ListControlModeTutorialItemSw600dpLandBinding;
import app.core.ListTutorialItemBinding;
import app.core.ListTutorialItemLandBinding;
import app.core.LoginBinding;
import app.core.LoginLandBinding;
import app.core.LoginXlargeBinding;
import app.core.MobileToolsBinding;
import app.core.MouseModeTutorialBinding2;
import app.core.NoAgentBinding2;
import app.core.NoAgentXlargeBinding;
import app.core.QualitySettingBinding;
import app.core.QualitySettingBinding2;
import app.core.QualitySettingBinding3;
import app.core.QuickmenuEditActivityBinding;
import app.core.QuickmenuEditActivityXlargeBinding;
import app.core.RemoteMobileToolbarBinding;
import app.core.ResolutionBinding;
import app.core.RxActivityResolutionBinding;
import app.core.RxFragmentResolutionBinding;
import app.core.RxListResolutionItemBinding;
import app.core.SettingsResolutionBinding;
import app.core.SpecialKeyboardLandXlargeBinding;
import app.core.SpecialKeyboardPortBinding;
import app.core.SsoLoginBinding;
import app.core.SsoLoginBinding3;
import app.core.SsoLoginBinding4;
import app.core.ToolsViewBinding2;
import app.core.TransferHistoryBinding;
import app.core.TutorialBinding;
import app.core.ViewerBinding;
import app.core.ViewerForPcBinding;
import app.core.ViewerMobileToolsBinding;
import app.core.WebContentBinding;

import raltetix.AndroidViewer.R;

/**
 * Four places are kept in step for every layout: a LAYOUT_ constant, its put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and one InnerLayoutIdLookup entry per
 * tag variant. Changing one without the others makes a tag either unknown to getLayoutId or
 * rejected by getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder relies on that to read 0 as "not a layout of this mapper". The values only
   * need to be distinct and positive, since they serve just as lookup values and switch labels.
   */
  private static final int LAYOUT_ABOUT = 1;

  private static final int LAYOUT_ACTIVITYAGENTLOGINFORRX = 2;

  private static final int LAYOUT_ACTIVITYEMAILAUTH = 3;

  private static final int LAYOUT_ACTIVITYRESOLUTION = 4;

  private static final int LAYOUT_ACTIVITYSETINGSFPS = 5;

  private static final int LAYOUT_ACTIVITYSETTINGQUALITY = 6;

  private static final int LAYOUT_ACTIVITYSSOLOGIN = 7;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 8;

  private static final int LAYOUT_ACTIVITYVIEWERFORMOBILE = 9;

  private static final int LAYOUT_ACTIVITYVIEWERFORPC = 10;

  private static final int LAYOUT_AGENTINFO = 11;

  private static final int LAYOUT_AGENTLIST5X = 12;

  private static final int LAYOUT_APPROVALSEARCHITEM = 13;

  private static final int LAYOUT_CANVASMOBILE = 14;

  private static final int LAYOUT_FEEDBACK = 15;

  private static final int LAYOUT_FRAGMENTRESOLUTION = 16;

  private static final int LAYOUT_FRAGMENTSAML2 = 17;

  private static final int LAYOUT_FRAGMENTSSOCONTENT = 18;

  private static final int LAYOUT_FRAGMENTSSOLOGIN = 19;

  private static final int LAYOUT_HYOJATOOLSVIEW = 20;

  private static final int LAYOUT_KEYBOARDASSISTANTLAYOUT = 21;

  private static final int LAYOUT_KEYBOARDSUB = 22;

  private static final int LAYOUT_LAYOUTMOUSEMODETUTORIAL = 23;

  private static final int LAYOUT_LAYOUTTOUCHMODETUTORIAL = 24;

  private static final int LAYOUT_LISTCONTROLMODETUTORIALITEM = 25;

  private static final int LAYOUT_LISTRESOLUTIONITEM = 26;

  private static final int LAYOUT_LISTTUTORIALITEM = 27;

  private static final int LAYOUT_LOGIN = 28;

  private static final int LAYOUT_MOBILETOOLSVIEW = 29;

  private static final int LAYOUT_NOAGENT = 30;

  private static final int LAYOUT_QUICKMENUEDITACTIVITY = 31;

  private static final int LAYOUT_RXACTIVITYRESOLUTION = 32;

  private static final int LAYOUT_RXFRAGMENTRESOLUTION = 33;

  private static final int LAYOUT_RXLISTRESOLUTIONITEM = 34;

  private static final int LAYOUT_RXSPECIALKEYBOARDLAND = 35;

  private static final int LAYOUT_RXSPECIALKEYBOARDPORT = 36;

  private static final int LAYOUT_SPECIALKEYBOARDLAND = 37;

  private static final int LAYOUT_SPECIALKEYBOARDPORT = 38;

  /**
   * Maps a layout resource id to one of the 38 local numbers above. The constructor argument is
   * only an initial capacity, here equal to the 38 entries put below. The table is filled during
   * class initialisation, before any method can read it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each layout is put once, however many qualifier variants it has, because the variants share
    // one resource id and are told apart later by the view tag. Example: R.layout.login maps to
    // 28, so the land, xlarge and default login views all reach the LAYOUT_LOGIN case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about, LAYOUT_ABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agent_login_for_rx, LAYOUT_ACTIVITYAGENTLOGINFORRX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_email_auth, LAYOUT_ACTIVITYEMAILAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resolution, LAYOUT_ACTIVITYRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setings_fps, LAYOUT_ACTIVITYSETINGSFPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_quality, LAYOUT_ACTIVITYSETTINGQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sso_login, LAYOUT_ACTIVITYSSOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_for_mobile, LAYOUT_ACTIVITYVIEWERFORMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_viewer_for_pc, LAYOUT_ACTIVITYVIEWERFORPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agentinfo, LAYOUT_AGENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agentlist_5x, LAYOUT_AGENTLIST5X);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.approval_search_item, LAYOUT_APPROVALSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.canvas_mobile, LAYOUT_CANVASMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback, LAYOUT_FEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resolution, LAYOUT_FRAGMENTRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_saml2, LAYOUT_FRAGMENTSAML2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sso_content, LAYOUT_FRAGMENTSSOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sso_login, LAYOUT_FRAGMENTSSOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hyoja_toolsview, LAYOUT_HYOJATOOLSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keyboard_assistant_layout, LAYOUT_KEYBOARDASSISTANTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keyboardsub, LAYOUT_KEYBOARDSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mouse_mode_tutorial, LAYOUT_LAYOUTMOUSEMODETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_touch_mode_tutorial, LAYOUT_LAYOUTTOUCHMODETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_control_mode_tutorial_item, LAYOUT_LISTCONTROLMODETUTORIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_resolution_item, LAYOUT_LISTRESOLUTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_tutorial_item, LAYOUT_LISTTUTORIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login, LAYOUT_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mobile_tools_view, LAYOUT_MOBILETOOLSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_agent, LAYOUT_NOAGENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quickmenu_edit_activity, LAYOUT_QUICKMENUEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_activity_resolution, LAYOUT_RXACTIVITYRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_fragment_resolution, LAYOUT_RXFRAGMENTRESOLUTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_list_resolution_item, LAYOUT_RXLISTRESOLUTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_special_keyboard_land, LAYOUT_RXSPECIALKEYBOARDLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rx_special_keyboard_port, LAYOUT_RXSPECIALKEYBOARDPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_keyboard_land, LAYOUT_SPECIALKEYBOARDLAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_keyboard_port, LAYOUT_SPECIALKEYBOARDPORT);
  }

  /**
   * The list holds exactly one entry, the mapper from androidx.databinding.library.baseAdapters,
   * so layouts and ids declared by that library are resolved alongside this module's. A fresh list
   * is built on each call, so the caller can keep or change it without touching anything here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. The layout id is translated to a local
   * number; 0 means the layout is not listed here, and null is returned. For a listed layout, the
   * root must carry a tag equal to one of the variant strings in the matching case; otherwise an
   * exception is thrown instead of null. Example: R.layout.no_agent with tag
   * "layout-land/no_agent_0" looks up 30, fails the xlarge and default comparisons and returns a
   * new MobileToolsBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id not put in the static block above gives 0 here and goes straight to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id check, so views of unlisted layouts are never required
      // to have one. A null tag on a listed layout throws a RuntimeException rather than returning
      // null, so a missing tag is not mistaken for an unhandled layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls into the next, and all
      // 38 local numbers have a case. Each comparison calls equals on the constant string, so a
      // tag that is not a String fails every test and ends in the IllegalArgumentException of its
      // case.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT: {
          if ("layout/about_0".equals(tag)) {
            return new AboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGENTLOGINFORRX: {
          if ("layout/activity_agent_login_for_rx_0".equals(tag)) {
            return new AgentLoginForRxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agent_login_for_rx is invalid. Received: " + tag);
        }
        // Two variants with two binding classes: the default folder and the xlarge folder. Only
        // the folder prefix of the tag decides between them.
        case  LAYOUT_ACTIVITYEMAILAUTH: {
          if ("layout/activity_email_auth_0".equals(tag)) {
            return new EmailAuthBinding2(component, view);
          }
          if ("layout-xlarge/activity_email_auth_0".equals(tag)) {
            return new EmailAuthXlargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_email_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESOLUTION: {
          if ("layout/activity_resolution_0".equals(tag)) {
            return new NavHostBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_resolution is invalid. Received: " + tag);
        }
        // The default and sw600dp tags both build FpsSettingsBinding2, so only the land tag yields
        // a different class. Code holding the result cannot tell the first two variants apart by
        // binding type.
        case  LAYOUT_ACTIVITYSETINGSFPS: {
          if ("layout/activity_setings_fps_0".equals(tag)) {
            return new FpsSettingsBinding2(component, view);
          }
          if ("layout-sw600dp/activity_setings_fps_0".equals(tag)) {
            return new FpsSettingsBinding2(component, view);
          }
          if ("layout-land/activity_setings_fps_0".equals(tag)) {
            return new FpsSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setings_fps is invalid. Received: " + tag);
        }
        // Three tags, three classes. Each test is exact equality on a distinct string, so the
        // order of the tests does not change which binding is returned;
        // "layout-sw600dp/activity_setting_quality_0", for instance, reaches
        // QualitySettingBinding3 whichever test comes first.
        case  LAYOUT_ACTIVITYSETTINGQUALITY: {
          if ("layout-land/activity_setting_quality_0".equals(tag)) {
            return new QualitySettingBinding2(component, view);
          }
          if ("layout-sw600dp/activity_setting_quality_0".equals(tag)) {
            return new QualitySettingBinding3(component, view);
          }
          if ("layout/activity_setting_quality_0".equals(tag)) {
            return new QualitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSSOLOGIN: {
          if ("layout/activity_sso_login_0".equals(tag)) {
            return new SsoLoginBinding3(component, view);
          }
          if ("layout-land/activity_sso_login_0".equals(tag)) {
            return new SsoLoginBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sso_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new TutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        // This binding is constructed from an array of root views, so the single view is wrapped
        // in a one-element array. The same class is also built by the View[] overload below when
        // several roots are passed.
        case  LAYOUT_ACTIVITYVIEWERFORMOBILE: {
          if ("layout/activity_viewer_for_mobile_0".equals(tag)) {
            return new KeyboardToolsBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWERFORPC: {
          if ("layout/activity_viewer_for_pc_0".equals(tag)) {
            return new ViewerForPcBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_pc is invalid. Received: " + tag);
        }
        case  LAYOUT_AGENTINFO: {
          if ("layout/agentinfo_0".equals(tag)) {
            return new AgentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for agentinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_AGENTLIST5X: {
          if ("layout/agentlist_5x_0".equals(tag)) {
            return new ViewerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for agentlist_5x is invalid. Received: " + tag);
        }
        case  LAYOUT_APPROVALSEARCHITEM: {
          if ("layout/approval_search_item_0".equals(tag)) {
            return new ApprovalSearchItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for approval_search_item is invalid. Received: " + tag);
        }
        // Wrapped in a one-element array like LAYOUT_ACTIVITYVIEWERFORMOBILE. This is the only
        // other layout that the View[] overload also handles.
        case  LAYOUT_CANVASMOBILE: {
          if ("layout/canvas_mobile_0".equals(tag)) {
            return new ToolsViewBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for canvas_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACK: {
          if ("layout/feedback_0".equals(tag)) {
            return new FeedbackContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOLUTION: {
          if ("layout-land/fragment_resolution_0".equals(tag)) {
            return new FragmentResolutionLandBinding(component, view);
          }
          if ("layout/fragment_resolution_0".equals(tag)) {
            return new SettingsResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resolution is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAML2: {
          if ("layout/fragment_saml2_0".equals(tag)) {
            return new TransferHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saml2 is invalid. Received: " + tag);
        }
        // The default and land tags both produce SsoLoginBinding, so the two tests here only serve
        // to reject tags from any other folder.
        case  LAYOUT_FRAGMENTSSOCONTENT: {
          if ("layout/fragment_sso_content_0".equals(tag)) {
            return new SsoLoginBinding(component, view);
          }
          if ("layout-land/fragment_sso_content_0".equals(tag)) {
            return new SsoLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sso_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSSOLOGIN: {
          if ("layout/fragment_sso_login_0".equals(tag)) {
            return new WebContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sso_login is invalid. Received: " + tag);
        }
        case  LAYOUT_HYOJATOOLSVIEW: {
          if ("layout/hyoja_toolsview_0".equals(tag)) {
            return new RemoteMobileToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hyoja_toolsview is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYBOARDASSISTANTLAYOUT: {
          if ("layout/keyboard_assistant_layout_0".equals(tag)) {
            return new KeyboardAssistantLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for keyboard_assistant_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYBOARDSUB: {
          if ("layout/keyboardsub_0".equals(tag)) {
            return new KeyCombineBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for keyboardsub is invalid. Received: " + tag);
        }
        // Four variants. "layout-sw600dp-land/..." is a different string from both the sw600dp and
        // the land tag, so a view from that folder matches only the first test and never falls
        // through to either of the other two.
        case  LAYOUT_LAYOUTMOUSEMODETUTORIAL: {
          if ("layout-sw600dp-land/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialSw600dpLandBinding(component, view);
          }
          if ("layout/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new MouseModeTutorialBinding2(component, view);
          }
          if ("layout-sw600dp/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialSw600dpBinding(component, view);
          }
          if ("layout-land/layout_mouse_mode_tutorial_0".equals(tag)) {
            return new LayoutMouseModeTutorialLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mouse_mode_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOUCHMODETUTORIAL: {
          if ("layout-land/layout_touch_mode_tutorial_0".equals(tag)) {
            return new LayoutTouchModeTutorialLandBinding(component, view);
          }
          if ("layout/layout_touch_mode_tutorial_0".equals(tag)) {
            return new LayoutTouchModeTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_touch_mode_tutorial is invalid. Received: " + tag);
        }
        // Same four qualifier folders as the mouse tutorial case, each with its own binding class.
        // A tag from any fifth folder throws.
        case  LAYOUT_LISTCONTROLMODETUTORIALITEM: {
          if ("layout-sw600dp-land/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemSw600dpLandBinding(component, view);
          }
          if ("layout/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemBinding2(component, view);
          }
          if ("layout-land/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemLandBinding(component, view);
          }
          if ("layout-sw600dp/list_control_mode_tutorial_item_0".equals(tag)) {
            return new ListControlModeTutorialItemSw600dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_control_mode_tutorial_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTRESOLUTIONITEM: {
          if ("layout/list_resolution_item_0".equals(tag)) {
            return new ResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_resolution_item is invalid. Received: " + tag);
        }
        // The default and land tags give two distinct item bindings. An sw600dp tag for this
        // layout has no branch and throws.
        case  LAYOUT_LISTTUTORIALITEM: {
          if ("layout/list_tutorial_item_0".equals(tag)) {
            return new ListTutorialItemBinding(component, view);
          }
          if ("layout-land/list_tutorial_item_0".equals(tag)) {
            return new ListTutorialItemLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_tutorial_item is invalid. Received: " + tag);
        }
        // Three tags share local number 28: "layout-land/login_0" returns LoginLandBinding,
        // "layout-xlarge/login_0" returns LoginXlargeBinding and "layout/login_0" returns
        // LoginBinding. Something like "layout-sw600dp/login_0" matches none and throws.
        case  LAYOUT_LOGIN: {
          if ("layout-land/login_0".equals(tag)) {
            return new LoginLandBinding(component, view);
          }
          if ("layout-xlarge/login_0".equals(tag)) {
            return new LoginXlargeBinding(component, view);
          }
          if ("layout/login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login is invalid. Received: " + tag);
        }
        case  LAYOUT_MOBILETOOLSVIEW: {
          if ("layout/mobile_tools_view_0".equals(tag)) {
            return new ViewerMobileToolsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mobile_tools_view is invalid. Received: " + tag);
        }
        // Three variants, three classes; the xlarge string is tested first, but with
        // exact-equality tests the order has no effect on the result.
        case  LAYOUT_NOAGENT: {
          if ("layout-xlarge/no_agent_0".equals(tag)) {
            return new NoAgentXlargeBinding(component, view);
          }
          if ("layout/no_agent_0".equals(tag)) {
            return new NoAgentBinding2(component, view);
          }
          if ("layout-land/no_agent_0".equals(tag)) {
            return new MobileToolsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_agent is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKMENUEDITACTIVITY: {
          if ("layout-xlarge/quickmenu_edit_activity_0".equals(tag)) {
            return new QuickmenuEditActivityXlargeBinding(component, view);
          }
          if ("layout/quickmenu_edit_activity_0".equals(tag)) {
            return new QuickmenuEditActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for quickmenu_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RXACTIVITYRESOLUTION: {
          if ("layout/rx_activity_resolution_0".equals(tag)) {
            return new RxActivityResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_activity_resolution is invalid. Received: " + tag);
        }
        case  LAYOUT_RXFRAGMENTRESOLUTION: {
          if ("layout/rx_fragment_resolution_0".equals(tag)) {
            return new RxFragmentResolutionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_fragment_resolution is invalid. Received: " + tag);
        }
        case  LAYOUT_RXLISTRESOLUTIONITEM: {
          if ("layout/rx_list_resolution_item_0".equals(tag)) {
            return new RxListResolutionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_list_resolution_item is invalid. Received: " + tag);
        }
        // Each of the four keyboard cases from here down has exactly two variants: the default
        // folder and the xlarge folder, each with its own binding class.
        case  LAYOUT_RXSPECIALKEYBOARDLAND: {
          if ("layout-xlarge/rx_special_keyboard_land_0".equals(tag)) {
            return new KeyboardLayoutBinding(component, view);
          }
          if ("layout/rx_special_keyboard_land_0".equals(tag)) {
            return new KeyCombineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_special_keyboard_land is invalid. Received: " + tag);
        }
        case  LAYOUT_RXSPECIALKEYBOARDPORT: {
          if ("layout/rx_special_keyboard_port_0".equals(tag)) {
            return new KeyCombineBinding2(component, view);
          }
          if ("layout-xlarge/rx_special_keyboard_port_0".equals(tag)) {
            return new KeyboardLayoutBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for rx_special_keyboard_port is invalid. Received: " + tag);
        }
        case  LAYOUT_SPECIALKEYBOARDLAND: {
          if ("layout-xlarge/special_keyboard_land_0".equals(tag)) {
            return new SpecialKeyboardLandXlargeBinding(component, view);
          }
          if ("layout/special_keyboard_land_0".equals(tag)) {
            return new KeyCombineViewBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for special_keyboard_land is invalid. Received: " + tag);
        }
        case  LAYOUT_SPECIALKEYBOARDPORT: {
          if ("layout/special_keyboard_port_0".equals(tag)) {
            return new SpecialKeyboardPortBinding(component, view);
          }
          if ("layout-xlarge/special_keyboard_port_0".equals(tag)) {
            return new KeyCombineViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for special_keyboard_port is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP, because every case of
    // the switch above returns or throws.
    return null;
  }

  /**
   * Builds a binding whose root is a group of views rather than one view. Only the first view's
   * tag is checked, so the tagged root must come first. The whole array, including the unchecked
   * remaining views, is handed to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, the same answer given for an unknown
    // layout. The result alone therefore does not tell the two apart.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // views[0] is dereferenced without a null check, and its tag stands for the whole group.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the two layouts whose bindings take a View[] have cases here. Any other listed
      // layout, for example LAYOUT_ABOUT (1), matches no case, leaves the switch and gets null
      // rather than an exception.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIEWERFORMOBILE: {
          if ("layout/activity_viewer_for_mobile_0".equals(tag)) {
            return new KeyboardToolsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for activity_viewer_for_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_CANVASMOBILE: {
          if ("layout/canvas_mobile_0".equals(tag)) {
            return new ToolsViewBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for canvas_mobile is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse of the tag tests in getDataBinder: returns the layout resource id a root-view tag
   * belongs to, or 0 for a null or unknown tag. Several tags can share one id; "layout/login_0",
   * "layout-land/login_0" and "layout-xlarge/login_0" all return R.layout.login. The first call is
   * what initialises InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get gives null for a missing key. Testing before unboxing avoids a
    // NullPointerException and turns the miss into 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding-variable id, or null when the id has no entry, since
   * SparseArray.get returns null for absent keys. Ids here run from 0 to 22; for example, 16 gives
   * "resolution" and 23 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder for the id-to-name table. Java initialises a nested class on its first use rather than
   * when the outer class loads, so this table is built only when convertBrIdToString is first
   * called.
   */
  private static class InnerBrLookup {
    /**
     * 23 entries with consecutive keys 0 to 22; the constructor argument is the initial capacity
     * and matches that count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      // Id 0, "_all", is the id the data binding library uses when a change notification covers
      // every property rather than one.
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundModeTime");
      sKeys.put(2, "convertStringToBackgroundModeTime");
      sKeys.put(3, "customServerAddress");
      sKeys.put(4, "isSelected");
      sKeys.put(5, "item");
      sKeys.put(6, "keyCombineViewModel");
      sKeys.put(7, "loggingStart");
      sKeys.put(8, "loginInfo");
      sKeys.put(9, "mobileViewModel");
      sKeys.put(10, "productType");
      sKeys.put(11, "proxyAddress");
      sKeys.put(12, "proxyPass");
      sKeys.put(13, "proxyPort");
      sKeys.put(14, "proxyUse");
      sKeys.put(15, "proxyUser");
      sKeys.put(16, "resolution");
      sKeys.put(17, "sslType");
      sKeys.put(18, "tutorial");
      sKeys.put(19, "viewModel");
      sKeys.put(20, "viewStateBackgroundMode");
      sKeys.put(21, "viewStateProduct");
      sKeys.put(22, "visibilityDebug");
    }
  }

  /**
   * Holder for the tag-to-layout-id map, built on the first getLayoutId call. Each key must match,
   * character for character, a tag tested in getDataBinder, and each value must be a key of
   * INTERNAL_LAYOUT_ID_LOOKUP. That keeps a tag accepted here from being rejected when the same
   * view reaches getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per tag variant, 63 in all, spread over the 38 layouts; the constructor argument
     * is only an initial capacity.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Keys carry the qualifier folder as a prefix and "_0" as a suffix. Only the exact string is
      // looked up, so a tag differing in case or suffix, such as "layout/about_1", returns 0.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_agent_login_for_rx_0", R.layout.activity_agent_login_for_rx);
      sKeys.put("layout/activity_email_auth_0", R.layout.activity_email_auth);
      sKeys.put("layout-xlarge/activity_email_auth_0", R.layout.activity_email_auth);
      sKeys.put("layout/activity_resolution_0", R.layout.activity_resolution);
      sKeys.put("layout/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-sw600dp/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-land/activity_setings_fps_0", R.layout.activity_setings_fps);
      sKeys.put("layout-land/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout-sw600dp/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout/activity_setting_quality_0", R.layout.activity_setting_quality);
      sKeys.put("layout/activity_sso_login_0", R.layout.activity_sso_login);
      sKeys.put("layout-land/activity_sso_login_0", R.layout.activity_sso_login);
      sKeys.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
      sKeys.put("layout/activity_viewer_for_mobile_0", R.layout.activity_viewer_for_mobile);
      sKeys.put("layout/activity_viewer_for_pc_0", R.layout.activity_viewer_for_pc);
      sKeys.put("layout/agentinfo_0", R.layout.agentinfo);
      sKeys.put("layout/agentlist_5x_0", R.layout.agentlist_5x);
      sKeys.put("layout/approval_search_item_0", R.layout.approval_search_item);
      sKeys.put("layout/canvas_mobile_0", R.layout.canvas_mobile);
      sKeys.put("layout/feedback_0", R.layout.feedback);
      sKeys.put("layout-land/fragment_resolution_0", R.layout.fragment_resolution);
      sKeys.put("layout/fragment_resolution_0", R.layout.fragment_resolution);
      sKeys.put("layout/fragment_saml2_0", R.layout.fragment_saml2);
      sKeys.put("layout/fragment_sso_content_0", R.layout.fragment_sso_content);
      sKeys.put("layout-land/fragment_sso_content_0", R.layout.fragment_sso_content);
      sKeys.put("layout/fragment_sso_login_0", R.layout.fragment_sso_login);
      sKeys.put("layout/hyoja_toolsview_0", R.layout.hyoja_toolsview);
      sKeys.put("layout/keyboard_assistant_layout_0", R.layout.keyboard_assistant_layout);
      sKeys.put("layout/keyboardsub_0", R.layout.keyboardsub);
      sKeys.put("layout-sw600dp-land/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout-sw600dp/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout-land/layout_mouse_mode_tutorial_0", R.layout.layout_mouse_mode_tutorial);
      sKeys.put("layout-land/layout_touch_mode_tutorial_0", R.layout.layout_touch_mode_tutorial);
      sKeys.put("layout/layout_touch_mode_tutorial_0", R.layout.layout_touch_mode_tutorial);
      sKeys.put("layout-sw600dp-land/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout-land/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout-sw600dp/list_control_mode_tutorial_item_0", R.layout.list_control_mode_tutorial_item);
      sKeys.put("layout/list_resolution_item_0", R.layout.list_resolution_item);
      sKeys.put("layout/list_tutorial_item_0", R.layout.list_tutorial_item);
      sKeys.put("layout-land/list_tutorial_item_0", R.layout.list_tutorial_item);
      sKeys.put("layout-land/login_0", R.layout.login);
      sKeys.put("layout-xlarge/login_0", R.layout.login);
      sKeys.put("layout/login_0", R.layout.login);
      sKeys.put("layout/mobile_tools_view_0", R.layout.mobile_tools_view);
      sKeys.put("layout-xlarge/no_agent_0", R.layout.no_agent);
      sKeys.put("layout/no_agent_0", R.layout.no_agent);
      sKeys.put("layout-land/no_agent_0", R.layout.no_agent);
      sKeys.put("layout-xlarge/quickmenu_edit_activity_0", R.layout.quickmenu_edit_activity);
      sKeys.put("layout/quickmenu_edit_activity_0", R.layout.quickmenu_edit_activity);
      sKeys.put("layout/rx_activity_resolution_0", R.layout.rx_activity_resolution);
      sKeys.put("layout/rx_fragment_resolution_0", R.layout.rx_fragment_resolution);
      sKeys.put("layout/rx_list_resolution_item_0", R.layout.rx_list_resolution_item);
      sKeys.put("layout-xlarge/rx_special_keyboard_land_0", R.layout.rx_special_keyboard_land);
      sKeys.put("layout/rx_special_keyboard_land_0", R.layout.rx_special_keyboard_land);
      sKeys.put("layout/rx_special_keyboard_port_0", R.layout.rx_special_keyboard_port);
      sKeys.put("layout-xlarge/rx_special_keyboard_port_0", R.layout.rx_special_keyboard_port);
      sKeys.put("layout-xlarge/special_keyboard_land_0", R.layout.special_keyboard_land);
      sKeys.put("layout/special_keyboard_land_0", R.layout.special_keyboard_land);
      sKeys.put("layout/special_keyboard_port_0", R.layout.special_keyboard_port);
      sKeys.put("layout-xlarge/special_keyboard_port_0", R.layout.special_keyboard_port);
    }
  }
}
