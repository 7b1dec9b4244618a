package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrolix.baseutils.utils.HtmlRegexpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the text of a post or comment: "@name" mentions and "#topic#" tags are coloured like in
 * the editor (#3292CF), and web addresses become tappable links.
 */
public class FeedTextView extends AppCompatTextView {
    public static final int MENTION_COLOR = Color.parseColor("#3292CF");
    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：,，]+");
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    public FeedTextView(Context context) {
        this(context, null);
    }

    public FeedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param text the post text as sent (FeedSpannable: mentions as links, markup escaped); null
     *             shows nothing
     */
    public void setData(String text) {
        if (text == null) {
            setText("");
            return;
        }
        text = HtmlRegexpUtil.filterHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        colour(builder, MENTION.matcher(text));
        colour(builder, TOPIC.matcher(text));
        boolean hasLinks = Linkify.addLinks(builder, Linkify.WEB_URLS);
        setText(builder);
        if (hasLinks) {
            setMovementMethod(LinkMovementMethod.getInstance());
            // The movement method makes the view clickable, so a tap beside the links goes to the
            // view's own click listener (the adapters register one where such a tap acts).
            setFocusable(false);
            setLongClickable(false);
        }
    }

    private static void colour(SpannableStringBuilder builder, Matcher matcher) {
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(MENTION_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
