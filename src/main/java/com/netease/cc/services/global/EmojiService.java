package com.netease.cc.services.global;

import com.netease.cc.services.global.model.Emoji;

import java.util.regex.Pattern;

/**
 * The chat's emoji: the classic faces have three-digit ids and are shown as "#" and their id.
 */
public class EmojiService {
    private static final Pattern CLASSIC_ID = Pattern.compile("[0-9]{3}");

    /**
     * null for a key that names no emoji.
     */
    public Emoji getEmoji(String key) {
        return key != null && CLASSIC_ID.matcher(key).matches() ? new Emoji(key, "#" + key) : null;
    }
}
