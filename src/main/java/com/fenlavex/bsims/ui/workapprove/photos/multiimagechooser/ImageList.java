package com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser;

import android.app.Activity;

/**
 * The album list, a screen outside this code: the photo picker opens it for a result.
 */
public class ImageList extends Activity {
}
