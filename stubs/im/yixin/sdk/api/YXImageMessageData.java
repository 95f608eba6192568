package im.yixin.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Yixin SDK's image message data, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public class YXImageMessageData implements YXMessage.YXMessageData {
    public byte[] imageData;

    public YXImageMessageData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
