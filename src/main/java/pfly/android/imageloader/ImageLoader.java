package pfly.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pfly.android.utilities.PFDownloadPdfTask;

/**
 * Loads URL images into ImageViews in the background, through a memory cache shared by all
 * instances and a file cache in the app's cache directory.
 */
public class ImageLoader {

    private static final MemoryCache memoryCache = new MemoryCache();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    // The URL last asked for each view, so a recycled row never gets an older image.
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView, final ProgressBar progressBar) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            show(imageView, progressBar, bitmap);
            return;
        }
        imageView.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView))) {
                            show(imageView, progressBar, loaded);
                        }
                    }
                });
            }
        });
    }

    private void show(ImageView imageView, ProgressBar progressBar, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * From memory or the file cache only; null when the image was never downloaded.
     */
    public Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(file(url).getPath());
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Blocking: from the caches, otherwise downloaded into the file cache. Null on failure.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap == null && PFDownloadPdfTask.download(url, file(url))) {
            bitmap = getCachedBitmap(url);
        }
        return bitmap;
    }

    public void clearCache() {
        memoryCache.clear();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
