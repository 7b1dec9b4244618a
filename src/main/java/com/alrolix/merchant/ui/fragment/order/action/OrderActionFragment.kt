/*
 * Hosts the pick and send order lists as two child fragments under a two-tab top bar. A tab click
 * animates the top bar between two constraint sets and swaps which child is shown. An
 * ORDER_FILTER_CHANGE bus event asks both children to expand or collapse inside the root layout.
 * The expand and collapse transitions share one interpolator that forwards each animation fraction
 * to both children, so their own motion stays in step. initView must run before viewLoaded,
 * because viewLoaded clones constraints from the container that initView assigns.
 */
package com.alrolix.merchant.ui.fragment.order.action

import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment

class OrderActionFragment : BaseFragment() {

    companion object {
        const val TAG = "OrderActionFragment"

        fun newInstance(): OrderActionFragment = OrderActionFragment()
    }

    private lateinit var topBarContainer: ConstraintLayout

    /**
     * Being inner lets it reach the child fragments, which are declared further down. It only
     * touches them while a transition runs, after construction has finished, so that order is
     * harmless. The eased value is forwarded rather than the raw input: input 0.25 gives
     * cos(1.25π)/2 + 0.5 ≈ 0.146.
     */
    private inner class CustomInterpolator : AccelerateDecelerateInterpolator() {
        override fun getInterpolation(input: Float): Float {
            return super.getInterpolation(input).also {
                pickFragment.onSwitching(it)
                senFragment.onSwitching(it)
            }
        }
    }

    private val interpolator = CustomInterpolator()

    /**
     * Used only for tab switches, so it keeps its default timing and never calls onSwitching.
     */
    private val transition =
        AutoTransition().setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(ChangeTransform())

    /**
     * Expand and collapse differ only in whether views fade in or out; both share the forwarding
     * interpolator.
     */
    private val expandTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(ChangeBounds())
        .addTransition(Fade(Fade.IN))

    private val collapseTransition = TransitionSet()
        .setInterpolator(interpolator)
        .addTransition(Fade(Fade.OUT))
        .addTransition(ChangeBounds())

    private val topBarPickSet = ConstraintSet()

    private val topBarSendSet = ConstraintSet()

    private val pickFragment = OrderPickFragment.newInstance()
    private val senFragment = OrderSendFragment.newInstance()


    override fun bindData() {
        super.bindData()
        LiveDataBus.subscribe<Any?>("ORDER_FILTER_CHANGE", this) {
            // Both children get the call, including the one currently hidden.
            pickFragment.expandOrCollapse(requireView().findViewById<ConstraintLayout>(R.id.view_root), collapseTransition, expandTransition)
            senFragment.expandOrCollapse(requireView().findViewById<ConstraintLayout>(R.id.view_root), collapseTransition, expandTransition)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_action

    override fun initView() {
        topBarContainer = findViewById(R.id.top_bar_container)
        // Both children are added once and then only hidden or shown, so each keeps its state
        // across tab switches. The pick tab starts visible. Children restored after a recreation
        // are removed first.
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.forEach {
            if (it.id == R.id.container_fragment) transaction.remove(it)
        }
        transaction
            .add(R.id.container_fragment, pickFragment)
            .add(R.id.container_fragment, senFragment)
            .hide(senFragment)
            .commit()
    }

    override fun viewLoaded() {
        // Captured from the container as inflated, before any tab click, so it holds the starting
        // pick arrangement that a later pick click restores.
        topBarPickSet.clone(topBarContainer)
        // Loaded from a separate layout rather than from the live view; only its constraints are
        // applied to the container.
        topBarSendSet.clone(context, R.layout.layout_top_bar_send_order)
        requireView().findViewById<TextView>(R.id.tv_pick).setOnClickListener {
            // Clicking the active tab does nothing, so neither the transition nor the fragment
            // transaction is replayed.
            if (it.isSelected) {
                return@setOnClickListener
            }
            requireView().findViewById<TextView>(R.id.tv_send).isSelected = false
            it.isSelected = true

            // Must come before applyTo so the constraint change is recorded and animated instead
            // of being applied at once.
            TransitionManager.beginDelayedTransition(
                topBarContainer,
                transition
            )
            topBarPickSet.applyTo(topBarContainer)

            // setCustomAnimations precedes hide and show because it only affects operations added
            // after it.
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.anim_enter_right,
                    R.anim.anim_exit_left
                )
                .hide(senFragment)
                .show(pickFragment)
                .commit()
        }

        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            requireView().findViewById<TextView>(R.id.tv_pick).isSelected = false
            it.isSelected = true

            TransitionManager.beginDelayedTransition(
                topBarContainer,
                transition
            )
            topBarSendSet.applyTo(topBarContainer)

            // Mirrors the pick branch, with the enter and exit animations reversed in direction.
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.anim_enter_left,
                    R.anim.anim_exit_right
                )
                .hide(pickFragment)
                .show(senFragment)
                .commit()
        }
    }
}
