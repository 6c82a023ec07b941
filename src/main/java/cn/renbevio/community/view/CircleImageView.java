/*
 * Draws its drawable as a circle filling the shorter side of the padded content area, scaled like
 * centerCrop. onDraw does not call super.onDraw, so this replaces ImageView's own scaleType
 * drawing entirely. getBitmap turns the drawable into a bitmap. onDraw keeps one BitmapShader
 * until that bitmap object changes and repositions it with a matrix on every frame.
 */
package cn.renbevio.community.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按 centerCrop 缩放后裁成内切圆绘制。
 */
public class CircleImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle edge.
	 */
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private Bitmap mShaderBitmap;
	/**
	 * Rebuilt only when the bitmap object changes. Because mBuffer is reused, its redrawn pixels
	 * reach the existing shader.
	 */
	private BitmapShader mShader;
	/** 非位图的 Drawable 先画到这张缓存图上 */
	private Bitmap mBuffer;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Skips drawing when padding leaves no room.
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, w, h);
		if (bitmap == null) {
			return;
		}
		// Compares by identity, so a BitmapDrawable swapped for another bitmap gets a new shader
		// on the next draw.
		if (bitmap != mShaderBitmap || mShader == null) {
			mShaderBitmap = bitmap;
			mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Taken from the shorter side, so a non-square view shows a centered circle with empty
		// bands along the longer side.
		float radius = Math.min(w, h) / 2f;
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		// centerCrop：短边铺满圆的直径
		float scale = Math.max(radius * 2 / bw, radius * 2 / bh);
		// For example, content of 100x80 with a 200x100 bitmap gives radius 40 and scale
		// max(80/200, 80/100) = 0.8, so the bitmap is drawn at 160x80.
		mShaderMatrix.setScale(scale, scale);
		// Moves the scaled bitmap so its center lands on the circle center; the circle cuts off
		// the overflow, here 40 pixels on each side.
		mShaderMatrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
		mShader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(mShader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
	}

	private Bitmap getBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without a size, such as a ColorDrawable reporting -1, falls back to the
		// content size.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		// Reallocates only when the size changes; otherwise the same buffer is redrawn on each
		// frame.
		if (mBuffer == null || mBuffer.getWidth() != bw || mBuffer.getHeight() != bh) {
			mBuffer = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		}
		Canvas c = new Canvas(mBuffer);
		// Clears the previous frame so transparent areas of the drawable do not show old pixels.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// ImageView 自己设置了 Drawable 的边界，画完后还原
		Rect old = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(c);
		drawable.setBounds(old);
		return mBuffer;
	}
}
