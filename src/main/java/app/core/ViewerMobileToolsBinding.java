/*
 * Binds the mobile tools bar layout to a ViewerForMobileViewModel. Ten icon views get click
 * listeners, and three of them show a selected state taken from the view model's draw, pointer and
 * laser-pointer LiveData. Each listener is a ClickCallback carrying a source id, which onClick
 * turns into either a toggle call or a KeyAction passed to dispatchAction. Changes are recorded in
 * mDirtyFlags: bits 1, 2 and 4 mark the three LiveData values, 8 marks a new view model and 16 a
 * full refresh. Setters and observers only set bits and request a rebind; executeBindings later
 * reads and clears the bits under the object lock and updates only the views whose masks match.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.raltetix.rx.remote.ViewerForMobileViewModel;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class ViewerMobileToolsBinding extends MobileToolsViewBinding
    implements ClickCallback.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Maps layout ids to binding slots 11 to 16 so mapBindings can place views that are found by id
   * rather than by tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tools_menus, 11);
    sViewsWithIds.put(R.id.mobile_tools_keyboard, 12);
    sViewsWithIds.put(R.id.toolbar_line1, 13);
    sViewsWithIds.put(R.id.toolbar_line2, 14);
    sViewsWithIds.put(R.id.toolbar_line3, 15);
    sViewsWithIds.put(R.id.toolbar_line4, 16);
  }

  /**
   * Each listener field is created once in the constructor and attached to its icon only when
   * executeBindings sees bit 16.
   */
  @Nullable private final View.OnClickListener appSwitchListener;

  @Nullable private final View.OnClickListener backListener;

  @Nullable private final View.OnClickListener closeListener;

  @Nullable private final View.OnClickListener eraserListener;

  @Nullable private final View.OnClickListener eraserToggleListener;

  @Nullable private final View.OnClickListener exitListener;

  @Nullable private final View.OnClickListener homeListener;

  @Nullable private final View.OnClickListener mouseListener4;

  @Nullable private final View.OnClickListener mouseListener5;

  @Nullable private final View.OnClickListener notifyListener;

  /**
   * Guarded by synchronized (this) for every read and write, since observers and setters may mark
   * changes while a binding pass is taking the snapshot.
   */
  private long mDirtyFlags;

  public ViewerMobileToolsBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View view) {
    // The 17 slots cover the root (0), the ten tagged icons (1 to 10) and the six id-only views
    // (11 to 16).
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, INCLUDES,
        sViewsWithIds));
  }

  private ViewerMobileToolsBinding(final DataBindingComponent bindingComponent, final View view,
      final Object[] bindings) {
    // The 3 is the number of observed local fields, matching localFieldId 0 to 2 in onFieldChange;
    // the binding array indexes are cast to the view types the superclass expects.
    super(bindingComponent, view, 3, (ImageView) bindings[3], (ImageView) bindings[2],
        (ImageView) bindings[1], (LinearLayout) bindings[12], (View) bindings[13],
        (View) bindings[14], (View) bindings[15], (View) bindings[16],
        (RelativeLayout) bindings[0], (ImageView) bindings[10], (ImageView) bindings[6],
        (ImageView) bindings[7], (ImageView) bindings[9], (ImageView) bindings[4],
        (LinearLayout) bindings[11], (ImageView) bindings[8], (ImageView) bindings[5]);
    // -1 sets every bit. invalidateAll() below narrows it to 16, which still matches every mask in executeBindings().
    this.mDirtyFlags = -1L;
    // Tags are cleared after mapBindings has used them, so the views no longer carry binding tag
    // values.
    this.firstIcon.setTag(null);
    this.secondIcon.setTag(null);
    this.thirdIcon.setTag(null);
    this.headerLayout.setTag(null);
    this.fourthIcon.setTag(null);
    this.fifthIcon.setTag(null);
    this.sixthIcon.setTag(null);
    this.seventhIcon.setTag(null);
    this.eighthIcon.setTag(null);
    this.ninthIcon.setTag(null);
    this.tenthIcon.setTag(null);
    setRootTag(view);
    // The second argument is the source id that onClick receives; for example, backListener (3)
    // sends KeyAction.BACK and eraserListener (6) calls toggleDrawMode.
    this.closeListener = new ClickCallback(this, 10);
    this.notifyListener = new ClickCallback(this, 8);
    this.eraserListener = new ClickCallback(this, 6);
    this.mouseListener4 = new ClickCallback(this, 4);
    this.homeListener = new ClickCallback(this, 2);
    this.backListener = new ClickCallback(this, 3);
    this.exitListener = new ClickCallback(this, 9);
    this.eraserToggleListener = new ClickCallback(this, 7);
    this.mouseListener5 = new ClickCallback(this, 5);
    this.appSwitchListener = new ClickCallback(this, 1);
    // Sets flags to 16 and requests a rebind, so the first pass attaches the listeners and reads
    // all three LiveData values.
    invalidateAll();
  }

  /**
   * Called through onFieldChange when the LiveData registered at local id 0 (draw mode) changes;
   * it sets bit 1 so only the fifth icon's selected state is recomputed.
   */
  private boolean onFirstStateChanged(final LiveData<Boolean> state, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  private boolean onSecondStateChanged(final LiveData<Boolean> state, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  private boolean onThirdStateChanged(final LiveData<Boolean> state, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }

  /**
   * Returns true whenever any bit is set, including from construction until the first binding pass
   * runs.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only variable id 9 is handled; its value is cast to ViewerForMobileViewModel, so an object of
   * another type throws ClassCastException, while any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    if (9 == variableId) {
      setViewModel((ViewerForMobileViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 16L;
    }
    requestRebind();
  }

  /**
   * A null view model or an unknown source id makes the click a no-op.
   */
  @Override
  public final void onClick(final int mSourceId, final View callbackArg0) {
    ViewerForMobileViewModel viewModel;
    KeyAction action;
    switch (mSourceId) {
      case 1:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.APP_SWITCH;
          break;
        }
        return;
      case 2:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.HOME;
          break;
        }
        return;
      case 3:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.BACK;
          break;
        }
        return;
      // Ids 4, 5 and 6 call toggle methods and return directly; the other known ids break out of
      // the switch with a KeyAction for the shared dispatch below.
      case 4: {
        viewModel = this.viewModel;
        if (viewModel == null) {
          return;
        }
        viewModel.togglePointerMode();
        return;
      }
      case 5: {
        viewModel = this.viewModel;
        if (viewModel == null) {
          return;
        }
        viewModel.toggleLaserPointerMode();
        return;
      }
      case 6: {
        viewModel = this.viewModel;
        if (viewModel == null) {
          return;
        }
        viewModel.toggleDrawMode();
        return;
      }
      case 7:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.ERASER;
          break;
        }
        return;
      case 8:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.NOTIFY;
          break;
        }
        return;
      case 9:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.EXIT;
          break;
        }
        return;
      case 10:
        viewModel = this.viewModel;
        if (viewModel != null) {
          action = KeyAction.CLOSE;
          break;
        }
        return;
      default:
        return;
    }
    // Reached only by a case that both found a non-null view model and set action, so neither
    // value is null or unset here.
    viewModel.dispatchAction(action);
  }

  /**
   * The local ids match the first argument of updateLiveDataRegistration in executeBindings: 0 is
   * draw mode, 1 pointer mode and 2 laser-pointer mode.
   */
  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
      case 0:
        // Only a fieldId of 0 marks the binding dirty; any other fieldId returns false and
        // schedules nothing.
        return onFirstStateChanged((LiveData<Boolean>) object, fieldId);
      case 1:
        return onSecondStateChanged((LiveData<Boolean>) object, fieldId);
      case 2:
        return onThirdStateChanged((LiveData<Boolean>) object, fieldId);
      default:
        return false;
    }
  }

  @Override
  public void setViewModel(@Nullable final ViewerForMobileViewModel viewModel) {
    // The field is assigned before bit 8 is set, so the pass triggered by requestRebind sees the
    // new view model.
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 8 matches masks 25, 26 and 28, so all three LiveData objects are fetched again from
      // the new model and re-registered, while the listeners (bit 16) are left as they are.
      this.mDirtyFlags |= 8L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlags;
    boolean drawModeViewSelected;
    boolean pointerModeSelected;
    boolean laserModeSelected;
    // Taking and clearing the flags in one locked step means a change arriving during this pass
    // sets fresh bits and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    final ViewerForMobileViewModel viewModel = this.viewModel;
    drawModeViewSelected = false;
    pointerModeSelected = false;
    laserModeSelected = false;
    // 31 is the union of all five bits, so this block is skipped only when nothing is dirty.
    if ((dirtyFlags & 31L) != 0) {
      LiveData<Boolean> drawMode = null;
      LiveData<Boolean> pointerMode = null;
      LiveData<Boolean> laserMode = null;
      // 25 is 16 | 8 | 1: a full refresh, a new view model or a draw-mode change. For example,
      // flags equal to 1 match only this mask, so only the fifth icon is updated.
      if ((dirtyFlags & 25L) != 0) {
        if (viewModel != null) {
          drawMode = viewModel.getDrawMode();
        }
        // Registering with a null value drops any earlier observation at local id 0, so a cleared
        // view model stops draw-mode change notifications.
        updateLiveDataRegistration(0, drawMode);
        // safeUnbox turns a null LiveData or a null value into false, leaving the icon unselected.
        drawModeViewSelected = ViewDataBinding.safeUnbox(drawMode != null ? drawMode.getValue() : null);
      }
      if ((dirtyFlags & 26L) != 0) {
        if (viewModel != null) {
          pointerMode = viewModel.getPointerMode();
        }
        updateLiveDataRegistration(1, pointerMode);
        pointerModeSelected = ViewDataBinding.safeUnbox(pointerMode != null ? pointerMode.getValue() : null);
      }
      if ((dirtyFlags & 28L) != 0) {
        if (viewModel != null) {
          laserMode = viewModel.getLaserPointerMode();
        }
        updateLiveDataRegistration(2, laserMode);
        laserModeSelected = ViewDataBinding.safeUnbox(laserMode != null ? laserMode.getValue() : null);
      }
    }
    // Listeners are set only on bit 16, which invalidateAll sets; setViewModel alone does not
    // re-attach them.
    if ((dirtyFlags & 16L) != 0) {
      firstIcon.setOnClickListener(this.backListener);
      secondIcon.setOnClickListener(this.homeListener);
      thirdIcon.setOnClickListener(this.appSwitchListener);
      fourthIcon.setOnClickListener(this.closeListener);
      fifthIcon.setOnClickListener(this.eraserListener);
      sixthIcon.setOnClickListener(this.eraserToggleListener);
      seventhIcon.setOnClickListener(this.exitListener);
      eighthIcon.setOnClickListener(this.mouseListener4);
      ninthIcon.setOnClickListener(this.notifyListener);
      tenthIcon.setOnClickListener(this.mouseListener5);
    }
    // Each selected-state update uses the same mask as the block that computed its value, so a
    // flag is never read while its value still holds the default false from above.
    if ((dirtyFlags & 25L) != 0) {
      fifthIcon.setSelected(drawModeViewSelected);
    }
    if ((dirtyFlags & 26L) != 0) {
      eighthIcon.setSelected(pointerModeSelected);
    }
    if ((dirtyFlags & 28L) != 0) {
      tenthIcon.setSelected(laserModeSelected);
    }
  }
}
