/*
 * Holds the content, button texts and handling choice that the error fragment binds to. init
 * always replaces handlerWay and content, but it keeps the default button text when the matching
 * argument is empty.
 */
package com.baijiayun.liveuibase.error

import androidx.lifecycle.ViewModel

class ErrorViewModel : ViewModel() {

    /**
     * This has no default, so reading it before init has run throws.
     */
    lateinit var content: String
    fun init(
            handlerWay: ErrorFragment.ErrorType,
            content: String = "",
            positiveText: String = "",
            negativeText: String = ""
    ) {
        this.handlerWay = handlerWay
        this.content = content
        if (positiveText.isNotEmpty()) {
            this.positiveText = positiveText
        }
        if (negativeText.isNotEmpty()) {
            this.negativeText = negativeText
        }
    }

    var handlerWay: ErrorFragment.ErrorType = ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT
    var positiveText = "继续连接"
    var negativeText = "退出"
}
