/*
 * Loads an image into an ImageView in two hops. The fetch and decode run as one job on
 * TaskScheduler's single worker thread, then the bitmap is set through a Handler on the main
 * looper, since views may only be touched there. Bytes come from ImageCacheManager's cache and are
 * downloaded into it first when missing.
 */
package co.garrivik.oper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import co.garrivik.oper.task.data.ImageCacheManager;
import co.garrivik.oper.task.presenter.TaskScheduler;

/**
 * Puts an image into an ImageView: fetched through ImageCacheManager's cache off the main thread,
 * set on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageView imageView) {
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                ImageCacheManager manager = ImageCacheManager.getInstance();
                // A URL not yet cached is fetched into the cache before reading. If the cache
                // still has no bytes afterwards, the load ends and the view keeps its image.
                if (!manager.getCache().isCached(url)) {
                    manager.cache(url);
                }
                byte[] bytes = manager.getCache().get(url);
                if (bytes == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
