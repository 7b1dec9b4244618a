// Stand-in for RichText's (com.shuyu.textutillib, not served by any reachable registry)
// RichEditBuilder, written from this project's callers: collects the editor, the shared mention
// list and the mention colour, and builder() applies them to the RichEditText.
package com.shuyu.textutillib;

import android.graphics.Color;

import com.shuyu.textutillib.model.UserModel;

import java.util.List;

public class RichEditBuilder {

    private RichEditText editText;
    private List<UserModel> userModels;
    private String colorAtUser;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    /** The list that collects every mention inserted in the editor (kept, not copied). */
    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    /** Mention colour as "#RRGGBB". */
    public RichEditBuilder setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
        return this;
    }

    public RichEditText builder() {
        if (editText != null) {
            editText.setUserModels(userModels);
            if (colorAtUser != null) {
                editText.setColorAtUser(Color.parseColor(colorAtUser));
            }
        }
        return editText;
    }
}
