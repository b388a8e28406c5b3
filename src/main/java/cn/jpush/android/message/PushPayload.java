/*
 * Holds the fields of one push message and serializes part of them to a JSON string, using keys
 * from the masked string table. The constructor fills in defaults. toJson nests appId, appName,
 * the parsed extras and a fixed 0 under one object, then adds contentType, remark and alert at the
 * top level when they are non-empty. Platform, msgId and the constant 3 are added with no
 * condition.
 */
package cn.jpush.android.message;

import cn.jpush.android.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushPayload implements Serializable {
    private static final String[] encodedStrings;
    private String alert;
    private String appId;
    private String appName;
    private String contentType;
    private String extras;
    private long msgId;
    private int platform;
    private String receiverName;
    private String remark;
    private String senderName;
    private long timestamp;
    private String title;
    private int type;

    // The string table is stored masked; each char is XOR-ed with a five-value cycle at class load.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        encodedStrings = decoded;
    }

    /**
     * type and platform default to 1 and timestamp to 0; the sender and receiver names both
     * default to strings[11].
     */
    public PushPayload() {
        this.type = 1;
        this.title = "";
        this.senderName = encodedStrings[11];
        this.receiverName = encodedStrings[11];
        this.timestamp = 0;
        this.platform = 1;
        this.alert = "";
        this.remark = "";
    }

    /**
     * A key whose value StringUtils.isEmpty reports as empty is left out of the object.
     */
    private static void putIfNotEmpty(String key, String value, JSONObject json) throws JSONException {
        if (!StringUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            // extras must hold JSON object text; if it fails to parse, the exception skips every
            // later put, so toJson returns {}.
            if (!StringUtils.isEmpty(this.extras)) {
                JSONObject extrasJson = new JSONObject(this.extras);
                extra.put(encodedStrings[9], extrasJson);
            }
            putIfNotEmpty(encodedStrings[2], this.appId, extra);
            putIfNotEmpty(encodedStrings[4], this.appName, extra);
            putIfNotEmpty(encodedStrings[2], this.appId, extra);
            extra.put(encodedStrings[5], 0);
            json.put(encodedStrings[8], extra);
            putIfNotEmpty(encodedStrings[7], this.contentType, json);
            putIfNotEmpty(encodedStrings[10], this.remark, json);
            putIfNotEmpty(encodedStrings[0], this.alert, json);
            json.put(encodedStrings[3], this.platform);
            json.put(encodedStrings[1], this.msgId);
            // Any JSONException is printed and swallowed, so toJson never throws and returns
            // whatever json held when the failure happened.
            json.put(encodedStrings[6], 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
