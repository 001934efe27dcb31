/*
 * Empty FileProvider subclass; all its behavior comes from FileProvider.
 */
package com.milavan.utillibrary.picture;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
