/*
 * Shares content through the godlikeshare SDK and turns its replies into ShareHelper results. The
 * constructor creates the SDK API and registers it with the given app id. The share target builds
 * a picture message or a webpage message, chosen by contentType and by mGLScene, which subclasses
 * set. After a successful send this provider is passed to ShareHelper. The SDK's response is
 * parsed when handleIntent forwards an intent, and eventHandler maps its error code to a result.
 * Subclasses fill mName, mLogoDrawable and mGLScene after calling super.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.netease.godlikeshare.BaseReq;
import com.netease.godlikeshare.BaseResp;
import com.netease.godlikeshare.GLAPIFactory;
import com.netease.godlikeshare.GLPictureMessage;
import com.netease.godlikeshare.GLWebpageMessage;
import com.netease.godlikeshare.IGLAPIEventHandler;
import com.netease.godlikeshare.IGodLikeOpenApi;
import com.netease.godlikeshare.SendMessageToGL;

import java.util.ArrayList;
import java.util.List;

/**
 * base provider
 */

@SuppressWarnings("WeakerAccess")
public class GodLikeBaseProvider extends ShareProvider {
  protected String mName;
  protected Drawable mLogoDrawable;
  protected int mGLScene;

  protected static final String APPID_GODLIKE = "YOUR_GODLIKE_APP_ID";

  private IGLAPIEventHandler eventHandler = new IGLAPIEventHandler() {
    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
      // Maps SDK codes to ShareHelper results: -5 gives 4, -3 gives 2, -2 gives 1, and -1 or any
      // other code leaves 0.
      int result = 0;
      switch (baseResp.errorCode) {
        case -5:
          result = 4;
          break;
        case -3:
          result = 2;
          break;
        case -2:
          result = 1;
          break;
        case -1:
          break;
      }
      ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, result);
    }
  };

  private IGodLikeOpenApi openApi;
  private Context context;

  public GodLikeBaseProvider(Context context, String appId) {
    super(context, appId);
    this.context = context;
    openApi = GLAPIFactory.createGLAPI(appId, context);
    openApi.registerApp(appId);
  }

  @Override
  public void handleIntent(Activity activity, Intent intent) {
    super.handleIntent(activity, intent);
    // super runs first; then the SDK parses the intent and reports responses to
    // eventHandler.onResp.
    openApi.handleIntent(intent, eventHandler);
  }

  @Override
  protected ShareTarget initShareTarget() {
    return new ShareTarget(this) {
      @Override
      public void share() {
        try {
          // When the app is missing, only a toast is shown and no share result is reported.
          if (!openApi.isGLInstalled()) {
            Toast.makeText(context, "赶快安装『网易大神』，和大神一起玩！", Toast.LENGTH_SHORT).show();
          } else {
            SendMessageToGL.Req req = new SendMessageToGL.Req();
            req.scene = mGLScene;

            // Joins topic, title, a fixed prompt and the URL; the non-webpage branch below uses it
            // as the message text.
            String brief = mShareContent.topic + mShareContent.title + "——>点击查看详情噢 " + mShareContent.webUrl;

            // contentType 6 sends the local file at imagePath, with topic plus title as text, in
            // every scene.
            if (mShareContent.contentType == 6) {  // 分享纯图片消息参数
              GLPictureMessage message = new GLPictureMessage();
              List<String> list = new ArrayList<>();
              list.add(mShareContent.imagePath);
              message.setImagesPath(list);

              message.setText(mShareContent.topic + mShareContent.title);
              req.message = message;
            } else {
              // Scene 1, set by GodLikeFriendProvider, sends a webpage card. Other scenes, such as
              // 0 from GodLikeTimeLineProvider, send the thumbnail bytes as a picture with the
              // link in the text.
              if (mGLScene == 1) {
                // 分享网页消息参数
                GLWebpageMessage message = new GLWebpageMessage();
                message.webpageUrl = mShareContent.webUrl;
                message.title = mShareContent.title;
                message.description = mShareContent.desc;
                message.thumbData = Utils._bmp2bytes(mShareContent.thumb, 95);
                req.message = message;
              } else {
                // 其他场景分享缩略图数据，文字带上链接
                GLPictureMessage message = new GLPictureMessage();
                List<byte[]> list = new ArrayList<>();
                byte[] bs = Utils._bmp2bytes(mShareContent.thumb, 95);
                list.add(bs);
                message.setImagesData(list);

                message.setText(brief);
                req.message = message;
              }

            }
            // If sendRequest returns true, this provider goes to ShareHelper.setShareProvider and
            // no result is reported yet; if it returns false, 2 is reported at once.
            if (openApi.sendRequest(req)) {
              ShareHelper.get().setShareProvider(GodLikeBaseProvider.this);
            } else {
              ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, 2);
            }
          }
        } catch (Exception e) {
          // Exceptions are logged and reported as a failed share.
          e.printStackTrace();
          ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, 2);
        }
      }

      @Override
      public String getName() {
        return mName;
      }

      @Override
      public Drawable getIcon() {
        return mLogoDrawable;
      }

      @Override
      public String getIdentifier() {
        // Gives "godlike:1" for the friend provider and "godlike:0" for the timeline provider.
        return "godlike:" + mGLScene;
      }
    };
  }

  @Override
  public boolean covers(ResolveInfo ri) {
    return false;
  }

  @Override
  public ShareTarget resolve(ShareContent shareContent, ResolveInfo resolveInfo) {
    return getShareTarget()
        .setShareContent(shareContent)
        .setResolveInfo(resolveInfo);
  }
}
