package com.baidu.android.pay.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads an image off the UI thread through RemoteImageView.getImage and sets it on the view; a
 * failed load leaves the view as it is.
 */
@SuppressWarnings("deprecation")
final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final RemoteImageView view;
    private final String url;

    BitmapLoadTask(RemoteImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A null result stands for a failed load and leaves the view unchanged.
        return view.getImage(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the UI thread, so setting the bitmap here is allowed.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
