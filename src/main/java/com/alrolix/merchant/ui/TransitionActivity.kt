/*
 * Serves as the base for activities that enter and return with a Material container transform on
 * their root content view. The shared element name lets a launching view with the same transition
 * name morph into this screen, and both directions take 300 ms.
 */
package com.alrolix.merchant.ui

import android.os.Bundle
import android.view.View
import android.view.Window
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

abstract class TransitionActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Window features must be requested before the content is set up in super.onCreate
    window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    findViewById<View>(android.R.id.content).transitionName = "shared_element_container"
    setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
    // The overlay lets the transforming container draw above sibling views during the animation.
    window.sharedElementsUseOverlay = true
    window.sharedElementEnterTransition = MaterialContainerTransform().apply {
      duration = 300L
      addTarget(android.R.id.content)
    }
    window.sharedElementReturnTransition = MaterialContainerTransform().apply {
      duration = 300L
      addTarget(android.R.id.content)
    }
    super.onCreate(savedInstanceState)
  }
}
