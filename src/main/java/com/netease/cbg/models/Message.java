/*
 * Models one inbox message built from JSON by parse, which adds a from_info label made of the game
 * name, server name and sender nickname joined by hyphens. parseList applies parse to each element
 * of a JSON array in order. Identity follows msg_sn when it is set and serverid plus msgid
 * otherwise, in both equals and the cached hashCode. isEqual compares only bargain ids. parse,
 * parseList, equals and hashCode first defer to ThunderUtil when the static thunder is set and
 * canDrop accepts the call.
 */
package com.netease.cbg.models;

import android.text.TextUtils;

import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.Equalable;
import com.netease.cbgbase.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends BaseMessage implements Serializable, Equalable<Message> {
    public static Thunder thunder;
    public String server_name;
    public String from_user_nickname;
    public String message;
    public String serverid;
    public String msg_sn;
    public String from_info;
    public String product;
    public int status;
    public BargainRecord bargain;
    /** The parts the message carries, shown after its text: component_type (2 an order, 3 an item) and its value. */
    public List<Map<String, Object>> components;
    private String hash;

    public static Message parse(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, null, thunder, true, 3171)) {
                return (Message) ThunderUtil.drop(new Object[]{jsonObject}, argTypes, null, thunder, true, 3171);
            }
        }
        // JsonUtil fills the fields from the object's JSON text. from_info is then overwritten, so
        // any from_info in the JSON is discarded.
        Message message = JsonUtil.parse(jsonObject.toString(), Message.class);
        // The game name is looked up by product, and an empty server name or nickname is skipped.
        // For example, game "G", server "S1" and no nickname give "G-S1".
        String from_info = AutoConfig.get().getGameInfo(message.product).name;
        if (!TextUtils.isEmpty(message.server_name)) {
            from_info = from_info + "-" + message.server_name;
        }
        if (!TextUtils.isEmpty(message.from_user_nickname)) {
            from_info = from_info + "-" + message.from_user_nickname;
        }
        message.from_info = from_info;
        return message;
    }

    public static List<Message> parseList(JSONArray jsonArray) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, argTypes, null, thunder, true, 3170)) {
                return (List<Message>) ThunderUtil.drop(new Object[]{jsonArray}, argTypes, null, thunder, true, 3170);
            }
        }
        List<Message> list = new ArrayList<>();

        for (int index = 0; index < jsonArray.length(); ++index) {
            // A non-object element throws JSONException out of the loop, so no partial list is
            // returned.
            list.add(Message.parse(jsonArray.getJSONObject(index)));
        }

        return list;
    }

    @Override
    public boolean equals(Object other) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{other}, argTypes, this, thunder, false, 3172)) {
                return ((boolean) ThunderUtil.drop(new Object[]{other}, argTypes, this, thunder, false, 3172));
            }
        }
        if (other == null) {
            return false;
        }
        if (other instanceof Message) {
            Message message = (Message) other;
            // This message's msg_sn chooses the key. When it is empty, serverid and the inherited
            // msgid must both be set here and must equal the other message's values.
            if (TextUtils.isEmpty(this.msg_sn)) {
                if (serverid == null || msgid == null) {
                    return false;
                }
                return this.serverid.equals(message.serverid) &&
                        this.msgid.equals(message.msgid);
            } else {
                return this.msg_sn.equals(message.msg_sn);
            }
        } else {
            // Objects that are not a Message are left to the superclass comparison.
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3173)) {
            return ((int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 3173));
        }
        // Computed once and cached. Later changes to msg_sn, serverid or msgid do not change the
        // hash, and null fields format as "null".
        if (hash == null) {
            hash = TextUtils.isEmpty(this.msg_sn)
                    ? String.format("%s_%s", this.serverid, this.msgid) : this.msg_sn;
        }
        return hash.hashCode();
    }

    @Override
    public boolean isEqual(Message another) {
        if (another == null) {
            return false;
        }
        // True only when both messages carry a bargain and the two bargainid values are equal
        // under ==; otherwise false.
        boolean status = false;
        if (bargain != null && another.bargain != null) {
            if (bargain.bargainid == another.bargain.bargainid) {
                status = true;
            }
        }
        return status;
    }
}
