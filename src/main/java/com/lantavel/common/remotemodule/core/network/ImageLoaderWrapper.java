package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.lantavel.common.utilsmodule.StoreUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

/**
 * 
 * A simple image wrapper for UIL utility class
 * 
 */
public class ImageLoaderWrapper {

    // TAG for UIL
    private static final String TAG = ImageLoaderWrapper.class.getSimpleName();
    // default memory cache size: 15M
    public static final int DEFAULT_MEMORY_CACHE_SIZE = 15 * 1024 * 1024;
    // default disk cache size: 100M
    public static final int DEFAULT_DISK_CACHE_SIZE = 100 * (1024 * 1024);
    // default disk cache path
    public static final String DEFAULT_DISK_CACHE_PATH = "/.remote/cache/";
    // default bitmap config
    public static final Bitmap.Config DEFAULT_BMP_CONFIG = Bitmap.Config.RGB_565;
    // universal image loader asure image which decoded should not exceed the bounds value
    // this parameter will limit the loded image's size
    public static final int MAX_CACHE_W_AS_SCREEN = -1;
    /**
     * Both are -1. Any width or height that is zero or less skips the extra bound options in init,
     * so the library keeps its own default bounds.
     */
    public static final int MAX_CACHE_H_AS_SCREEN = -1;
    /**
     * Fade-in time in milliseconds for FadeInBitmapDisplayer.
     */
    public static final int DEFAULT_FADE_DURATION = 500;

    // extra url prefix for loading local drawable image
    public static final String LOCAL_DRAWABLE_URL_PREFIX = "drawable://";

    /**
     * Created in init on the calling thread, so init must run on a thread with a Looper. The
     * default options post their results through it.
     */
    private static Handler sUIHandler = null;
    // bitmap config
    private static Bitmap.Config sBmpConfig = DEFAULT_BMP_CONFIG;
    // bitmap displayer
    private static BitmapDisplayer sBmpDisplayer = null;
    // default display options
    private static DisplayImageOptions sDefaultDisplayOp = null;
    // local display options
    private static DisplayImageOptions sLocalDisplayOp = null;
    // universal image loader config
    private static ImageLoaderConfiguration sConfig = null;
    // cache in memory
    private static boolean sCacheInMemory = true;

    /**
     * if you don't want to config the param, just call the function
     * @param context
     */
    public static void init(Context context) {
        // Every short init overload passes its defaults to the full overload, each with a new 500
        // ms fade displayer.
        init(context, DEFAULT_MEMORY_CACHE_SIZE,
                MAX_CACHE_W_AS_SCREEN, MAX_CACHE_H_AS_SCREEN,
                DEFAULT_DISK_CACHE_SIZE, DEFAULT_DISK_CACHE_PATH,
                DEFAULT_BMP_CONFIG, new FadeInBitmapDisplayer(DEFAULT_FADE_DURATION),
                null, null, null);
    }

    /**
     * if you don't want to config the param, just call the function
     * you can set the bound of the image it will be scaled automatically
     * @param context
     * @param maxCacheWidth
     * @param maxCacheHeight
     */
    public static void init(Context context, int maxCacheWidth, int maxCacheHeight) {
        init(context, DEFAULT_MEMORY_CACHE_SIZE,
                maxCacheWidth, maxCacheHeight,
                DEFAULT_DISK_CACHE_SIZE, DEFAULT_DISK_CACHE_PATH,
                DEFAULT_BMP_CONFIG, new FadeInBitmapDisplayer(DEFAULT_FADE_DURATION),
                null, null, null);
    }

    /**
     * if you don't want to config the param, just call the function
     * you can set the bound of the image it will be scaled automatically
     * you can add some Drawable while loading
     * @param context
     * @param maxCacheWidth
     * @param maxCacheHeight
     * @param imgOnLoading
     * @param imgEmptyUrl
     * @param imgError
     */
    public static void init(Context context, int maxCacheWidth, int maxCacheHeight,
            Drawable imgOnLoading, Drawable imgEmptyUrl, Drawable imgError) {
        init(context, DEFAULT_MEMORY_CACHE_SIZE,
                maxCacheWidth, maxCacheHeight,
                DEFAULT_DISK_CACHE_SIZE, DEFAULT_DISK_CACHE_PATH,
                DEFAULT_BMP_CONFIG, new FadeInBitmapDisplayer(DEFAULT_FADE_DURATION),
                imgOnLoading, imgEmptyUrl, imgError);
    }

    /**
     * if you don't want to config the param, just call the function
     * you can set the bound of the image it will be scaled automatically
     * you can change the bitmap config
     * @param context
     * @param maxCacheWidth
     * @param maxCacheHeight
     * @param bmpConfig
     */
    public static void init(Context context, int maxCacheWidth, int maxCacheHeight,
            Bitmap.Config bmpConfig) {
        init(context, DEFAULT_MEMORY_CACHE_SIZE,
                maxCacheWidth, maxCacheHeight,
                DEFAULT_DISK_CACHE_SIZE, DEFAULT_DISK_CACHE_PATH,
                bmpConfig, new FadeInBitmapDisplayer(DEFAULT_FADE_DURATION),
                null, null, null);
    }

    /**
     * you can fetch the max memory cache size for yourself, just call f it
     * @param context
     * @param memoryCacheSize
     * @param maxCacheWidth
     * @param maxCacheHeight
     * @param bmpConfig
     */
    public static void init(Context context, int memoryCacheSize,
            int maxCacheWidth, int maxCacheHeight,
            Bitmap.Config bmpConfig) {
        init(context, memoryCacheSize,
                maxCacheWidth, maxCacheHeight,
                DEFAULT_DISK_CACHE_SIZE, DEFAULT_DISK_CACHE_PATH,
                bmpConfig, new FadeInBitmapDisplayer(DEFAULT_FADE_DURATION),
                null, null, null);
    }

    /**
     * custom init method. 
     * you can change any setting for the disk cache size cache path, displayer etc. 
     * @param context
     * @param memoryCacheSize
     * @param maxCacheWidth
     * @param maxCacheHeight
     * @param diskCacheSize
     * @param diskCachePath
     * @param bmpConfig
     * @param bmpDisplayer
     * @param imgOnLoading
     * @param imgEmptyUrl
     * @param imgError
     */
    public static void init(Context context,
            int memoryCacheSize, int maxCacheWidth, int maxCacheHeight,
            int diskCacheSize, String diskCachePath,
            Bitmap.Config bmpConfig, BitmapDisplayer bmpDisplayer,
            Drawable imgOnLoading, Drawable imgEmptyUrl, Drawable imgError) {
        // make sure only invoke once
        if (ImageLoader.getInstance().isInited()) {
            // A second call keeps the first configuration and drops its own arguments; call
            // release() first to reconfigure.
            Log.w(TAG, "already init, ignore it !!");
            return;
        }
        sUIHandler = new Handler();
        sBmpConfig = bmpConfig;
        sBmpDisplayer = bmpDisplayer;

        // check out the config for cache in memory or cache in disk
        sCacheInMemory = true;
        // A size of zero or less turns memory caching off, both in the default options and by
        // leaving out the LruMemoryCache.
        if (memoryCacheSize <= 0) {
            sCacheInMemory = false;
        }

        boolean bCacheOnDisk = true;
        // A size of zero or less turns disk caching off in the same way.
        if (diskCacheSize <= 0) {
            bCacheOnDisk = false;
        }

        // check out cache disk path, use external cache path contain cache config
        diskCachePath = resovleCachePath(context, diskCachePath);

        if (bCacheOnDisk) {
            // when app init, like a fresh start, check it and delete it
            final boolean bClear = StoreUtils.checkDirSizeLimit(diskCachePath, diskCacheSize, true);
            if (bClear) {
                Log.i(TAG, "cache size is overload limit clean it !!");
            }
        }

        // create options
        sDefaultDisplayOp = new DisplayImageOptions.Builder().showImageOnLoading(imgOnLoading)
                .showImageForEmptyUri(imgEmptyUrl)
                .showImageOnFail(imgError)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(sCacheInMemory)
                .cacheOnDisk(bCacheOnDisk)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(sBmpConfig)
                .displayer(sBmpDisplayer)
                .handler(sUIHandler).build();

        // create config for image loader
        ImageLoaderConfiguration.Builder builder =
            new ImageLoaderConfiguration.Builder(context)
            .imageDownloader(new CustomImageDownloader(context))
            .imageDecoder(new BaseImageDecoder(false))
            .defaultDisplayImageOptions(sDefaultDisplayOp);

        // set max width and max height, or please set MAX_CACHE_W_AS_SCREEN and MAX_CACHE_H_AS_SCREEN as default
        if (maxCacheWidth > 0 && maxCacheHeight > 0) {
            // Applies only when both bounds are positive.
            builder = builder.memoryCacheExtraOptions(maxCacheWidth, maxCacheHeight)
            .diskCacheExtraOptions(maxCacheWidth, maxCacheHeight, null);
        }

        // choose UIL type
        if (sCacheInMemory) {
            // The size is in bytes; the default is 15 * 1024 * 1024 = 15728640.
            builder = builder.memoryCache(new LruMemoryCache(memoryCacheSize));
        }

        // choose UIL type
        if (bCacheOnDisk) {
            final File file = new File(diskCachePath);
            // Cache files are named from the hash of the url.
            builder = builder.diskCache(new UnlimitedDiskCache(file))
            .diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        }

        // make the config
        sConfig = builder.build();
        // init universal image loader
        ImageLoader.getInstance().init(sConfig);
    }

    /**
     * resolve the cache path for internal and extenal situation
     * @param context
     * @param cachePath
     * @return
     */
    private static String resovleCachePath(Context context, String cachePath) {
        // cachePath is joined directly, so it must begin with '/'. The external branch uses the
        // storage root, not a folder owned by the app.
        String resolvePath = null;
        if (StoreUtils.externalStoreAvailable()) {
            resolvePath = Environment.getExternalStorageDirectory().getAbsolutePath() + cachePath;
        } else {
            // as file cache path
            resolvePath = context.getCacheDir().getAbsolutePath() + cachePath;
        }
        return resolvePath;
    }

    /**
     * get local file display options for all settings
     * all the default setting is create by init method
     * @return
     */
    public synchronized static DisplayImageOptions localDisplayOptions() {
        // Built once on first use and reused until release(). It takes the displayer and bitmap
        // config current at that moment. Local images are cached in memory only, never on disk,
        // and are not scaled.
        if (sLocalDisplayOp == null) {
            sLocalDisplayOp = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false).imageScaleType(ImageScaleType.NONE)
            .displayer(sBmpDisplayer).bitmapConfig(sBmpConfig).build();
        }
        return sLocalDisplayOp;
    }

    /**
     * check init is called or not for api
     * @return
     */
    private static boolean checkInit() {
        // Every public method calls this first and does nothing, or returns false or null, before
        // init or after release.
        if (!ImageLoader.getInstance().isInited()) {
            Log.w(TAG, "before you use ImageLoaderWrapper api, you must call init !!");
            return false;
        }
        return true;
    }

    /**
     * you must call release universal image loader to destroy
     */
    public static void release() {
        // destroy() clears the loader's configuration, so isInited() becomes false and init can
        // run again.
        if (ImageLoader.getInstance().isInited()) {
            // stop first
            ImageLoader.getInstance().stop();

            // clear memory if you put into memory cache
            // just because in store there may be so many big bitmap
            // we should release it
            ImageLoader.getInstance().clearMemoryCache();

            // destroy
            ImageLoader.getInstance().destroy();
            // reset config to null
            sConfig = null;
            // Reset so the next localDisplayOptions() call rebuilds with the displayer from the
            // next init.
            sLocalDisplayOp = null;
            sDefaultDisplayOp = null;

            sUIHandler = null;
            // sBmpConfig and sCacheInMemory are kept; the next init overwrites them.
            sBmpDisplayer = null;
        }
    }

    /**
     * pause image loader
     */
    public static void pauseImageLoader() {
        if (checkInit()) {
            Log.d(TAG, "pauseImageLoader !!");
            ImageLoader.getInstance().pause();
        }
    }

    /**
     * resume image loader
     */
    public static void resumeImageLoader() {
        if (checkInit()) {
            Log.d(TAG, "resumeImageLoader !!");
            ImageLoader.getInstance().resume();
        }
    }

    /**
     * post a display task to image loader
     * use default image options
     * local drawables use "drawable://<id>" or "drawable://<pkg>+<id>"
     * @param url
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageView displayView) {
        // Null listeners; the options are chosen by the overload below.
        postDisplayTask(url, displayView, null, null);
    }

    /**
     * post a display task to image loader
     * use default image options, local drawable urls use local display options
     * @param url
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageView displayView,
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            if (ImageLoaderWrapper.isLocalUrl(url)) {
                // Local drawable urls use the memory-only, unscaled options; all other urls pass
                // null and get the default options from init.
                ImageLoader.getInstance().displayImage(url, displayView, ImageLoaderWrapper.localDisplayOptions(),
                        loadingListener, progressListener);
            } else {
                // post a display image task
                ImageLoader.getInstance().displayImage(url, displayView, null,
                        loadingListener, progressListener);
            }
        }
    }

    /**
     * post a display task to image loader
     * you must set display options for yourself
     * @param url
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageView displayView,
            DisplayImageOptions options, 
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            // post a display image task
            ImageLoader.getInstance().displayImage(url, displayView, options, 
                    loadingListener, progressListener);
        }
    }

    /**
     * post a loading task to image loader
     * use default image options
     * @param url
     */
    public static void postLoadTask(String url) {
        // With no listener, the loaded image only ends up in whatever caches the default options
        // turn on.
        postLoadTask(url, null, null, null, null);
    }

    /**
     * post a loading task to image loader
     * use default image options, local drawable urls use local display options
     * @param url
     * @param loadingListener
     */
    public static void postLoadTask(String url, ImageSize targetSize,
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            if (ImageLoaderWrapper.isLocalUrl(url)) {
                // Same split as the display overloads: local urls use the local options, others
                // use the defaults.
                ImageLoader.getInstance().loadImage(url, targetSize, ImageLoaderWrapper.localDisplayOptions(),
                        loadingListener, progressListener);
            } else {
                ImageLoader.getInstance().loadImage(url, targetSize, null,
                        loadingListener, progressListener);
            }
        }
    }

    /**
     * post a loading task to image loader
     * you must set display options for yourself
     * @param url
     * @param options
     * @param loadingListener
     */
    public static void postLoadTask(String url, ImageSize targetSize,
            DisplayImageOptions options, 
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            ImageLoader.getInstance().loadImage(url, targetSize, options, 
                    loadingListener, progressListener);
        }
    }

    /**
     * post a display task to image loader
     * use default image options
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageAware displayView) {
        postDisplayTask(url, displayView, null, null);
    }

    /**
     * post a display task to image loader
     * use default image options, local drawable urls use local display options
     * @param url
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageAware displayView,
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            if (ImageLoaderWrapper.isLocalUrl(url)) {
                ImageLoader.getInstance().displayImage(url, displayView, ImageLoaderWrapper.localDisplayOptions(),
                        loadingListener, progressListener);
            } else {
                // post a display image task
                ImageLoader.getInstance().displayImage(url, displayView, null,
                        loadingListener, progressListener);
            }
        }
    }

    /**
     * post a display task to image loader
     * you must set display options for yourself
     * @param url
     * @param displayView
     */
    public static void postDisplayTask(String url, ImageAware displayView,
            DisplayImageOptions options, 
            ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        if (checkInit()) {
            // post a display image task
            ImageLoader.getInstance().displayImage(url, displayView, options, 
                    loadingListener, progressListener);
        }
    }

    /**
     * cancel all display or load task for image loader about the displayView.
     * see ImageLoader.getInstance().cancelDisplayTask
     * @param displayView
     */
    public static void cancelLoadTask(ImageView displayView) {
        if (checkInit()) {
            // Stops results from being delivered to this view; the ImageAware overload below does
            // the same.
            ImageLoader.getInstance().cancelDisplayTask(displayView);
        }
    }

    /**
     * cancel all display or load task for image loader about the displayView.
     * see ImageLoader.getInstance().cancelDisplayTask
     * @param displayView
     */
    public static void cancelLoadTask(ImageAware displayView) {
        if (checkInit()) {
            ImageLoader.getInstance().cancelDisplayTask(displayView);
        }
    }

    /**
     * check out coming url is from disk cache or not
     * @param url
     * @return
     */
    public static boolean isUrlFromDiskCache(String url) {
        if (checkInit()) {
            // judge the cache
            DiskCache cache = ImageLoader.getInstance().getDiskCache();

            if (null != cache) {
                // Unlike isInDiskCache, a zero-length file counts as cached here.
                File fileCache = cache.get(url);
                if (null != fileCache && fileCache.exists()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * parse the url. check url is for remote or local
     * @param url
     * @return
     */
    public static boolean isLocalUrl(String url) {
        return (null != url) && url.startsWith(LOCAL_DRAWABLE_URL_PREFIX);
    }

    /**
     * custom check a special img url is in the cache or not
     * @param strUrl
     * @return
     */
    public static boolean isInDiskCache(String strUrl) {
        if (checkInit()) {
            // check out the disk cache for url
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            if (diskCache != null) {
                // Requires a non-empty file, so a file that was created but left empty is treated
                // as not cached.
                File fileCache = diskCache.get(strUrl);
                if (fileCache != null
                        && fileCache.exists()
                        && fileCache.length() > 0) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * get disk cache file, mainly for animation GIF showing
     * @param strUrl
     * @return
     */
    public static String getDiskCacheFile(String strUrl) {
        if (checkInit()) {
            // check out the disk cache for url
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            if (diskCache != null) {
                // A path is returned only for an existing, non-empty file; otherwise the result is
                // null.
                File fileCache = diskCache.get(strUrl);
                if (fileCache != null
                        && fileCache.exists()
                        && fileCache.length() > 0) {
                    // we know that the cache fild is exists
                    return fileCache.getAbsolutePath();
                }
            }
        }

        return null;
    }

    /**
     * check the fail reason is network error or not
     * @param failReason
     * @return
     */
    public static boolean isNetworkError(FailReason failReason) {
        // A null reason or type is not a network error. Only decoding, out-of-memory and unknown
        // failures are excluded, so every other type counts as a network error, including an IO
        // error on a local file.
        if (failReason != null && failReason.getType() != null) {
            final FailReason.FailType type = failReason.getType();
            if (FailReason.FailType.DECODING_ERROR == type
                    || FailReason.FailType.OUT_OF_MEMORY == type
                    || FailReason.FailType.UNKNOWN == type) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static MemoryCache getMemoryCache() {
        // Returns null before init or after release.
        if (!checkInit()) {
            return null;
        }
        return ImageLoader.getInstance().getMemoryCache();
    }
}
