package com.example.livesatelliteview.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.livesatelliteview.R;

/**
 * Binding for ad_load_ly. The layout declares no variables, so there is nothing to bind; it only
 * collects the root, adTxt and btnLottie.
 */
@SuppressWarnings("unchecked")
public class AdLoadLyBindingImpl extends AdLoadLyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no bound expressions, found by id while the tree is walked.
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array: 0 is the root, 1 is btnLottie and 2 is
        // adTxt.
        sViewsWithIds.put(R.id.btnLottie, 1);
        sViewsWithIds.put(R.id.adTxt, 2);
    }
    // views
    @NonNull
    private final ViewGroup mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public AdLoadLyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots are the root plus the two views with ids, one more than the highest index above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdLoadLyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, because the layout has nothing to observe.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (LottieAnimationView) bindings[1]
            );
        this.mboundView0 = (ViewGroup) bindings[0];
        // The "layout/ad_load_ly_0" tag has served its purpose; the binding itself becomes the
        // root's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Setting it schedules one rebind pass, which has nothing to
                // update.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made during binding
            // marks the binding dirty again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
