/*
 * Data binding for the remote toolbar layout, tied to a RemoteMobileViewModel. The constructor
 * maps 15 views, builds nine ClickCallbacks with source ids 1 to 9, and sets dirty bit 2.
 * executeBindings then attaches those callbacks to the nine image views. A click comes back
 * through onClick with its source id, and onClick calls the matching view model command.
 * mDirtyFlags is shared between the setters and executeBindings under the object's lock.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.remote.RemoteMobileViewModel;
import androidx.databinding.DataBindingComponent;

public class RemoteMobileToolbarBinding extends ToolsViewBinding implements ClickCallback.ClickHandler {
    /**
     * Null because the layout includes no other layouts.
     */
    @MaybeNull
    private static final IncludedLayouts sIncludes;
    /**
     * Gives the five views that have ids but no binding expressions the slots 10 to 14. Slots 0 to
     * 9 hold the tagged root layout and the nine clickable views.
     */
    @MaybeNull
    private static final SparseIntArray sViewsWithIds;
    /**
     * All nine callback fields are final and set once in the constructor. Each one forwards its
     * click to onClick with its own source id.
     */
    @MaybeNull
    private final View.OnClickListener mCallback7;
    @MaybeNull
    private final View.OnClickListener mCallback5;
    @MaybeNull
    private final View.OnClickListener mCallback3;
    @MaybeNull
    private final View.OnClickListener mCallback1;
    @MaybeNull
    private final View.OnClickListener mCallback8;
    @MaybeNull
    private final View.OnClickListener mCallback6;
    @MaybeNull
    private final View.OnClickListener mCallback4;
    @MaybeNull
    private final View.OnClickListener mCallback2;
    @MaybeNull
    private final View.OnClickListener mCallback9;
    /**
     * Bit 1 marks a view model change and bit 2 marks a full invalidation. Starting at -1 makes
     * every bit set until the constructor's invalidateAll replaces the value with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tools_menus, 10);
        sViewsWithIds.put(R.id.toolbar_line1, 11);
        sViewsWithIds.put(R.id.toolbar_line2, 12);
        sViewsWithIds.put(R.id.toolbar_line3, 13);
        sViewsWithIds.put(R.id.toolbar_line4, 14);
    }

    public RemoteMobileToolbarBinding(@MaybeNull DataBindingComponent bindingComponent, @NeverNull View root) {
        // mapBindings fills an array of 15 slots, one per view index, from the layout tags and
        // sViewsWithIds. The private constructor casts these slots to view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still pending. The read is made under the same lock the
        // writers use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @MaybeNull Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted. For any other id this returns false so the caller can
        // try elsewhere. A value that is not a RemoteMobileViewModel fails the cast.
        if (9 == variableId) {
            setViewModel((RemoteMobileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@MaybeNull RemoteMobileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // This sets bit 1, but executeBindings acts only on bit 2, so a new view model
            // attaches no listeners. That still works, because each click reads the current
            // viewModel field when it happens.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags with 2 instead of OR-ing it in. The next executeBindings
            // therefore reattaches every click listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // An unknown sourceId matches no case and does nothing. In each case the field is copied
        // to a local variable, so the null check and the call use the same instance even if
        // setViewModel runs between them. With no view model set, the click is dropped.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAppSwitch();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendHome();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendBack();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.POINTER);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.DRAW);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.ERASER);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.NOTIFY);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.EXIT);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel
                RemoteMobileViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendAction(KeyAction.CLOSE);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A flag set after the copy stays
            // set and causes a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners by source id: thirdIcon 1 (app switch), secondIcon 2 (home), firstIcon 3
        // (back), secondToggle 4 (POINTER), secondButton 5 (DRAW), thirdButton 6 (ERASER),
        // firstToggle 7 (NOTIFY), fourthButton 8 (EXIT), firstButton 9 (CLOSE).
        if ((dirtyFlags & 2) != 0) {
            this.firstIcon.setOnClickListener(mCallback3);
            this.secondIcon.setOnClickListener(mCallback2);
            this.thirdIcon.setOnClickListener(mCallback1);
            this.firstButton.setOnClickListener(mCallback9);
            this.secondButton.setOnClickListener(mCallback5);
            this.thirdButton.setOnClickListener(mCallback6);
            this.fourthButton.setOnClickListener(mCallback8);
            this.firstToggle.setOnClickListener(mCallback7);
            this.secondToggle.setOnClickListener(mCallback4);
        }
    }

    private RemoteMobileToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slots 0 to 14 to the superclass view fields. Slots 11 to 14 are the toolbar lines
        // and slot 10 is the tools menu, as sViewsWithIds assigns them.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[14]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[4]
        );
        // Clears the layout tags that mapBindings read, now that the views are held in fields.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.toolbarLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.firstToggle.setTag(null);
        this.secondToggle.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback7 = new ClickCallback(this, 7);
        // Each callback carries the source id that onClick switches on, and executeBindings pairs
        // it with a view.
        mCallback5 = new ClickCallback(this, 5);
        mCallback3 = new ClickCallback(this, 3);
        mCallback1 = new ClickCallback(this, 1);
        mCallback8 = new ClickCallback(this, 8);
        mCallback6 = new ClickCallback(this, 6);
        mCallback4 = new ClickCallback(this, 4);
        mCallback2 = new ClickCallback(this, 2);
        mCallback9 = new ClickCallback(this, 9);
        // Runs last so that the first executeBindings finds all nine callbacks already built.
        invalidateAll();
    }

}
