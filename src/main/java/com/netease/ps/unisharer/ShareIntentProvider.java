/*
 * Builds ACTION_SEND intents from ShareContent and sends them to one chosen external activity.
 * genShareIntent is called in two ways: with fake=true so ShareResolver can ask which activities
 * accept it, and with fake=false at share time. With fake=false, images are written as JPEG files
 * under app storage and attached as FileProviderCompat URIs. Packages listed in a resource array
 * are filtered out in resolve. The single lazily built target launches the intent with read
 * permission granted on any attached stream.
 */
package com.netease.ps.unisharer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.netease.ps.widget.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ShareIntentProvider extends ShareProvider {

    /**
     * This list comes from R.array.ntes_ps_unisharer__disabled_package and is read by inBlacklist.
     */
    private List<String> disabledPackages;

    /**
     * Passes a null ResolveInfo, so it is only usable with fake=true. With fake=false, the stream
     * check below dereferences info.
     */
    public static Intent genShareIntent(Context context, ShareContent sc, boolean fake) {
        return genShareIntent(context, sc, fake, null);
    }

    public static Intent genShareIntent(Context context, ShareContent content, boolean fake, ResolveInfo info) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // PLAIN sends desc as both the text and the SMS body. WEB and IMAGE send altText instead.
        if (content.contentType == ShareContent.ContentType.PLAIN) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content.desc);
            intent.putExtra("sms_body", content.desc);
        } else if (content.contentType == ShareContent.ContentType.WEB) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content.altText);
            intent.putExtra("sms_body", content.altText);
        } else if (content.contentType == ShareContent.ContentType.IMAGE) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, content.altText);
            intent.putExtra("sms_body", content.altText);
            // IMAGE content without a Bitmap throws, even for the fake query intent.
            if (content.image == null) {
                throw new RuntimeException("You must specify image field for image type");
            }
            // The fake intent only needs its type for queryIntentActivities, so no file is written
            // and no stream is attached.
            if (!fake) {
                Uri imageUri = getImageProviderUri(context, content.image, "image.jpg");
                if (imageUri != null)
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
        }
        // Fallback attachment: if no stream was set yet, the image (or else the thumb) is attached
        // as "thumb.jpg". Packages in the extra-stream-disabled array are skipped. For example,
        // PLAIN content with a thumb gets a stream unless the target package is listed.
        if (!intent.hasExtra(Intent.EXTRA_STREAM) && !fake) {
            String[] strArrays = context.getResources().getStringArray(R.array.ntes_ps_unisharer__extra_stream_disabled_package);
            List<String> disabledPackages = Arrays.asList(strArrays);
            if (!disabledPackages.contains(info.activityInfo.packageName)) {
                Bitmap thumb = content.image != null ? content.image : content.thumb;
                if (thumb != null) {
                    final Uri thumbUri = getImageProviderUri(context, thumb, "thumb.jpg");
                    if (thumbUri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, thumbUri);
                    }
                }
            }
        }
        // The title is sent as both EXTRA_TITLE and EXTRA_SUBJECT for every content type.
        intent.putExtra(Intent.EXTRA_TITLE, content.title);
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        return intent;
    }

    /**
     * Writes JPEG at quality 75 to a fixed file name, so a later call with the same name replaces
     * the earlier file. Returns null when the file cannot be opened or written.
     */
    public static Uri getImageProviderUri(Context context, Bitmap image, String fileName) {
        // mkdirs is called on each write. Files go under the app's private files directory and are
        // exposed only through the provider URI below.
        File imagesDir = new File(context.getFilesDir(), "com.netease.ps.unisharer/images");
        imagesDir.mkdirs();
        final File imageFile = new File(imagesDir, fileName);
        try {
            final FileOutputStream fileStream = new FileOutputStream(imageFile);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 75, fileStream);
            } finally {
                fileStream.close();
            }
        } catch (IOException e) {
            Logging.logStackTrace(e);
            return null;
        }
        // The authority string must match the FileProviderCompat registration, or the URI cannot
        // be produced.
        return FileProviderCompat.getUriForFile(context, "com.netease.ps.unisharer.fileprovidercompat", imageFile);
    }

    protected Context mContext;

    public ShareIntentProvider(Context context) {
        super(context);

        mContext = context;
        // The disabled list is loaded once per instance. ShareResolver creates new instances per
        // query.
        final String[] strArrays = mContext.getResources().getStringArray(R.array.ntes_ps_unisharer__disabled_package);
        disabledPackages = Arrays.asList(strArrays);
    }

    @Override
    public ShareTarget resolve(ShareContent content, final ResolveInfo resolveInfo) {
        // Listed packages give null, and ShareResolver leaves them out of the targets.
        if (inBlacklist(resolveInfo)) {
            return null;
        }
        return getShareTarget().setShareContent(content).setResolveInfo(resolveInfo);
    }

    @Override
    protected ShareTarget initShareTarget() {
        return new ShareTarget(this) {
            @Override
            public void share() {
                // The component pins the intent to exactly the activity chosen from the query.
                final ComponentName componentName = new ComponentName(
                        mResolveInfo.activityInfo.packageName,
                        mResolveInfo.activityInfo.name);
                // The fake=false call is what writes the image files. mResolveInfo must be set by
                // resolve first.
                final Intent intent = genShareIntent(mContext, mShareContent, false, mResolveInfo);
                if (intent != null) {
                    final Intent realIntent = new Intent(intent);
                    realIntent.setComponent(componentName);
                    // Both an explicit grant to the package and the intent flag are applied.
                    // NEW_TASK is added only in this branch, so an intent without a stream is
                    // started without it.
                    if (realIntent.hasExtra(Intent.EXTRA_STREAM)) {
                        mContext.grantUriPermission(mResolveInfo.activityInfo.packageName,
                                (Uri) realIntent.getParcelableExtra(Intent.EXTRA_STREAM),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        realIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(realIntent);
                }
            }

            @Override
            public String getName() {
                return mResolveInfo.activityInfo.loadLabel(mContext.getPackageManager()).toString();
            }

            @Override
            public Drawable getIcon() {
                return mResolveInfo.activityInfo.loadIcon(mContext.getPackageManager());
            }

            @Override
            public String getIdentifier() {
                // The identifier is the flattened short component name. Storage access times and
                // the topped-sharers list are keyed by it.
                return new ComponentName(
                        mResolveInfo.activityInfo.packageName,
                        mResolveInfo.activityInfo.name).flattenToShortString();
            }
        };
    }

    @Override
    public boolean covers(ResolveInfo resolveInfo) {
        // Shares intent provider should NEVER call this method.
        // If called, the previous check process must be problematic.
        throw new RuntimeException("This provider method should never be called");
    }

    /**
     * A linear scan with an exact match on the package name. It stops at the first hit.
     */
    public boolean inBlacklist(ResolveInfo resolveInfo) {
        boolean inBlacklist = false;
        for (String packageName : disabledPackages) {
            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                inBlacklist = true;
                break;
            }
        }
        return inBlacklist;
    }
}
