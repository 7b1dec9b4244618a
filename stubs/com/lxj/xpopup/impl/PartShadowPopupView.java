// Stand-in for XPopup's impl.PartShadowPopupView (XPopup is not served by any reachable
// registry): the drop-down kind of popup - opened with XPopup.Builder.atView, its content sits
// right below the anchor and the screen below it is dimmed (all done by BasePopupView).
package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }
}
