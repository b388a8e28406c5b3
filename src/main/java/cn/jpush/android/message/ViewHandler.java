package cn.jpush.android.message;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Sets on the in-app message view, on the main thread, the bitmaps it is given (Message.obj):
 * message ICON the header's icon, message IMAGE the body image.
 */
final class ViewHandler extends Handler {

    static final int ICON = 0;
    static final int IMAGE = 1;

    private final InAppMessageView view;

    ViewHandler(InAppMessageView view) {
        // Bound to the main Looper, so bitmaps sent from other threads are set on the views on the
        // UI thread.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Bitmap or the cast fails. Other message codes are ignored.
        switch (msg.what) {
        case ICON:
            view.iconBitmap = (Bitmap) msg.obj;
            view.iconView.setImageBitmap(view.iconBitmap);
            break;
        case IMAGE:
            view.bodyBitmap = (Bitmap) msg.obj;
            view.bodyImageView.setImageBitmap(view.bodyBitmap);
            break;
        default:
            break;
        }
    }
}
