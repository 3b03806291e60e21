/*
 * A Glide bitmap transformation that rounds selected corners of an image with one radius.
 * setCorners chooses the corners; all default to false, which gives square corners. equals,
 * hashCode and updateDiskCacheKey all cover the radius and the four flags, so Glide's memory and
 * disk caches keep differently rounded results apart.
 */
package com.tellevex.smile.android.app.uitl;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundRadiusTransform extends BitmapTransformation {

  /**
   * The class name in Glide's CHARSET goes first into the disk cache digest, setting this
   * transformation apart from others with equal field bytes.
   */
  private static final byte[] cacheKeyBytes = "com.tellevex.smile.android.app.uitl.RoundRadiusTransform"
      .getBytes(CHARSET);

  private final int radius;
  private boolean roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft;

  public RoundRadiusTransform(int radius) {
    this.radius = radius;
  }

  /**
   * The bottom-left flag comes before bottom-right here, while transform passes them to
   * roundedCorners as bottom-right then bottom-left. Changing the flags also changes equals and
   * the cache keys.
   */
  public void setCorners(boolean tl, boolean tr, boolean bl, boolean br) {
    roundTopLeft = tl;
    roundTopRight = tr;
    roundBottomLeft = bl;
    roundBottomRight = br;
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
      int outWidth, int outHeight) {
    // Unselected corners get radius 0; for example, radius 20 with only the top corners set passes
    // 20, 20, 0, 0.
    return TransformationUtils.roundedCorners(pool,
        toTransform,
        roundTopLeft ? radius : 0,
        roundTopRight ? radius : 0,
        roundBottomRight ? radius : 0,
        roundBottomLeft ? radius : 0);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RoundRadiusTransform
        && ((RoundRadiusTransform) o).radius == radius
        && ((RoundRadiusTransform) o).roundTopLeft == roundTopLeft
        && ((RoundRadiusTransform) o).roundTopRight == roundTopRight
        && ((RoundRadiusTransform) o).roundBottomRight == roundBottomRight
        && ((RoundRadiusTransform) o).roundBottomLeft == roundBottomLeft;
  }

  @Override
  public int hashCode() {
    // Chains the same fields that equals compares, so equal transformations hash alike.
    return Util.hashCode(
        "com.tellevex.smile.android.app.uitl.RoundRadiusTransform".hashCode(),
        Util.hashCode(radius,
            Util.hashCode(roundTopLeft,
                Util.hashCode(roundTopRight,
                    Util.hashCode(roundBottomRight,
                        Util.hashCode(roundBottomLeft))))));
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(cacheKeyBytes);
    // The radius goes in as four big-endian bytes, then one byte per flag; radius 20 with only
    // top-left set adds 00 00 00 14, then 1, 0, 0, 0.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    messageDigest.update(new byte[] {
        (byte) (roundTopLeft ? 1 : 0),
        (byte) (roundTopRight ? 1 : 0),
        (byte) (roundBottomRight ? 1 : 0),
        (byte) (roundBottomLeft ? 1 : 0)});
  }
}
