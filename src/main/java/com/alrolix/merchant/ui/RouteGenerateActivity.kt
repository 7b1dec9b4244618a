/*
 * Drives a three-step route flow in which the view model's addressNext and settingNext events each
 * move the step indicator forward and swap in the next fragment: address, then setting, then path.
 * On start, initView either shows the address page or, when planPreview is false, jumps straight
 * to the path page with steps two and three already marked. The step indicator is a
 * ConstraintLayout whose activated bars grow by re-connecting their end constraints. Pages are
 * swapped by replacement in a single container.
 */
package com.alrolix.merchant.ui

import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.route.RouteAddressFragment
import com.alrolix.merchant.ui.fragment.route.RoutePathFragment
import com.alrolix.merchant.ui.fragment.route.RouteSettingFragment
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RouteGenerateActivity : BaseActivity() {

    /**
     * Supplies the two step events observed in initData and the planPreview flag read in initView.
     */
    private val routeViewModel by viewModels<RouteGenerateViewModel>()
    /**
     * Each page fragment is built lazily, the first time its step is reached, and that same
     * instance is reused afterwards.
     */
    private val addressFragment by lazy { RouteAddressFragment() }
    private val settingFragment by lazy { RouteSettingFragment() }
    private val pathFragment by lazy { RoutePathFragment() }

    override fun getLayoutId(): Int = R.layout.activity_route_generate

    override fun configBar(barConfig: BarConfig) {
        barConfig.setTitle("发货路线")
    }

    override fun initData() {
        // Step one done: stretch the first activated bar up to the step-two icon, then show the
        // setting page.
        routeViewModel.addressNext.observe(this) {
            nextStep(R.id.view_activated_step1, R.id.iv_step2,
                    findViewById(R.id.iv_step2), findViewById(R.id.tv_step2))
            nextPage(settingFragment)
        }
        routeViewModel.settingNext.observe(this) {
            nextStep(R.id.view_activated_step2, R.id.iv_step3,
                    findViewById(R.id.iv_step3), findViewById(R.id.tv_step3))
            nextPage(pathFragment)
        }
    }

    override fun initListener() {
    }

    override fun initView() {
        if (routeViewModel.planPreview) {
            nextPage(addressFragment)
        } else {
            // Both bars are extended here with isAnim false, so icons and labels switch at once,
            // before the path page appears.
            nextStep(R.id.view_activated_step1, R.id.iv_step2,
                    findViewById(R.id.iv_step2), findViewById(R.id.tv_step2), false)
            nextStep(R.id.view_activated_step2, R.id.iv_step3,
                    findViewById(R.id.iv_step3), findViewById(R.id.tv_step3), false)
            nextPage(pathFragment)
        }
    }

    /**
     * Replaces whatever is in container_fragment without adding a back-stack entry, so Back leaves
     * the activity rather than returning to an earlier step.
     */
    private fun nextPage(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_enter_left, R.anim.anim_exit_right)
                .replace(R.id.container_fragment, fragment).commit()
    }

    /**
     * Starts from a clone of step_container's current constraints, so connections made by earlier
     * calls are kept. Tying startId's END to endId's START widens that activated bar up to the
     * next step's icon.
     */
    private fun nextStep(startId: Int, endId: Int, stepIV: ImageView, stepTV: TextView, isAnim: Boolean = true) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.step_container))
        constraintSet.connect(startId, ConstraintSet.END, endId, ConstraintSet.START)
        if (isAnim) {
            val transition = ChangeBounds()
            val listener = object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    stepIV.setImageResource(R.drawable.ic_selected)
                    stepTV.setTextColor(ContextCompat.getColor(applicationContext, R.color.merchant_colorPrimary))
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            }
            transition.addListener(listener)
            transition.addListener(listener)
            // This must run before applyTo below, so the transition records the old bounds and
            // animates the bar to its new ones. The icon and text only change in onTransitionEnd,
            // once the bar has arrived.
            TransitionManager.beginDelayedTransition(findViewById(R.id.step_container), transition)
        } else {
            // Without animation the step is marked selected right away, before the constraints are
            // applied.
            stepIV.setImageResource(R.drawable.ic_selected)
            stepTV.setTextColor(ContextCompat.getColor(applicationContext, R.color.merchant_colorPrimary))
        }
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.step_container))
    }
}
