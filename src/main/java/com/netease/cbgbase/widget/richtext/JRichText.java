/*
 * Shows HTML in a TextView with its links tappable, and lets a listener take each tapped link
 * before it opens as a plain URL. from stores the markup, setUrlClickListener stores the listener,
 * and into parses the markup, rewires the links and sets the text.
 */
package com.netease.cbgbase.widget.richtext;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A text in HTML markup shown in a TextView, its links ({@code <a href>}) tappable and handed to
 * the listener first: {@code JRichText.from(html).setUrlClickListener(listener).into(textView)}.
 */
public class JRichText {
    private final String mText;
    private OnURLClickListener mListener;

    private JRichText(String text) {
        mText = text;
    }

    public static JRichText from(String text) {
        return new JRichText(text);
    }

    public JRichText setUrlClickListener(OnURLClickListener listener) {
        mListener = listener;
        return this;
    }

    public void into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(mText));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each link is swapped for a span over the same range that asks the listener first;
            // with no listener, or a false answer, it falls back to URLSpan's own opening of the
            // link.
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (mListener == null || !mListener.urlClicked(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod, taps would not reach the link spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
