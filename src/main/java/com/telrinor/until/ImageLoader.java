/*
 * Static Glide helpers that load image URLs into views with varying placeholders, sizes and
 * cropping. show_cover loads a cover into a SimpleTarget, makes it fully opaque and scales it to
 * 80×133 dp. It then tilts the cover 15 degrees about its vertical centre line using a Camera
 * matrix, sets the result on the cover view and reveals the second view. getAlplaBitmap sets one
 * alpha value on every pixel and returns a new bitmap.
 */
package com.telrinor.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrinor.R;
import com.telrinor.view.CircleImageView;

public class ImageLoader {


    public static void show_image( Context context, String url, ImageView image_view) {
        // The default cover shows while loading and also when the load fails.
        Glide.with(context).load(url).asBitmap().error(R.drawable.defcover).placeholder(R.drawable.defcover).centerCrop().into(image_view);
    }

    public static void loadImage( Context context, String url, ImageView image_view) {
        // No placeholder or error image, so the view keeps whatever it showed before until the
        // load succeeds.
        Glide.with(context).load(url).centerCrop().into(image_view);
    }

    public static void show_with( Context context, String url, ImageView image_view,int width,int height) {
        Glide.with(context).load(url).override(width,height).into(image_view);
    }

    public static void show_avatar( Context context, String url, CircleImageView image_view ){
        Glide.with(context).load(url).error(R.drawable.default_avatar).into(image_view);
    }

    public static void show_cover( final Context context, String url, final ImageView img_cover, final ImageView img_book_ben ){

        SimpleTarget<Bitmap> simpleTarget=new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // The target size in pixels; at density 2 this is 160×266.
                int sWidth = DipPx.dip2px(context,80);
                int sHeight = DipPx.dip2px(context,133);
                Camera camera = new Camera();
                camera.save();
                // Rotating about Y by -15 degrees gives the cover its perspective tilt; save and
                // restore keep the camera state around the matrix copy.
                camera.rotateY(-15);
                Matrix matrix = new Matrix();
                camera.getMatrix(matrix);
                camera.restore();
                // With 100 every pixel gets alpha 255, so transparent areas of the cover become
                // opaque.
                Bitmap alplaBitmap = getAlplaBitmap(resource, 100);
                // The pre and post translations move the pivot of the rotation to the bitmap's
                // centre; at 160×266 px that is point (80, 133) instead of the top-left corner.
                matrix.preTranslate(-sWidth/2,-sHeight/2);
                matrix.postTranslate(sWidth/2,sHeight/2);
                Bitmap scale = Bitmap.createScaledBitmap(alplaBitmap, sWidth, sHeight, false);
                Bitmap createBitmap = Bitmap.createBitmap(scale,0,0,sWidth,sHeight,matrix,true);
                // Only createBitmap's result is displayed, so the intermediate scaled bitmap is
                // released at once.
                scale.recycle();
                if ( createBitmap != null ){
                    img_cover.setImageBitmap(createBitmap);
                    img_book_ben.setVisibility(View.VISIBLE);
                }
            }
        };
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(simpleTarget);
    }
    /**
     * 设置位图的透明度 ，百分比
     * @param bitmap 图片
     * @param alpha 透明比百分比
     * @return 返回设置好的图片
     */
    public static Bitmap getAlplaBitmap(Bitmap bitmap, int alpha) {
        int[] argb = new int[bitmap.getWidth() *bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());// 获得图片的ARGB值
        // Converts a percentage to the 0 to 255 alpha range with integer division: 100 gives 255
        // and 50 gives 127.
        alpha = alpha * 255 /100;
        for (int i = 0; i < argb.length; i++) {
            // Keeps each pixel's red, green and blue bytes and replaces its top alpha byte.
            argb[i] = (alpha << 24) | (argb[i] & 0x00FFFFFF);//修改最高2位的值
        }
        // The result is a new ARGB_8888 bitmap; the input bitmap is neither changed nor recycled.
        bitmap = Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    private static Bitmap createScaleBitmap(Bitmap bitmapTarget, int newWidth, int newHeight,
                                            int orientationDegree) {

        Bitmap bmpRet = Bitmap.createScaledBitmap(bitmapTarget, newWidth, newHeight, false);

        // The source is recycled only when scaling made a new bitmap, so callers must not use the
        // source after this call.
        if (bitmapTarget != bmpRet) {
            bitmapTarget.recycle();
        }
        return bmpRet;
    }
}
