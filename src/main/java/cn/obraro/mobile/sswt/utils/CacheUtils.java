/*
 * Maps file URLs to cache locations on external storage, and decodes, copies, reads or downloads
 * the files stored there. Each cached name is MD5Utils.Md5 of the URL's bytes, appended to the
 * external storage root plus a directory taken from CoreProperties. getCacheFilepath, fileIsExist,
 * getCacheFile2Bytes and downFile therefore find the same file only while those properties stay
 * unchanged. The image loaders can subsample to a maximum size. Failures come back as null rather
 * than as exceptions.
 */
package cn.obraro.mobile.sswt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import cn.zenteria.mobile.library.tools.MD5Utils;
import cn.obraro.mobile.sswt.properties.CoreProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CacheUtils {

    /**
     * 获取图片
     * @function getCacheBitmap
     * @param picPath 图片路径
     * @param maxW
     * @param maxH
     * @return
     */
    public static Bitmap getCacheBitmap(String picPath, int maxW, int maxH) {
        // Null or empty paths, missing or non-file paths and caught decode errors all yield null.
        if (null == picPath || picPath.length() == 0)
            return null;
        Bitmap bitmap = null;
        File file = new File(picPath);
        if (file.exists() && file.isFile()) {
            try {
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel and drops alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // With both limits positive, a bounds-only decode reads the size first. The
                    // larger integer ratio becomes the sample size, e.g. 4000x3000 with max
                    // 1000x1000 gives ratios 4 and 3, so the sample size is 4. A ratio of 0 (image
                    // smaller than the limit) becomes 1, meaning no scaling.
                    if (maxW > 0 && maxH > 0) {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picPath, options);
                        int beX = (int) (options.outWidth / ((float) maxW));
                        int beY = (int) (options.outHeight / ((float) maxH));
                        options.inSampleSize = beX < beY ? beY : beX;
                        options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize;
                    }
                    // Must be reset; otherwise the second decode also returns only bounds and no
                    // pixels.
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(picPath, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 获取图片
     * @function getCacheBitmap
     * @param picPath 图片路径
     * @return
     */
    public static Bitmap getCacheBitmap(String picPath) {
        return getCacheBitmap(picPath, 0, 0);
    }

    /**
     * 获取图片
     * @function getCacheDrawable
     * @param picPath 图片路径
     * @param maxW
     * @param maxH
     * @return
     */
    public static Drawable getCacheDrawable(String picPath, int maxW, int maxH) {
        // Same guards as getCacheBitmap; any exception leaves the result null.
        if (null == picPath || picPath.length() == 0)
            return null;
        Drawable drawable = null;
        File file = new File(picPath);
        if (file.exists() && file.isFile()) {
            try {
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    if (maxW > 0 && maxH > 0) {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picPath, options);
                        int beX = (int) (options.outWidth / ((float) maxW));
                        int beY = (int) (options.outHeight / ((float) maxH));
                        // Here the smaller ratio is taken, so 4000x3000 with max 1000x1000 gives
                        // sample size 3, not 4.
                        options.inSampleSize = beX > beY ? beY : beX;
                        options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize;
                    }
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
                    drawable = new BitmapDrawable(bitmap);
                }
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * 获取图片
     * @function getCacheDrawable
     * @param picPath 图片路径
     * @return
     */
    public static Drawable getCacheDrawable(String picPath) {
        return getCacheDrawable(picPath, 0, 0);
    }

    /**
     * 根据文件URl得到其缓存的文件名称
     * @function getCacheFilename
     * @param filePath 文件url路径
     * @return String 文件名称
     */
    public static String getCacheFilename(String filePath) {
        // The name depends only on the URL string, whose bytes use the platform default charset.
        return MD5Utils.Md5(filePath.getBytes());
    }

    /**
     * 根据文件URl得到其缓存的文件路径
     * @function getCacheFilepath
     * @param filePath 文件url路径
     * @return String 文件路径
     */
    public static String getCacheFilepath(String filePath) {
        return getCacheFiledir() + getCacheFilename(filePath);
    }

    /**
     * 得到文件的缓存文件夹
     * @function getCacheFiledir
     * @return String 文件夹路径
     */
    public static String getCacheFiledir() {
        // No separator is added, so the property must supply both: "/cache/" gives root +
        // "/cache/" + name.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + CoreProperties.getProperty("cache_path");
    }

    /**
     * 根据配置文件URl得到其缓存的文件路径
     * @function getCacheCfgpath
     * @param filePath 文件url路径
     * @return String 文件路径
     */
    public static String getCacheCfgpath(String filePath) {
        return getCacheCfgdir() + getCacheFilename(filePath);
    }

    /**
     * 得到文件的缓存配置文件夹
     * @function getCacheCfgdir
     * @return String 文件夹路径
     */
    public static String getCacheCfgdir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + CoreProperties.getProperty("cache_cfg_path");
    }

    /**
     * 创建文件缓存文件夹
     * @function createCacheDir
     * @return boolean 文件夹是否创建成功
     */
    public static boolean createCacheDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CoreProperties.getProperty("cache_path"));
        // mkdir creates only the last level, so this returns false if the parent of the configured
        // path is missing. Any existing path counts as success.
        return !file.exists() ? file.mkdir() : true;
    }

    /**
     * 创建版本配置缓存文件夹
     * @function createCfgDir
     * @return boolean 文件夹是否创建成功
     */
    public static boolean createCfgDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CoreProperties.getProperty("cache_cfg_path"));
        return !file.exists() ? file.mkdir() : true;
    }

    /**
     * 删除文件缓存文件
     * @function deleteCacheFile
     * @param filePath 文件名称
     * @return boolean 是否删除成功
     */
    public static boolean deleteCacheFile(String filePath) {
        // Takes a full file path, not a URL; a missing file counts as deleted.
        File file = new File(filePath);
        return file.exists() ? file.delete() : true;
    }

    /**
     * 判断缓存文件是否存在
     * @function fileIsExist
     * @param filePath
     * @return boolean
     */
    public static boolean fileIsExist(String filePath) {
        // Looks in the same directory under the same name that getCacheFilepath builds.
        String fileDirString = getCacheFiledir();
        String fileName = getCacheFilename(filePath);
        File file = new File(fileDirString, fileName);
        return file.exists();
    }

    /**
     * 文件缓存
     * @function getCacheFile
     * @param filePath
     * @return
     */
    public static String getCacheFile(Context context, String filePath) {
        // Copies the asset whose name is the URL's cache name into the cache directory. Returns
        // that cache path, or null on empty input or any I/O error such as a missing asset.
        if (filePath == null || filePath.equals("")) {
            return null;
        }
        String filePathString = null;
        // The result is not checked. If the directory is missing, opening the output throws and
        // null is returned.
        createCacheDir();
        filePathString = getCacheFilepath(filePath);
        File file = new File(filePathString);
        FileOutputStream fos;
        try {
            // The asset is opened before the output file, so a missing asset throws before any
            // cache file is created or truncated.
            InputStream fis = context.getResources().getAssets().open(getCacheFilename(filePath));
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int a = -1;
            while ((a = fis.read(buf)) != -1) {
                fos.write(buf, 0, a);
            }
            fos.close();
            fis.close();
        } catch (IOException e) {
            Log.d("write file", "error");
            filePathString = null;
        }
        return filePathString;
    }

    /**
     * 读缓存的字节数组
     * @function getCacheFile2Bytes
     * @param filePath
     * @return
     */
    public static byte[] getCacheFile2Bytes(String filePath) {
        // Loads the whole cached copy for the URL into memory; returns null if it is missing or
        // unreadable.
        byte[] data = null;
        String filePathString = getCacheFilepath(filePath);
        File file = new File(filePathString);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int a = -1;
                while ((a = fis.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, a);
                }
                data = baos.toByteArray();
                fis.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
        return data;
    }

    /**
     * 远程文件缓存
     * @function downFile
     * @param urlStr 远程资源地址
     * @return
     */
    public static String downFile(String urlStr) {
        // Saves into the cache directory under the URL's cache name.
        return downFile(urlStr, getCacheFiledir(), getCacheFilepath(urlStr));
    }

    /**
     * 远程文件缓存
     * @function downFile
     * @param urlStr 远程资源地址
     * @param path 缓存文件夹
     * @param fileName
     * @return
     */
    public static String downFile(String urlStr, String path, String fileName) {
        // Only one folder level is created, and the folder is expected to be the parent of
        // fileName, which is used as a full file path.
        File mFolder = new File(path);
        if (!mFolder.exists()) {
            mFolder.mkdir();
        }
        File mFile = new File(fileName);
        // A directory at the target path yields null instead of an exception from the stream.
        if (mFile.isDirectory()) {
            return null;
        }
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            URL url = new URL(urlStr);
            InputStream in = url.openStream();
            byte[] buf = new byte[1024];
            int i = -1;
            while ((i = in.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            fos.close();
            in.close();
            Log.e("tag", "---------------filename:" + fileName);
            // Returns the full path it was given, so callers can open the file directly.
            return fileName;
        } catch (IOException e) {
            Log.e("tag", e.toString() + "图片下载及保存时出现异常 !");
            // The file was emptied when opened, so an empty or partial copy is removed rather
            // than left as a cache entry.
            mFile.delete();
            return null;
        }
    }

}
