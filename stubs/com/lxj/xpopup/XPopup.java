// Stand-in for XPopup (com.lxj.xpopup, not served by any reachable registry), written from this
// project's caller: XPopup.Builder(context).atView(anchor).asCustom(popupView) hands the anchor to
// the custom popup view and returns it; show() then opens it below the anchor.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The popup opens right below this view, over the rest of the screen. */
        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setAtView(atView);
            return popupView;
        }
    }
}
