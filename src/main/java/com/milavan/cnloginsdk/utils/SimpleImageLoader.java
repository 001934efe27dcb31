/*
 * Loads images from URLs into ImageViews through a disk cache. displayImage first asks
 * getBitmapFromCache for a file named by the MD5 hex of the URL under sdPath. On a hit it decodes
 * and shows it on the calling thread. On a miss it starts a LoadTask, which downloads the bytes
 * into that same file in the background, decodes them scaled down toward reqWidth, and hands the
 * bitmap to the view on the UI thread if the view still exists. The singleton holds sdPath,
 * defaultReqWidth and the pending-task list for all callers; static helpers clip bitmaps to
 * rounded or oval shapes.
 */
package com.milavan.cnloginsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

@SuppressLint("NewApi")
public class SimpleImageLoader {

	private final String TAG = "CnLoginSDK.SimpleImageLoader";

	private String sdPath;
	/**
	 * Static, and set only in getInstance before the constructor reads it for the cache directory;
	 * the application context is stored, so an Activity passed in is not retained here.
	 */
	private static Context mContext;
	/**
	 * Tasks started by displayImage that have not reached onPostExecute; cancelAllTasks empties
	 * the list in one step.
	 */
	private List<LoadTask> loadTasks = new ArrayList<LoadTask>();
	private int defaultReqWidth = 40;

	public static volatile SimpleImageLoader instance;

	/**
	 * Double-checked locking on the volatile instance: only the first call uses the context, and
	 * later calls ignore their argument.
	 */
	public static SimpleImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (SimpleImageLoader.class) {
				if (instance == null) {
					mContext = context.getApplicationContext();
					instance = new SimpleImageLoader();
				}
			}
		}
		return instance;
	}

	private SimpleImageLoader() {
		defaultReqWidth = 40;
		sdPath = mContext.getCacheDir().getAbsolutePath() + "/cnLoginSDK";
	}

	/**
	 * Changes the directory and width for later calls only; files cached under the old sdPath are
	 * no longer found.
	 */
	public void init(int defaultReqWidth, String sdPath) {
		this.sdPath = sdPath;
		this.defaultReqWidth = defaultReqWidth;
	}

	public interface OnImageLoaderListener {
		void setImageView(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * A listener lets the caller post-process the bitmap, for example with getOvalBitmap, instead
	 * of a plain setImageBitmap.
	 */
	void setImgBitmap(ImageView imageView, Bitmap bitmap, OnImageLoaderListener onImageLoaderListener) {
		if (onImageLoaderListener != null) {
			onImageLoaderListener.setImageView(imageView, bitmap);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 显示图片，优先读取本地缓存，没有缓存时下载。
	 * 
	 * @param imageUrl
	 *            图片的URL地址。
	 * @param imageVie
	 *            ImageView控件。
	 */
	public void displayImage(String imageUrl, ImageView imageVie) {
		displayImage(imageUrl, imageVie, defaultReqWidth, null);
	}

	public void displayImage(String imageUrl, ImageView imageVie, OnImageLoaderListener onImageLoaderListener) {
		displayImage(imageUrl, imageVie, defaultReqWidth, onImageLoaderListener);
	}

	public void displayImage(String imageUrl, ImageView imageVie, int reqWidth) {
		displayImage(imageUrl, imageVie, reqWidth, null);
	}

	/**
	 * Null url or view returns silently. A miss starts a new task each time, even if the same URL
	 * is already loading.
	 */
	public void displayImage(String imageUrl, ImageView imageVie, int reqWidth, OnImageLoaderListener onImageLoaderListener) {
		if (imageUrl == null || imageVie == null) {
			return;
		}
		Bitmap bitmap = getBitmapFromCache(imageUrl, reqWidth);
		if (bitmap != null) {
			setImgBitmap(imageVie, bitmap, onImageLoaderListener);
		} else {
			LoadTask loadTask = new LoadTask(new WeakReference<ImageView>(imageVie), imageUrl, reqWidth, onImageLoaderListener);
			loadTasks.add(loadTask);
			loadTask.execute(imageUrl);
		}
	}

	/**
	 * cancel(false) does not interrupt a running download, and a cancelled AsyncTask skips
	 * onPostExecute, so the list is cleared here rather than by the tasks.
	 */
	public void cancelAllTasks() {
		if (loadTasks != null) {
			for (LoadTask loadTask : loadTasks) {
				loadTask.cancel(false);
			}
			loadTasks.clear();
		}
	}

	class LoadTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Weak, so a slow download does not keep a discarded view alive.
		 */
		WeakReference<ImageView> imageView;
		String url;
		int reqWidth;
		OnImageLoaderListener imageLoaderListener;

		public LoadTask(WeakReference<ImageView> imageView, String url, int reqWidth, OnImageLoaderListener imageLoaderListener) {
			this.imageView = imageView;
			this.url = url;
			this.reqWidth = reqWidth;
			this.imageLoaderListener = imageLoaderListener;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The varargs are ignored; the task's own url field drives the download.
			return downloadBitmap(url, null);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// If the view was collected or the download failed, nothing is shown, but the task is
			// still removed from loadTasks.
			ImageView view = imageView.get();
			if (view != null) {
				if (bitmap != null) {
					setImgBitmap(view, bitmap, imageLoaderListener);
				}
			}
			loadTasks.remove(LoadTask.this);
		}

		/**
		 * Sets a browser User-agent and timeouts, reads the body (or the error stream when the
		 * code is not 200) into the cache file, then decodes that file.
		 */
		Bitmap downloadBitmap(String imageUrl) {
			HttpURLConnection conneciton = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(imageUrl);
				conneciton = (HttpURLConnection) url.openConnection();
				conneciton.setRequestProperty("User-agent", "	" +
						"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:33.0) Gecko/20100101 Firefox/33.0");
				conneciton.setConnectTimeout(2000);
				conneciton.setReadTimeout(10000);
				conneciton.setDoInput(true);
				conneciton.setDoOutput(true);

				String allPath = getAllPath(this.url);
				fos = new FileOutputStream(allPath);

				byte[] read = new byte[1024];
				int code = conneciton.getResponseCode();
				TBSdkLog.d(TAG, "" + code);
				InputStream inputStream = code == 200 ? conneciton.getInputStream() :
						conneciton.getErrorStream();
				int len = -1;
				while ((len = inputStream.read(read)) != -1) {
					fos.write(read, 0, len);
				}
				return decodeSampledBitmapFromResource(allPath, reqWidth);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (conneciton != null) {
					conneciton.disconnect();
				}
			}
			return null;
		}

		/**
		 * 下载图片到本地，并返回Bitmap对象
		 * 
		 * @param urlString
		 *            图片的URL地址
		 */
		Bitmap downloadBitmap(String urlString, String saveName) {
			InputStream is = null;
			FileOutputStream fos = null;
			String allPath = null;
			// Becomes true only after the whole stream is written and the file closed; otherwise
			// finally deletes the partial file, so getBitmapFromCache never finds a truncated
			// download.
			boolean complete = false;
			try {
				URL url = new URL(urlString);
				is = url.openStream();

				// The file name comes from the task's url field, which doInBackground also passes
				// as urlString.
				allPath = getAllPath(this.url);
				fos = new FileOutputStream(allPath);

				byte[] read = new byte[1024];
				int len = -1;
				while ((len = is.read(read)) != -1) {
					fos.write(read, 0, len);
				}
				// Closing before decoding puts every byte on disk before BitmapFactory reads the
				// file; nulling fos keeps finally from closing it twice.
				fos.close();
				fos = null;
				complete = true;
				return decodeSampledBitmapFromResource(allPath, reqWidth);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (!complete && allPath != null) {
					new File(allPath).delete();
				}
			}
			return null;
		}
	}

	/**
	 * @Description 获取文件的绝对路径
	 * @param urlStr
	 *            图片URL
	 */
	String getAllPath(String urlStr) {
		// Creates the cache directory on demand, so a path set through init needs no setup.
		File file = new File(sdPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The name is always the 32 hex digits of the URL's MD5 plus ".jpg", whatever the image
		// format.
		String fileName = getMd5String(urlStr) + ".jpg";
		return sdPath + "/" + fileName;
	}

	/**
	 * 读取缓存的图片
	 * 
	 * @return bitmap
	 */
	public Bitmap getBitmapFromCache(String url, int req) {
		String allPath = getAllPath(url);
		File file = new File(allPath);
		// Only existence is checked; a file that fails to decode yields null, which displayImage
		// treats as a miss and downloads again.
		if (file.exists()) {
			return decodeSampledBitmapFromResource(allPath, req);
		} else {
			return null;
		}
	}

	/**
	 * 计算32位MD5摘要字符串
	 */
	public static String getMd5String(String urlStr) {
		StringBuilder buf = new StringBuilder(40);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bkey = md.digest(urlStr.getBytes());
			for (int i = 0; i < bkey.length; i++) {
				// Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255, which
				// prints as "ff".
				int c = bkey[i] & 255;
				// Values below 16 get a leading zero, e.g. 10 becomes "0a", so each of the 16
				// digest bytes gives exactly two characters.
				if (c >> 4 == 0) {
					buf.append("0");
					buf.append(Integer.toHexString(c));
				} else {
					buf.append(Integer.toHexString(c));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	/**
	 * Draws an opaque rounded rectangle as a mask, then SRC_IN keeps bitmap pixels only where the
	 * mask is, leaving the corners transparent; only the alpha of color matters.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears to fully transparent so that everything outside the shape stays alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// 将圆角矩形绘制到画布上。大小取决于指定矩形的大小。
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// 设置Xfermode的Mode
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 将bitmap画到指定位置（left, rect.top, rect.right, rect.bottom）
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Same masking as getRoundedCornerBitmap, using an oval inscribed in the bitmap's bounds; a
	 * square bitmap comes out as a circle.
	 */
	public static Bitmap getOvalBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// 将指定的椭圆绘制到画布上。椭圆的大小取决于指定矩形的大小。
		canvas.drawOval(rectF, paint);

		// 设置Xfermode的Mode
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 将bitmap画到指定位置（left, rect.top, rect.right, rect.bottom）
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 计算将图片压缩到指定宽度的采样率
	 * 
	 * @param options
	 *            参数
	 * @param reqWidth
	 *            指定的宽
	 * @return inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
		// Only the width is considered. For width 200 and reqWidth 40 this gives round(5.0) = 5;
		// for width 100 it gives round(2.5) = 3; for width 30 it stays 1.
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (width > reqWidth) {
			inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(String str, int reqWidth) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills outWidth without allocating pixels, and the second decodes with the
		// sample size; an unreadable file leaves outWidth at -1, giving size 1 and a null bitmap.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(str, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(str, options);
	}
}
