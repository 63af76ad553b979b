/*
 * Builds bitmaps from image and video files, scaled and centre-cropped to a requested size. It
 * saves a bitmap as a JPEG under a directory and picks a storage folder. It also prepares a Glide
 * request that centre-crops a drawable resource and rounds its corners. One lazily created
 * instance is shared through getInstance, and the methods share no state.
 */
package com.pellatro.yunhai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pellatro.yunhai.util.view.GlideRoundTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailUtil {
    private static ThumbnailUtil thumbnailUtil;

    public static ThumbnailUtil getInstance() {
        if (thumbnailUtil == null)
            thumbnailUtil = new ThumbnailUtil();
        return thumbnailUtil;
    }

    /**
     * 获取指定大小的照片的缩略图
     *
     * @param filePath 文件路径
     * @param width 指定输出照片宽度(像素点)
     * @param height 指定输出照片高度(像素点)
     * @return Bitmap 生成的指定大小的位图
     */
    public Bitmap getImageThumbnail(String filePath, int width, int height) {
        // The first decode reads only dimensions into options; the second decodes pixels using the
        // sample size worked out from them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;                        // 设置只请求图片的bounds,避免直接申请内存到加载图片
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;                       // 设置bitmap options属性，不请求picture bounds.
        // width and height must be non-zero or these divisions throw ArithmeticException.
        int beWidth = options.outWidth / width;                     //计算图片的宽度与目标图片宽度比
        int beHeight = options.outHeight / height;                //计算图片高度和目标图片的比
        int be = 1;
        // The smaller ratio is used so the decoded image stays at least as large as the target on
        // both sides. Example: 4000x3000 to 200x200 gives ratios 20 and 15, so 15 is chosen.
        // BitmapFactory rounds that down to the power of two 8.
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0)                                              //如果比值小于等于0 ，则设置为1
            be = 1;
        options.inSampleSize = be;                                // 设置采样率
        /*注意使用ThumbnailUtils.extractThumbnail*/
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // Centre-crops to exactly width by height, and OPTIONS_RECYCLE_INPUT frees the larger
        // decoded bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    /**
     * 获取指定大小的指定分辨率的视频缩略图
     *
     * @param videoPath
     * @param width
     * @param height
     * @param kind      可以是MediaStore.Images.Thumbnails.MINI_KIND
     *                  或者 MediaStore.Images.Thumbnails.MICRO_KIND
     * @return
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // A video whose frame cannot be read has no thumbnail.
        if (bitmap == null) return null;
        // Logs the frame size before it is cropped.
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        // Scales and centre-crops the frame to width by height, then frees the uncropped frame.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    /**
     * Returns the frame at the size given by kind, or null when it cannot be read.
     */
    public Bitmap getVideoThumbnail(String videoPath, int kind) {
        Bitmap bitmap = null;

        // 获取视频的缩略图

        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        return bitmap;
    }

    //把文件截图保存在本地文件内
    //    参数String fileName 是图片名称
//    参数 String directory是目录名称
    public String saveBitmap(String fileName, String directory, Bitmap bitmap) {

        // A null bitmap returns an empty string and creates no folder.
        if (bitmap == null)
            return "";
        Log.d("Save Bitmap", "Ready to save picture");
        //指定我们想要存储文件的地址
        String TargetPath = directory;
        Log.d("Save Bitmap", "Save Path=" + TargetPath);
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(TargetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist");
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            File saveFile = new File(TargetPath, fileName);

            try {
                FileOutputStream saveImgOut = new FileOutputStream(saveFile);
                // 采用压缩转档方法
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut);
                // 调用flush()方法，更新BufferStream
                saveImgOut.flush();
                // 结束OutputStream
                saveImgOut.close();
                Log.d("Save Bitmap", "The picture is save to your phone!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Joins directory and fileName with no separator, so it names the written file only when
        // directory ends with a separator.
        return directory + fileName;
    }

    /**
     * 获取系统文件路径
     *
     * @param context
     * @return
     */
    public String getSystemFilePath(Context context) {
        String cachePath;
        // Uses the app's external Pictures folder when external storage is mounted or not
        // removable, otherwise the internal files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        return cachePath;
    }

    //判断文件夹是否存在，不存在则创建
    private boolean fileIsExist(String fileName) {
        File f = new File(fileName);
        if (!f.exists()) {
            // mkdirs also creates missing parent folders; its false return is passed on to the
            // caller.
            return f.mkdirs();
        }
        return true;
    }

    //参数@DrawableRes int resourceId, radius 圆角裁剪半径
    public static RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int resourceId, int radius) {
        // Returns the builder without loading, so callers still choose the target; the rounded
        // corners are applied after centerCrop, to the cropped image.
        return Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, radius)));
    }
}
