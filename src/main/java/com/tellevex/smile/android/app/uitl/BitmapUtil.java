/*
 * Loads, resizes and compresses bitmaps and resolves content URIs to file paths. Compression runs
 * in two inner AsyncTask classes that share the outer instance's context: each computes a target
 * size no larger than the screen with computeBestSize, re-encodes as JPEG at falling quality until
 * the bytes fit maxBytes, writes them with bytes2File and reports through CompressCallback.
 * compressImage and compressBitmap check their input and report failures on the caller's thread
 * before starting a task. The static helpers for subsampled decoding, scaling, layout sizing and
 * URI lookup do not touch the instance.
 */
package com.tellevex.smile.android.app.uitl;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.tellevex.smile.android.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Read only by computeBestSize for the screen size, which both compression tasks call, so the
     * context must be set before any compress call.
     */
    private Context context;

    /**
     * Codes passed to CompressCallback.onError: 1 for a missing source file and also for a null
     * result file in compressBitmap, 2 for a null bitmap, 3 for any failure inside a task.
     */
    public static final int ERROR_CODE_FILE_NOT_EXIST = 1;
    public static final int ERROR_CODE_BITMAP_IS_NULL = 2;
    public static final int ERROR_CODE_COMPRESS_EXCEPTION = 3;


    public BitmapUtil(Context context) {
        this.context = context;

    }


    /**
     * Decodes in two passes: the bounds-only pass fills outWidth and outHeight to pick a sample
     * size, and the second pass decodes pixels at that subsampling. Returns null for a null file
     * or a non-positive size; the result is not cut to exactly width by height, since subsampling
     * divides by a whole number.
     */
    public static Bitmap decodeFile(File file, int width, int height) {
        if (file == null || width <= 0 || height <= 0) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
    }


    /**
     * Returns 1 unless the image exceeds the request in some dimension, otherwise the larger
     * ratio. The divisions are integer, so a 4000x3000 image and a 1080x1920 request give
     * 4000/1080 = 3 and 3000/1920 = 1, hence 3.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if ((width > reqWidth || height > reqHeight) && reqWidth > 0 && reqHeight > 0) {
            int widthRatio = Math.round(width / reqWidth);
            int heightRatio = Math.round(height / reqHeight);
            inSampleSize = Math.max(widthRatio, heightRatio);

        }
        return inSampleSize;

    }


    /**
     * A null drawable maps to null; any drawable that is not a BitmapDrawable fails the cast with
     * ClassCastException.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * Returns true only when the bytes were written and the stream closed without error. A
     * directory target returns false at once, and an IOException is logged and also gives false;
     * the finally block closes the stream on that failure path.
     */
    public static boolean bytes2File(byte[] _bytes, File _file) {
        boolean flag = false;
        if (_file.isDirectory()) {
            return flag;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(_file);
            fos.write(_bytes);
            fos.flush();
            fos.close();
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("BitmapUtil", e.getMessage());

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return flag;

    }


    /**
     * Stretches to exactly the given size with separate x and y factors, so the aspect ratio holds
     * only if the sizes passed are proportional; e.g. 2000x1000 to 1000x500 scales both axes by
     * 0.5. Returns null for a null bitmap or a non-positive size.
     */
    public static Bitmap scaleBitmap(Bitmap _bitmap, int _deviceWidth, int _deviceHeight) {
        Bitmap _result = null;
        if (_bitmap != null && _deviceWidth > 0 && _deviceHeight > 0) {
            int _sourceWidth = _bitmap.getWidth();
            int _sourceHeight = _bitmap.getHeight();
            Matrix _matrix = new Matrix();

            _matrix.postScale(((float) _deviceWidth) / _sourceWidth, ((float) _deviceHeight) / _sourceHeight);

            _result = Bitmap.createBitmap(_bitmap, 0, 0, _sourceWidth, _sourceHeight, _matrix, true);

            return _result;
        }
        return _result;
    }


    /**
     * A missing source reports ERROR_CODE_FILE_NOT_EXIST right away on the caller's thread;
     * otherwise the callback hears onStart, then onSuccess or onError from the task.
     */
    public void compressImage(File file, long maxBytes, int qualityStep, File result, CompressCallback callback) {
        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onError(ERROR_CODE_FILE_NOT_EXIST);

            }

        } else {
            new CompressFileTask(result, maxBytes, qualityStep, callback).execute(file);

        }

    }


    /**
     * Like the other overload, except that with checkExists set and an existing result file,
     * onSuccess gets that file at once, no task runs and onStart is never called.
     */
    public void compressImage(File file, long maxBytes, int qualityStep, File result, boolean checkExists, CompressCallback callback) {

        if (file == null || !file.exists()) {
            if (callback != null) {
                callback.onError(ERROR_CODE_FILE_NOT_EXIST);
            }
        } else {
            LogUtils.d("BitmapUtil", "压缩前 ： " + (file.length() / 1024) + "KB" + ",file name : " + file.getAbsolutePath());

            if (checkExists && result != null && result.exists()) {
                LogUtils.d("BitmapUtil", "该图片已存在,不需要压缩 : " + result.getAbsolutePath());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                new CompressFileTask(result, maxBytes, qualityStep, callback).execute(file);


            }

        }

    }

    /**
     * The bitmap is checked before the result file, so a call with both null reports only
     * ERROR_CODE_BITMAP_IS_NULL.
     */
    public void compressBitmap(Bitmap source, long maxBytes, int qualityStep, File result, CompressCallback callback) {
        if (source == null) {
            if (callback != null) {
                callback.onError(ERROR_CODE_BITMAP_IS_NULL);
            }
        } else {
            if (result == null) {
                if (callback != null) {
                    callback.onError(ERROR_CODE_FILE_NOT_EXIST);
                }
            } else {
                new CompressBitmapTask(result, maxBytes, qualityStep, callback).execute(source);

            }
        }


    }


    /**
     * Shrinks to fit the screen only when both width and height exceed it, using the smaller ratio
     * so the aspect ratio is kept; e.g. 4000x3000 on a 1080x1920 screen gives ratios 0.27 and
     * 0.64, so 0.27 yields about 1080x810. An image larger in one dimension only keeps its size.
     */
    private int[] computeBestSize(Bitmap bitmap) {

        if (bitmap != null) {
            int[] targetSize = new int[2];
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Log.d("BitmapUtil", "缩放前 ： width: " + bitmap.getWidth() + ",height: " + bitmap.getHeight());
            float deviceWidth = DensityUtil.getScreenWidth(context.getApplicationContext());
            float deviceHeight = DensityUtil.getScreenHeight(context.getApplicationContext());

            if (width > deviceWidth && height > deviceHeight) {
                float wRatio = deviceWidth / width;
                float hRatio = deviceHeight / height;
                float sRatio = Math.min(wRatio, hRatio);
                targetSize[0] = (int) (width * sRatio);
                targetSize[1] = (int) (height * sRatio);
            } else {
                targetSize[0] = (int) width;
                targetSize[1] = (int) height;
            }
            Log.d("BitmapUtil", "best size ： width: " + targetSize[0] + ",height: " + targetSize[1]);


            return targetSize;

        }
        return null;
    }

    /**
     * Same fitting rule as the bitmap variant, but the size comes from a bounds-only decode, so no
     * pixels are loaded.
     */
    private int[] computeBestSize(File file) {

        if (file != null) {
            int[] targetSize = new int[2];
            float width;
            float height;
            float deviceWidth = DensityUtil.getScreenWidth(context.getApplicationContext());
            float deviceHeight = DensityUtil.getScreenHeight(context.getApplicationContext());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            width = options.outWidth;
            height = options.outHeight;
            Log.d("BitmapUtil", "缩放前 ： width: " + width + ",height: " + height);
            if (width > deviceWidth && height > deviceHeight) {
                float wRatio = deviceWidth / width;
                float hRatio = deviceHeight / height;
                float sRatio = Math.min(wRatio, hRatio);
                targetSize[0] = (int) (width * sRatio);
                targetSize[1] = (int) (height * sRatio);
            } else {
                targetSize[0] = (int) width;
                targetSize[1] = (int) height;
            }
            Log.d("BitmapUtil", "best size ： width: " + targetSize[0] + ",height: " + targetSize[1]);


            return targetSize;

        }
        return null;
    }

    /**
     * Uses the application object instead of an instance context, which lets the static
     * getBitmapConfiguration call it.
     */
    public static int[] getScreenSize() {

        int[] size = new int[]{
                DensityUtil.getScreenWidth(MyApp.Companion.getApplication()),
                DensityUtil.getScreenHeight(MyApp.Companion.getApplication())
        };
        return size;
    }


    /**
     * Returns {width, height} for laying out an image: the width is the screen width divided by
     * paddingCoefficient, and the height follows the bitmap's aspect ratio, or equals the width
     * when there is no bitmap. E.g. a 1080 screen, coefficient 2 and a 400x600 bitmap give 540 by
     * 810.
     */
    public static float[] getBitmapConfiguration(Bitmap bitmap, ImageView view, float paddingCoefficient) {
        int screenWidth = getScreenSize()[0];
        float layoutWidth, layoutHeight;
        if (bitmap == null) {
            layoutWidth = screenWidth / paddingCoefficient;
            layoutHeight = layoutWidth;
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            float oldWidth = bitmap.getWidth();
            float oldheight = bitmap.getHeight();
            // Images more than ten times taller than wide are shown unscaled and centered; all
            // others are stretched to the view.
            if (oldheight > oldWidth * 10) {
                view.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }


            layoutWidth = screenWidth / paddingCoefficient;
            layoutHeight = (oldheight / oldWidth) * layoutWidth;


        }
        return new float[]{layoutWidth, layoutHeight};
    }


    /**
     * Document URIs arrived in API 19, so newer devices go through the document resolver and older
     * ones query the _data column directly.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) {
            return getPathFromDocumentUri(context, uri);
        } else {
            return getPathFromUri(context, uri);
        }
    }

    private static String getPathFromUri(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Handles media documents, whose id after the colon is looked up in the external images table;
     * downloads documents, whose numeric id is appended to the public downloads URI; plain content
     * URIs, queried directly; and file URIs, read as a path. Document URIs from other providers
     * and any other scheme give null.
     */
    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String wholeId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {

                // Media document ids have the form type:number, and only the part after the colon
                // is the row id.
                String id = wholeId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // A downloads document id that is not numeric gives no path.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(wholeId));
                    filePath = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Returns the _data value of the first row, or null when the query yields no cursor or no
     * rows, lacks the column or throws; the cursor is closed on every path.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. With needRecycle set, the source is
     * recycled after encoding and must not be used afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        byte[] result;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Decodes the source file near screen size and re-encodes it as JPEG at falling quality. A
     * non-positive maxBytes or qualityStep keeps the defaults of 1024000 bytes and a step of 10.
     */
    class CompressFileTask extends AsyncTask<File, Void, Boolean> {

        private int qualityStep = 10;
        private File targetFile;
        private long maxBytes = 1024000;
        private CompressCallback callback;


        public CompressFileTask(File outPutFile, long _maxBytes, int qualityStepValue, CompressCallback callback) {
            this.targetFile = outPutFile;
            this.callback = callback;
            if (_maxBytes > 0) {
                maxBytes = _maxBytes;
            }
            if (qualityStepValue > 0) {
                qualityStep = qualityStepValue;
            }
        }


        @Override
        protected Boolean doInBackground(File... files) {
            return compressFile(files);
        }

        protected Boolean compressFile(File... files) {
            Boolean flag = false;
            if (files != null && files.length > 0) {
                File sourceFile = files[0];
                int[] _bestSize = computeBestSize(sourceFile);
                if (_bestSize == null) {
                    if (callback != null) {
                        callback.onError(ERROR_CODE_COMPRESS_EXCEPTION);
                    }
                } else {
                    Bitmap compressedImage = decodeFile(sourceFile, _bestSize[0], _bestSize[1]);
                    ByteArrayOutputStream obs = new ByteArrayOutputStream();
                    // The loop stops once the output fits or quality drops to 10 or below; with
                    // the default step the qualities tried are 100, 90 and so on down to 20, and
                    // the last attempt is written even if it is still over maxBytes.
                    int quality = 100;
                    try {

                        // 逐步降低质量，直到大小不超过 maxBytes
                        do {
                            // reset discards the previous attempt, so the size check sees only the
                            // current encoding.
                            obs.reset();
                            compressedImage.compress(Bitmap.CompressFormat.JPEG, quality, obs);
                            Log.e("BitmapUtil", "quality : " + quality + " ," + "length : " + obs.toByteArray().length / 1024 + "KB");
                            quality = quality - qualityStep;
                        } while (obs.toByteArray().length > maxBytes && quality > 10);


                        flag = bytes2File(obs.toByteArray(), targetFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("BitmapUtil", e.getMessage());
                    }
                }
            }
            return flag;
        }

        /**
         * Runs before doInBackground, so onStart comes before this task's onSuccess or onError.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);


        }

        /**
         * A true result reports the target file through onSuccess, and false reports
         * ERROR_CODE_COMPRESS_EXCEPTION.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result) {
                    Log.d("BitmapUtil", "压缩后 ：" + (targetFile.length() / 1024) + "KB" + ", file name : " + targetFile.getAbsolutePath());
                    callback.onSuccess(targetFile);
                } else {
                    callback.onError(ERROR_CODE_COMPRESS_EXCEPTION);
                }
            }
        }
    }

    /**
     * Works like CompressFileTask but starts from a bitmap in memory, rescaling only when the best
     * size differs from the source size, otherwise encoding the source unchanged.
     */
    class CompressBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

        private int qualityStep = 10;
        private File targetFile;
        private long maxBytes = 1024000;
        private CompressCallback callback;


        public CompressBitmapTask(File outPutFile, long _maxBytes, int qualityStepValue, CompressCallback callback) {
            this.targetFile = outPutFile;
            this.callback = callback;
            if (_maxBytes > 0) {
                maxBytes = _maxBytes;
            }
            if (qualityStepValue > 0) {
                qualityStep = qualityStepValue;
            }
        }


        @Override
        protected Boolean doInBackground(Bitmap... sourceBitmap) {
            return compressBitmapData(sourceBitmap);
        }

        protected Boolean compressBitmapData(Bitmap... sourceBitmap) {
            Boolean flag = false;

            if (sourceBitmap != null && sourceBitmap.length > 0) {

                Bitmap sourceBitmap1 = sourceBitmap[0];
                int quality = 100;
                int[] _bestSize = computeBestSize(sourceBitmap1);
                if (_bestSize == null) {
                    if (callback != null) {
                        callback.onError(ERROR_CODE_COMPRESS_EXCEPTION);
                    }
                } else {
                    int width = _bestSize[0];
                    int height = _bestSize[1];
                    Bitmap compressedImage = sourceBitmap1;
                    if (height != sourceBitmap1.getHeight() || width != sourceBitmap1.getWidth()) {
                        compressedImage = scaleBitmap(sourceBitmap1, width, height);
                    }
                    ByteArrayOutputStream _newBOS = new ByteArrayOutputStream();
                    // 逐步降低质量，直到大小不超过 maxBytes
                    do {
                        _newBOS.reset();
                        compressedImage.compress(Bitmap.CompressFormat.JPEG, quality, _newBOS);
                        Log.e("BitmapUtil", "quality : " + quality + " ," + "length : " + _newBOS.toByteArray().length / 1024 + "KB");
                        quality = quality - qualityStep;
                    } while (_newBOS.toByteArray().length > maxBytes && quality > 10);

                    try {
                        flag = bytes2File(_newBOS.toByteArray(), targetFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("BitmapUtil", e.getMessage());
                    }

                }
            }
            return flag;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);


        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result) {
                    Log.d("BitmapUtil", "压缩后 ：" + (targetFile.length() / 1024) + "KB" + ", file name : " + targetFile.getAbsolutePath());
                    callback.onSuccess(targetFile);
                } else {
                    callback.onError(ERROR_CODE_COMPRESS_EXCEPTION);
                }
            }
        }
    }


    /**
     * onStart and a task's outcome arrive through AsyncTask's pre- and post-execute steps, while
     * input errors and the checkExists shortcut arrive on the caller's thread.
     */
    public interface CompressCallback {

        void onStart();

        void onError(int _errorCode);

        void onSuccess(File _file);


    }

}
