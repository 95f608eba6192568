/*
 * An EditText that takes over the cut, copy and paste menu actions so that an emoji image span at
 * the selection end is never split, and so that pasted text has its old emoji tags rewritten
 * before insertion. Cut and copy put only the plain string on the clipboard, so spans are lost.
 * Paste runs the clipboard text through replaceEmojiTags, then inserts or replaces and moves the
 * cursor. After each of the three actions a back key is sent through onKeyDown. Separately, a back
 * key seen before the IME is reported to an optional listener.
 */
package com.netease.ccdsroomsdk.activity.chat.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.netease.cc.services.global.model.Emoji;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.netease.cc.services.ServiceLocator;
import com.netease.cc.services.global.EmojiService;

public class ClipEditText extends AppCompatEditText {

    /**
     * Only recorded and returned; it limits input only once setMaxLength installs the matching
     * filter.
     */
    private int maxLength = Integer.MAX_VALUE;

    /**
     * Matches either a lazily bracketed run such as [abc] or a '#' followed by exactly three
     * digits.
     */
    private static final Pattern allEmojiPattern = Pattern.compile("\\[([\\s\\S]*?)\\]|#[0-9]{3}", Pattern.CASE_INSENSITIVE);
    //匹配旧表情的一段文本内容， [emts]456[/emts]
    private static final Pattern emtsPattern = Pattern.compile("\\[emts\\]([\\s\\S]*?)\\[\\/emts\\]", Pattern.CASE_INSENSITIVE);

    public interface OnHideSoftInputListener {
        void onHideSoftInput();
    }

    private OnHideSoftInputListener mHideSoftInputListener = null;

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getSpans with an empty range returns the image spans that cover or touch the position; the
     * end of the first one is returned. For example, a span over 3..8 and end 5 gives 8, so a
     * selection never stops in the middle of an emoji.
     */
    private int findImageSpanEnd(int end) {
        ImageSpan[] spans = this.getEditableText().getSpans(end, end, ImageSpan.class);
        end = spans.length > 0 ? this.getEditableText().getSpanEnd(spans[0]) : end;
        return end;
    }

    /**
     * 表情标签，转换成表情
     */
    public static String replaceEmojiTags(String pasteTxt) {

        // The matcher walks the original string while pasteTxt is rebuilt. String.replace swaps
        // every occurrence of the matched tag at once, so "[emts]456[/emts]" maps the key 456 to
        // its showTag. Keys without an Emoji are left as they are.
        Matcher emtsMatcher = emtsPattern.matcher(pasteTxt);
        EmojiService emoji = ServiceLocator.getService(EmojiService.class);
        // Without the emoji service the text comes back unchanged.
        if (emoji == null) {
            return pasteTxt;
        }
        while (emtsMatcher.find()) {
            String emtsStr = emtsMatcher.group(1);//emts:之间的文本。如：456
            // The key is the text before the first space, so "456 x" looks up "456".
            String key = emtsStr.split(" ")[0];
            Emoji item = emoji.getEmoji(key);
            if (item != null) {
                pasteTxt = pasteTxt.replace(emtsMatcher.group(), item.showTag);
            }
        }

        return pasteTxt;
    }

    /**
     * 处理复制、剪切、粘贴时，table标签变成emoji 逻辑
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Without focus the whole text is used. With focus the two selection ends are ordered,
        // since a backward selection has start after end, and clamped to 0 in case either is -1.
        int start = 0;
        int end = this.getText().length();
        if (isFocused()) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();

            start = Math.max(0, Math.min(selStart, selEnd));
            end = Math.max(0, Math.max(selStart, selEnd));
        }
        ClipboardManager clipManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        Editable editableText = this.getEditableText();
        switch (id) {
            case android.R.id.cut:
                // The end is widened first so that the deleted range and the copied text cover the
                // same whole image span.
                end = findImageSpanEnd(end);
                CharSequence cutText = editableText.subSequence(start, end);
                editableText.delete(start, end);
                clipManager.setText(cutText.toString());
                // Calling onKeyDown with KEYCODE_BACK will make keyboard disappear in this EditText
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));
                // Returning true skips the framework's own cut, which would copy the styled text.
                return true;
            case android.R.id.copy:
                CharSequence copyText = editableText.subSequence(start, findImageSpanEnd(end));
                clipManager.setText(copyText.toString());
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));
                return true;
            case android.R.id.paste:
                // An empty clipboard becomes an empty string, so paste then only removes the
                // selection.
                String pasteTxt = (clipManager.getText() != null) ? clipManager.getText().toString() : "";

                //有选择内容，则先去除选中的文本，防止替换时重叠表情
                if (start != end) {
                    // Spans are collected over the original range before end is widened. Removing
                    // them strips the images, leaving their raw tag text to be replaced.
                    ImageSpan[] spans = this.getEditableText().getSpans(start, end, ImageSpan.class);
                    int count = spans.length;
                    end = findImageSpanEnd(end);
                    for (int i = 0; i < count; i++) {
                        this.getEditableText().removeSpan(spans[i]);
                    }
                }
                // 粘贴时，记得把[emts]xxx[/emts]换成 [table]
                pasteTxt = replaceEmojiTags(pasteTxt);

                if (start == end) {
                    editableText.insert(start, pasteTxt);
                } else {
                    editableText.replace(start, end, pasteTxt);
                }
                // Inserted text can be shortened by the length filter, so the cursor is clamped to
                // the real length. With maxLength 10, length 8 and 5 chars pasted at 8, only 2 are
                // kept: 13 becomes 10.
                int newCursorPosition = start + pasteTxt.length();
                if (newCursorPosition > editableText.length()) {
                    newCursorPosition = editableText.length();
                }

                setSelection(newCursorPosition);

                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Replaces every existing input filter with this single length filter.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        setFilters(filters);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key code is checked, not the action, so both the down and the up event of one
        // back press reach the listener. The event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mHideSoftInputListener != null) {
            mHideSoftInputListener.onHideSoftInput();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnHideSoftInputListener(OnHideSoftInputListener listener) {
        mHideSoftInputListener = listener;
    }
}
