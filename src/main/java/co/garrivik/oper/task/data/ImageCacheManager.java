package co.garrivik.oper.task.data;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import co.garrivik.oper.common.http.HttpRequest;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.util.AdLog;

/**
 * Fetches images (of tasks and ads) and keeps their bytes in memory and in files under the app's
 * cache dir. A url without a scheme is a path on the maker's server ("img/x.png").
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private final Cache cache = new Cache();

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public Cache getCache() {
        return cache;
    }

    /** Fetches the image (blocking, so off the main thread) and keeps it under its url. */
    public void cache(String url) {
        // The key is the url as given, so a path and its full URL are cached apart. Example:
        // "img/x.png" is fetched from serverUrl + "/img/x.png" but kept under "img/x.png".
        String fullUrl = url.startsWith("http") ? url : PluginConfig.settings.get("serverUrl") + "/" + url;
        try {
            cache.put(url, new HttpRequest(fullUrl).execute().body);
        } catch (IOException e) {
            if (AdLog.isEnabled()) {
                AdLog.log("image not cached: " + fullUrl + " " + e.getMessage());
            }
        }
    }

    public static class Cache {
        private final HashMap<String, byte[]> memory = new HashMap<>();

        public synchronized boolean isCached(String url) {
            // A file from an earlier run counts even before it is read into memory.
            return memory.containsKey(url) || fileOf(url).isFile();
        }

        /** The cached image's bytes, or null when it is not cached. */
        public synchronized byte[] get(String url) {
            byte[] bytes = memory.get(url);
            File file = fileOf(url);
            if (bytes == null && file.isFile()) {
                // Sized from the file length. If the file is shorter, readFully throws and the
                // result is null.
                bytes = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(bytes);
                    // Later calls for this url are served from memory.
                    memory.put(url, bytes);
                } catch (IOException e) {
                    bytes = null;
                }
            }
            return bytes;
        }

        synchronized void put(String url, byte[] bytes) {
            memory.put(url, bytes);
            File file = fileOf(url);
            // The folder may not exist before the first save.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                if (AdLog.isEnabled()) {
                    AdLog.log("image not saved: " + url + " " + e.getMessage());
                }
            }
        }

        private File fileOf(String url) {
            // Named by the url's hash in hex. Example: a url whose hashCode is 255 is stored as
            // "ff".
            return new File(new File(PluginContext.context.getCacheDir(), "garrivik_images"), Integer.toHexString(url.hashCode()));
        }
    }
}
