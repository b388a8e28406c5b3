/*
 * ImageView that takes its picture from a drawable resource, from ImageCache by URL, or from a
 * BitmapLoadTask started for a URL. getImage is a separate blocking HTTP GET that reads the whole
 * response and decodes it into a Bitmap, or returns null.
 */
package com.baidu.android.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.android.pay.util.ImageCache;
import com.baidu.android.pay.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefualtImage(int resid) {
        setImageResource(resid);
    }
    
    @SuppressLint("NewApi")
    public void setImageBg(String imageURL){
    	// The load is started through BitmapLoadTask.execute with this view and the URL, so
    	// nothing is set on the view by this call itself.
    	new BitmapLoadTask(this, imageURL).execute();
    }

    public void setImageURL(String imageURL) {
        LogUtil.d("RemoteImageView#setImageURL#" + imageURL);

        // A non-null drawable from the cache is shown at once; on null the view is left unchanged
        // here, and the ImageLoadCallback holding this view is what ImageCache was given.
        Drawable drawable = ImageCache.get(getContext(), imageURL, new ImageLoadCallback(this));
        if (drawable != null)
            setImageDrawable(drawable);
    }
    
    /**
     * Runs entirely on the calling thread and blocks until the whole body is read; Android
     * normally refuses network access on the main thread.
     */
    public Bitmap getImage(String imageUrl){   
        try {
        	URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection(); 
            // Only the connect step is limited to 5000 ms; no read timeout is set.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");  
            connection.setDoInput(true);  
            connection.connect();  
            InputStream input = connection.getInputStream();  
            
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();  // 用于存储图片数据  
            // The body is buffered fully in memory, 1024 bytes at a time, before decoding.
            byte[] buffer = new byte[1024];  
            int len = 0;  
            while( (len = input.read(buffer)) != -1 ){  
                bOut.write(buffer, 0, len);  
            }  
            byte[] data = bOut.toByteArray();  
            // decodeByteArray returns null for data it cannot decode, so callers receive null both
            // for that and for any exception caught below.
            Bitmap bitmap =BitmapFactory.decodeByteArray(data, 0, data.length);  
            input.close();
            bOut.close();
            return bitmap;
            
        }catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }
}
