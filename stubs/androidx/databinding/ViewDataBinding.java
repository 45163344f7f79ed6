// Stand-in for androidx.databinding's runtime (ViewDataBinding), which no registry here serves:
// the base of the bindings that the data-binding compiler makes. A variable set on a binding
// rebinds its views once, after the current message of the main thread.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {

    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = () -> {
        mPendingRebind = false;
        executeBindings();
    };

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        mRoot.post(mRebindRunnable);
    }

    protected abstract void executeBindings();
}
