/*
 * Base class for the login and registration form fragments. It is the TextWatcher for their input
 * fields, so each finished edit re-runs the subclass's updateConfirmState, which also runs once
 * the view exists. Agreement checks and login results go to the host only when it is a
 * LoginActivity.
 */
package com.privotia.mall.activity.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privotia.mall.fragment.BaseFragment

abstract class LoginFragmentBase : BaseFragment(), TextWatcher {

    /**
     * Subclasses enable or dim their confirm button here, and it must handle any field content,
     * including empty.
     */
    protected abstract fun updateConfirmState()

    // Outside LoginActivity there is no agreement to accept, so the check passes
    protected fun checkProtocol(): Boolean {
        // Hiding the keyboard first means every confirm tap dismisses it, whether or not the check
        // passes.
        hideSoftInput()
        var activity = activity
        return if (activity is LoginActivity) {
            activity.checkProtocol()
        } else {
            true
        }
    }

    /**
     * The raw response body is passed on, not a parsed bean; outside LoginActivity the result is
     * dropped.
     */
    protected fun forwardLoginSuccess(data: String) {
        var activity = activity
        if (activity is LoginActivity) {
            activity.loginSucceed(data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateConfirmState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        updateConfirmState()
    }
}
