// Stand-in for RichText's (com.shuyu.textutillib, not served by any reachable registry)
// RichEditText, written from this project's callers: an EditText that inserts "@name " mentions.
// resolveAtResult(user) puts the mention at the cursor in the colour set by RichEditBuilder and
// adds the user to the shared mention list (RichEditBuilder.setUserModels); deleting any part of
// a mention deletes the whole mention and drops its user from that list.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends AppCompatEditText {

    /** Marks one inserted mention and remembers its user. */
    private static class AtSpan extends ForegroundColorSpan {
        final UserModel user;

        AtSpan(int color, UserModel user) {
            super(color);
            this.user = user;
        }
    }

    private final List<AtSpan> brokenMentions = new ArrayList<>();
    private boolean selfChange = false;
    private List<UserModel> userModels = new ArrayList<>();
    private int colorAtUser = Color.BLUE;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (selfChange || count == 0 || after >= count || !(s instanceof Spanned)) {
                    return;
                }
                Spanned spanned = (Spanned) s;
                int end = start + count;
                for (AtSpan span : spanned.getSpans(start, end, AtSpan.class)) {
                    if (start < spanned.getSpanEnd(span) && end > spanned.getSpanStart(span)) {
                        brokenMentions.add(span);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (selfChange || brokenMentions.isEmpty()) {
                    return;
                }
                selfChange = true;
                List<AtSpan> spans = new ArrayList<>(brokenMentions);
                brokenMentions.clear();
                for (AtSpan span : spans) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        s.delete(spanStart, spanEnd);
                    }
                    userModels.remove(span.user);
                }
                selfChange = false;
            }
        });
    }

    void setUserModels(List<UserModel> userModels) {
        this.userModels = userModels != null ? userModels : new ArrayList<>();
    }

    void setColorAtUser(int color) {
        this.colorAtUser = color;
    }

    /** Inserts "@name " for the picked user at the cursor and records the user. */
    /** Puts saved text back into the editor (a draft being edited), cursor at the end. */
    public void setData(String text) {
        setText(text == null ? "" : text);
        setSelection(length());
    }

    public void resolveAtResult(UserModel userModel) {
        if (userModel == null || userModel.getName() == null) {
            return;
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        String mention = "@" + userModel.getName();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), start);
        editable.replace(start, end, mention + " ");
        editable.setSpan(new AtSpan(colorAtUser, userModel), start, start + mention.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mention.length() + 1);
        userModels.add(userModel);
    }
}
