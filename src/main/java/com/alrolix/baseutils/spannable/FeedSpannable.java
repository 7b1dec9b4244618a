package com.alrolix.baseutils.spannable;

import android.text.TextUtils;
import android.widget.EditText;

import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/**
 * Feed and comment bodies are sent as text where each mention of a picked user is a link:
 * {@code <a href="user://ID">@name</a>}. Other text is sent as typed with &amp;, &lt; and &gt;
 * escaped.
 */
public class FeedSpannable {

    /**
     * The editor's text with the "@name" of every user in nameList turned into a link. Blank text
     * gives "".
     */
    public static String packATContent(EditText et, List<UserModel> nameList) {
        String text = et == null || et.getText() == null ? "" : et.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            UserModel mention = mentionAt(text, i, nameList);
            if (mention != null) {
                sb.append("<a href=\"user://").append(escape(mention.getId())).append("\">@")
                        .append(escape(mention.getName())).append("</a>");
                i += mention.getName().length() + 1;
            } else {
                sb.append(escape(String.valueOf(text.charAt(i))));
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * The user whose "@name" starts at index; the longest name wins when several match.
     */
    private static UserModel mentionAt(String text, int index, List<UserModel> nameList) {
        if (text.charAt(index) != '@' || nameList == null) {
            return null;
        }
        UserModel found = null;
        for (UserModel user : nameList) {
            String name = user == null ? null : user.getName();
            if (!TextUtils.isEmpty(name) && text.startsWith(name, index + 1)
                    && (found == null || name.length() > found.getName().length())) {
                found = user;
            }
        }
        return found;
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
