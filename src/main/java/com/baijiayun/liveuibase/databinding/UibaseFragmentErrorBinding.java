/*
 * Fills the error screen's content text and two button labels from an ErrorViewModel, and sends
 * the two button clicks to an ErrorFragment. Both are set after construction, and each setter asks
 * for a rebind, so executeBindings reads whatever model and fragment are set at that moment.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.error.ErrorFragment;
import com.baijiayun.liveuibase.error.ErrorViewModel;

/**
 * The binding that the data-binding compiler would make from layout/uibase_fragment_error, written
 * by hand: the model's content (shown as errorFragment.checkVisibility says) and button labels,
 * and the buttons' clicks to errorFragment's onPositive and onNegative.
 */
public class UibaseFragmentErrorBinding extends ViewDataBinding {

    private final TextView contentTv;
    private final Button positiveBtn;
    private final Button negativeBtn;
    private ErrorViewModel mErrorModel;
    private ErrorFragment mErrorFragment;

    protected UibaseFragmentErrorBinding(View root) {
        super(root);
        contentTv = root.findViewById(R.id.base_error_content_tv);
        positiveBtn = root.findViewById(R.id.base_error_positive_btn);
        negativeBtn = root.findViewById(R.id.base_error_negative_btn);
        // The listeners read mErrorFragment when clicked, not when attached, so a fragment set
        // later still gets the clicks; before that, clicks do nothing.
        positiveBtn.setOnClickListener(v -> {
            if (mErrorFragment != null) {
                mErrorFragment.onPositive();
            }
        });
        negativeBtn.setOnClickListener(v -> {
            if (mErrorFragment != null) {
                mErrorFragment.onNegative();
            }
        });
    }

    public static UibaseFragmentErrorBinding bind(View view) {
        return new UibaseFragmentErrorBinding(view);
    }

    public ErrorViewModel getErrorModel() {
        return mErrorModel;
    }

    public void setErrorModel(ErrorViewModel errorModel) {
        mErrorModel = errorModel;
        // requestRebind leads to a later executeBindings, so the model and fragment may be set in
        // either order.
        requestRebind();
    }

    public ErrorFragment getErrorFragment() {
        return mErrorFragment;
    }

    public void setErrorFragment(ErrorFragment errorFragment) {
        mErrorFragment = errorFragment;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // With no model, the views keep what the layout gave them.
        if (mErrorModel == null) {
            return;
        }
        String content = mErrorModel.getContent();
        contentTv.setText(content);
        // Without a fragment, the content's visibility is left as it was; setting the fragment
        // later rebinds and applies it.
        if (mErrorFragment != null) {
            contentTv.setVisibility(mErrorFragment.checkVisibility(content));
        }
        positiveBtn.setText(mErrorModel.getPositiveText());
        negativeBtn.setText(mErrorModel.getNegativeText());
    }
}
