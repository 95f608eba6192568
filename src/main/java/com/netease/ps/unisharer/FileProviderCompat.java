package com.netease.ps.unisharer;

import androidx.core.content.FileProvider;

/**
 * Serves the images handed to other apps as content URIs (declared in the manifest for
 * Consts.FILE_PROVIDER_AUTHORITY and the app's "<package>.fileprovider").
 */
public class FileProviderCompat extends FileProvider {
}
