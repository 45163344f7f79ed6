/*
 * Shows a full-screen error panel whose text and button handling come from an ErrorViewModel
 * shared through the host activity. onViewCreated gets that model and binds it, together with the
 * fragment itself, into the data-binding layout. It also swallows touches so that nothing
 * underneath reacts. onPositive switches on the model's handlerWay: it asks the host's
 * AsCameraListener to re-enter the room or dismiss the dialog, or it finishes the activity.
 * onNegative always finishes the activity.
 */
package com.baijiayun.liveuibase.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.base.BaseViewModelFactory
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding
import com.baijiayun.liveuibase.utils.ThemeDataUtil

class ErrorFragment : Fragment() {

    private lateinit var errorModel: ErrorViewModel
    /**
     * Resolved on first use by casting the host activity, so the activity must implement
     * AsCameraListener or that first call throws ClassCastException.
     */
    private val listener : AsCameraListener by lazy { activity as AsCameraListener }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.run {
            // Scoped to the activity, so this returns the same instance that other code in that
            // activity has configured; the factory only runs when no instance exists yet.
            errorModel = ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
            with(DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)) {
                this?.lifecycleOwner = this@ErrorFragment
                this?.errorModel = this@ErrorFragment.errorModel
                this?.errorFragment = this@ErrorFragment
            }
            // 拦截触摸事件，避免穿透到下层界面
            view.setOnTouchListener { _, _ -> true }
            val layout = requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container)
            layout.setBackground(ThemeDataUtil.getCommonWindowBg(context))
        }


    }

    /**
     * Reads errorModel, which is only assigned in onViewCreated, so this must not run before the
     * view has been created.
     */
    fun onPositive() {
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_CONFILICT -> listener.reEnterRoom(false, !listener.isReconnect)
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            ErrorType.ERROR_HANDLE_REENTER, ErrorType.ERROR_HANDLE_RECONNECT -> listener.reEnterRoom(false, !listener.isReconnect)
            else -> listener.dismissErrorDlg()
        }
    }

    fun onNegative() {
        activity?.finish()
    }

    /**
     * For example, an empty string gives View.GONE and any other text gives View.VISIBLE.
     */
    fun checkVisibility(content: String): Int {
        return if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
    }

    enum class ErrorType{
        ERROR_HANDLE_RECONNECT,
        ERROR_HANDLE_REENTER,
        ERROR_HANDLE_NOTHING,
        ERROR_HANDLE_CONFILICT,
        ERROR_HANDLE_FINISH
    }
}
