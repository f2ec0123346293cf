/*
 * Binds a landscape special-key keyboard layout to a KeyCombineViewModel. When the model's
 * connected LiveData is true it shows imageView2 and imageView3, and otherwise it shows imageView1
 * and imageView4. The constructor resolves 37 view slots through mapBindings and then calls
 * invalidateAll to schedule a first pass. setViewModel and LiveData callbacks set bits in
 * mDirtyFlags under the instance lock. executeBindings takes and clears those bits, re-registers
 * the LiveData observer and applies the visibilities.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The superclass declares the image view and key cell fields that the private constructor fills
 * from the mapped slots.
 */
public class KeyCombineViewBinding2 extends LandscapeSpecialKeyboardBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull
	private final BoundedLinearLayout mRootLayout;
	/**
	 * Bit 0x1 marks a change in the connected LiveData, 0x2 a new view model and 0x4 a full
	 * rebind. The value starts at -1, with every bit set, until the constructor's invalidateAll
	 * narrows it to 0x4.
	 */
	private long mDirtyFlags = -1;

	static {
		sViewsWithIds.put (R.id.key_esc, 5);
		sViewsWithIds.put (R.id.key_f1, 6);
		sViewsWithIds.put (R.id.key_f2, 7);
		sViewsWithIds.put (R.id.key_f3, 8);
		sViewsWithIds.put (R.id.key_f4, 9);
		sViewsWithIds.put (R.id.key_f5, 10);
		sViewsWithIds.put (R.id.key_f6, 11);
		sViewsWithIds.put (R.id.key_insert, 12);
		sViewsWithIds.put (R.id.key_del, 13);
		sViewsWithIds.put (R.id.key_home, 14);
		sViewsWithIds.put (R.id.key_pgup, 15);
		sViewsWithIds.put (R.id.key_f7, 16);
		sViewsWithIds.put (R.id.key_f8, 17);
		sViewsWithIds.put (R.id.key_f9, 18);
		sViewsWithIds.put (R.id.key_f10, 19);
		sViewsWithIds.put (R.id.key_f11, 20);
		sViewsWithIds.put (R.id.key_f12, 21);
		sViewsWithIds.put (R.id.key_enter, 22);
		sViewsWithIds.put (R.id.key_up, 23);
		sViewsWithIds.put (R.id.key_end, 24);
		sViewsWithIds.put (R.id.key_pgdn, 25);
		sViewsWithIds.put (R.id.key_tab, 26);
		sViewsWithIds.put (R.id.key_shift, 27);
		sViewsWithIds.put (R.id.key_ctrl, 28);
		sViewsWithIds.put (R.id.key_win, 29);
		sViewsWithIds.put (R.id.key_alt, 30);
		sViewsWithIds.put (R.id.key_ctrl_right, 31);
		sViewsWithIds.put (R.id.key_scroll, 32);
		sViewsWithIds.put (R.id.key_left, 33);
		sViewsWithIds.put (R.id.key_down, 34);
		sViewsWithIds.put (R.id.key_right, 35);
		sViewsWithIds.put (R.id.key_prtsc, 36);
	}

	public KeyCombineViewBinding2 (@Nullable DataBindingComponent bindingComponent, @NonNull View pRoot) {
		// 37 is the slot count, one more than the highest index, 36.
		this (bindingComponent, pRoot, mapBindings (bindingComponent, pRoot, 37, sIncludes, sViewsWithIds));
	}

	/**
	 * The id passed in comes from the LiveData change event. Only id 0 sets bit 0x1 and returns
	 * true, which tells the base class that a rebind is due.
	 */
	private boolean onChangeModelLiveData (LiveData<Boolean> LiveData, int pFieldId) {
		if (pFieldId == (0)) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean hasPendingBindings () {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean setVariable (int pVariableId, @Nullable Object pVariable) {
		var r = false;

		// Only variable id 19 is accepted, the same id that setViewModel announces. Any other id
		// returns false.
		if ((19 == (pVariableId))) {
			this.setViewModel ((KeyCombineViewModel) (pVariable));
			r = true;
		}

		return r;
	}

	@Override
	public void invalidateAll () {
		synchronized (this) {
			// Assigns instead of ORing, so all pending bits become the single full-rebind bit,
			// which the 0x7 mask still catches.
			this.mDirtyFlags = 0x4L;
		}

		this.requestRebind ();
	}

	@Override
	protected boolean onFieldChange (int pFieldId, Object pObject,
			int pValue) {
		var r = false;

		if (pFieldId == (0)) {
			r = this.onChangeModelLiveData ((LiveData<Boolean>) pObject, pValue);
		}

		return r;
	}

	@Override
	public void setViewModel (@Nullable KeyCombineViewModel pViewModel) {
		this.viewModel = pViewModel;
		synchronized (this) {
			this.mDirtyFlags |= 0x2L;
		}

		this.notifyPropertyChanged (19);
		super.requestRebind ();
	}

	@Override
	protected void executeBindings () {
		// region variables
		long dirtyFlags;
		KeyCombineViewModel viewModel;
		boolean
			modelGetConnectedJavaLangObjectNull;
		int
			converterConvertBooleanToVisibilityViewVISIBLEViewGONE = 0,
			converterConvertBooleanToVisibilityViewGONEViewVISIBLE1 = 0;
		LiveData<Boolean>
			modelGetConnected1 = null;
		// endregion variables

		synchronized (this) {
			// Copying and clearing under the lock means a change that arrives during binding sets
			// fresh bits for the next pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}

		viewModel = this.viewModel;

		if ((0x7 & dirtyFlags) != 0) {
			// With a null model the LiveData stays null, and safeUnbox turns the missing value
			// into false.
			if (viewModel != null) {
				modelGetConnected1 = viewModel.getConnected ();
			}
			this.updateLiveDataRegistration (0, modelGetConnected1);
			modelGetConnectedJavaLangObjectNull = safeUnbox (modelGetConnected1 != null ? modelGetConnected1.getValue () : null);

			if ((0x7 & dirtyFlags) != 0) {
				if (modelGetConnectedJavaLangObjectNull) {
					dirtyFlags |= 0x50L;
				}
				else {
					dirtyFlags |= 0x28L;
				}
			}

			// For example, true sets imageView1 and imageView4 to GONE and imageView2 and
			// imageView3 to VISIBLE, while false or a null model reverses this.
			converterConvertBooleanToVisibilityViewVISIBLEViewGONE = modelGetConnectedJavaLangObjectNull ? View.GONE : View.VISIBLE;
			converterConvertBooleanToVisibilityViewGONEViewVISIBLE1 = !modelGetConnectedJavaLangObjectNull ? View.GONE : View.VISIBLE;
		}

		// Any of the three dirty bits re-applies all four visibilities together.
		if ((0x7 & dirtyFlags) != 0) {
			this.imageView1.setVisibility (converterConvertBooleanToVisibilityViewVISIBLEViewGONE);
			this.imageView2.setVisibility (converterConvertBooleanToVisibilityViewGONEViewVISIBLE1);
			this.imageView3.setVisibility (converterConvertBooleanToVisibilityViewGONEViewVISIBLE1);
			this.imageView4.setVisibility (converterConvertBooleanToVisibilityViewVISIBLEViewGONE);
		}
	}

	private KeyCombineViewBinding2 (DataBindingComponent pBindingComponent, View pRoot,
			Object[] pBindings) {
		// 1 is the count of observed fields, matching the single LiveData slot 0. The casts follow
		// the superclass parameter order, not the slot numbers.
		super (pBindingComponent, pRoot, 1
			, (android.widget.ImageView) pBindings[3]
			, (android.widget.ImageView) pBindings[2]
			, (android.widget.ImageView) pBindings[4]
			, (android.widget.ImageView) pBindings[1]
			, (android.widget.RelativeLayout) pBindings[30]
			, (android.widget.RelativeLayout) pBindings[28]
			, (android.widget.RelativeLayout) pBindings[31]
			, (android.widget.RelativeLayout) pBindings[13]
			, (android.widget.RelativeLayout) pBindings[34]
			, (android.widget.RelativeLayout) pBindings[24]
			, (android.widget.RelativeLayout) pBindings[22]
			, (android.widget.RelativeLayout) pBindings[5]
			, (android.widget.RelativeLayout) pBindings[6]
			, (android.widget.RelativeLayout) pBindings[19]
			, (android.widget.RelativeLayout) pBindings[20]
			, (android.widget.RelativeLayout) pBindings[21]
			, (android.widget.RelativeLayout) pBindings[7]
			, (android.widget.RelativeLayout) pBindings[8]
			, (android.widget.RelativeLayout) pBindings[9]
			, (android.widget.RelativeLayout) pBindings[10]
			, (android.widget.RelativeLayout) pBindings[11]
			, (android.widget.RelativeLayout) pBindings[16]
			, (android.widget.RelativeLayout) pBindings[17]
			, (android.widget.RelativeLayout) pBindings[18]
			, (android.widget.RelativeLayout) pBindings[14]
			, (android.widget.RelativeLayout) pBindings[12]
			, (android.widget.RelativeLayout) pBindings[33]
			, (android.widget.RelativeLayout) pBindings[25]
			, (android.widget.RelativeLayout) pBindings[15]
			, (android.widget.RelativeLayout) pBindings[36]
			, (android.widget.RelativeLayout) pBindings[35]
			, (android.widget.RelativeLayout) pBindings[32]
			, (android.widget.RelativeLayout) pBindings[27]
			, (android.widget.RelativeLayout) pBindings[26]
			, (android.widget.RelativeLayout) pBindings[23]
			, (android.widget.RelativeLayout) pBindings[29]
		);
		// The tags used to find these views during mapping are cleared now that fields hold the
		// views.
		this.imageView1.setTag ((null));
		this.imageView2.setTag ((null));
		this.imageView3.setTag ((null));
		this.imageView4.setTag ((null));
		this.mRootLayout = (BoundedLinearLayout) (pBindings[0]);
		this.mRootLayout.setTag ((null));
		// setRootTag links the root view to this binding, and invalidateAll runs last, once every
		// field is set.
		setRootTag (pRoot);
		invalidateAll ();
	}
}
