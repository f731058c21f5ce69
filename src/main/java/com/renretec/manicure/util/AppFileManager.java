/*
 * Keeps the app's image, log and temp files on disk through one shared instance that holds the
 * first context it receives. Each subdirectory getter starts from getRootDir, which uses a fixed
 * folder on mounted external storage and otherwise the context's cache dir; in the cache-dir case
 * every subdirectory getter returns that root, so all file types share one folder. Images are
 * found by type and name, then decoded by decodeFile, whose sample size depends on the device
 * memory level, the requested size and a one-shot full-size flag. Files are removed by age, by
 * total size, on demand, or from background threads.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renretec.manicure.seller.LehoApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppFileManager
{
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_TAG = 1;
  public static final int TYPE_LOG = 2;
  private static final String TAG = "FileManager";
  /**
   * 20,971,520 bytes is 20 MiB, the same value trimCacheIfOversize compares the normal directory's
   * size against.
   */
  private static final long MAX_CACHE_SIZE = 20971520L;
  private Context context;
  /**
   * 172,800,000 ms is 48 hours, the age limit deleteExpiredFiles uses.
   */
  private static final long EXPIRE_MILLIS = 172800000L;
  private static AppFileManager instance;
  private static final String ROOT_DIR_NAME = "xiumeijia_pro";
  private static final String NORMAL_DIR_NAME = "normal_image";
  private static final String TAG_DIR_NAME = "tag_image";
  private static final String LOG_DIR_NAME = "log";
  private static final String TEMP_DIR_NAME = "temp";
  private static final String DOWNLOAD_DIR_NAME = "download_image";

  /**
   * A null context falls back to the application's base context, which getRootDir needs for its
   * cache-dir fallback.
   */
  private AppFileManager(Context context)
  {
    if (context == null)
      context = LehoApplication.getInstance().getBaseContext();
    this.context = context;
  }

  /**
   * Only the first call's context is kept; later calls ignore their argument.
   */
  public static synchronized AppFileManager getInstance(Context context)
  {
    if (instance == null)
      instance = new AppFileManager(context);
    return instance;
  }

  /**
   * Appends a separator only when the directory path lacks a trailing one; an empty name or a
   * missing file gives null, and only types 0 and 1 build a path.
   */
  public Bitmap loadImage(String fileName, int type, int width, int height)
  {
    Bitmap bitmap = null;
    if (!TextUtils.isEmpty(fileName))
    {
      String str1 = "";
      switch (type)
      {
      case TYPE_NORMAL:
        if (getNormalDir().getPath().endsWith("/"))
          str1 = getNormalDir().getPath() + fileName;
        else
          str1 = getNormalDir().getPath() + "/" + fileName;
        break;
      case TYPE_TAG:
        if (getTagDir().getPath().endsWith("/"))
          str1 = getTagDir().getPath() + fileName;
        else
          str1 = getTagDir().getPath() + "/" + fileName;
        break;
      }
      File file = new File(str1);
      Logger.info("FileManager", "The image path: " + file.getPath());
      if (file.exists())
        bitmap = decodeFile(file, width, height, type);
      else
        bitmap = null;
    }
    return bitmap;
  }

  /**
   * Read and cleared by decodeFile, so it covers one decode; if loadImage finds no file, the flag
   * stays set for the next decode on this shared instance.
   */
  private boolean forceFullSize;

  public Bitmap loadImageOriginal(String fileName, int type, int width, int height, boolean forceFullSize)
  {
    this.forceFullSize = forceFullSize;
    return loadImage(fileName, type, width, height);
  }

  public boolean fileExists(String fileName, int type)
  {
    boolean flag;
    if (TextUtils.isEmpty(fileName))
    {
      flag = false;
    }
    else
    {
      String str = "";
      switch (type)
      {
      case TYPE_NORMAL:
        if (getNormalDir().getPath().endsWith("/"))
          str = getNormalDir().getPath() + fileName;
        else
          str = getNormalDir().getPath() + "/" + fileName;
        break;
      case TYPE_TAG:
        if (getTagDir().getPath().endsWith("/"))
          str = getTagDir().getPath() + fileName;
        else
          str = getTagDir().getPath() + "/" + fileName;
        break;
      }
      File file = new File(str);
      flag = file.exists();
    }
    return flag;
  }

  /**
   * 创建文件;若文件存在，直接返回
 */
public File createFile(String fileName, int type)
  {
    // An unknown type leaves dir null, so the name is used on its own; the File is returned even
    // if creation failed, after the trace is printed.
    File dir = null;
    switch (type)
    {
    case TYPE_NORMAL:
      dir = getNormalDir();
      break;
    case TYPE_TAG:
      dir = getTagDir();
      break;
    case TYPE_LOG:
      dir = getLogDir();
      break;
    }
    File file = new File(dir, fileName);
    try
    {
      if (!file.exists())
        file.createNewFile();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * 获取文件
 * @param fileName 文件名
 * @param type 所属的目录
 */
  public File getFile(String fileName, int type)
  {
    // Creates no file, though the directory getter may create the directory.
    File dir = null;
    switch (type)
    {
    case TYPE_NORMAL:
      dir = getNormalDir();
      break;
    case TYPE_TAG:
      dir = getTagDir();
      break;
    case TYPE_LOG:
      dir = getLogDir();
      break;
    }
    File file = new File(dir, fileName);
    return file;
  }

  /**
   * Creates normal_image under the root when missing; when the root is the cache dir it returns
   * the root itself. The other subdirectory getters follow the same pattern.
   */
  public File getNormalDir()
  {
    File dir;
    if (getRootDir().getPath().contains("xiumeijia_pro"))
    {
      dir = new File(getRootDir() + File.separator + "normal_image");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = getRootDir();
    }
    return dir;
  }

  public File getDownloadDir()
  {
    File dir;
    if (getRootDir().getPath().contains("xiumeijia_pro"))
    {
    	
      dir = new File(getRootDir() + File.separator + "download_image");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = getRootDir();
    }
    return dir;
  }
  
  public File getTagDir()
  {
    File dir;
    if (getRootDir().getPath().contains("xiumeijia_pro"))
    {
      dir = new File(getRootDir() + File.separator + "tag_image");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = getRootDir();
    }
    return dir;
  }

  public File getTempDir()
  {
    File dir;
    if (getRootDir().getPath().contains("xiumeijia_pro"))
    {
      dir = new File(getRootDir() + File.separator + "temp");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = getRootDir();
    }
    return dir;
  }

  public File getLogDir()
  {
    File dir;
    if (getRootDir().getPath().contains("xiumeijia_pro"))
    {
      dir = new File(getRootDir().getPath() + File.separator + "log");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = getRootDir();
    }
    return dir;
  }

  /**
   * Only the exact state "mounted" selects external storage, so a read-only card falls back to the
   * cache dir; the subdirectory getters tell which branch ran by looking for the folder name in
   * this path.
   */
  public File getRootDir()
  {
    File dir;
    if (Environment.getExternalStorageState().equals("mounted"))
    {
      dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "xiumeijia_pro");
      if (!((File)dir).exists())
        ((File)dir).mkdir();
    }
    else
    {
      dir = this.context.getCacheDir();
    }
    return dir;
  }

  /**
   * Takes the last segment's text before its first underscore: "a/b/abc_123.jpg" gives "abc"; a
   * segment without one, or starting with one as in "_x", gives the whole segment, and a name
   * without a slash comes back unchanged.
   */
  public String getBaseName(String fileName)
  {
	String str1;
    if (fileName.contains("/"))
    {
      String[] arrayOfString = fileName.split("/");
      String str2 = arrayOfString[(arrayOfString.length - 1)];
      if (str2.contains("_"))
        str1 = str2.split("_")[0];
      else
        str1 = null;
      if (TextUtils.isEmpty(str1))
        str1 = str2;
    }
    else
    {
      str1 = fileName;
    }
    return str1;
  }

  public String getFileName(String fileName)
  {
    if (fileName.contains("/"))
    {
      String[] arrayOfString = fileName.split("/");
      fileName = arrayOfString[(arrayOfString.length - 1)];
    }
    return fileName;
  }

  public void configureHttpKeepAlive()
  {
    if (isPreFroyo())
      System.setProperty("http.keepAlive", "false");
  }

  public static boolean isPreFroyo()
  {
    return Build.VERSION.SDK_INT < 8;
  }

  /**
   * 
 * @param width 尺寸
 * @param height 尺寸
 * @param type 所属的目录
 */
  public Bitmap decodeFile(File file, int width, int height, int type)
  {
	    Bitmap bitmap = null;
	    Logger.info("decode",file.getAbsolutePath());
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Sample size 2 halves each dimension; it is chosen for low memory, a request of at least
	    // 1000 by 1000, or a height of at least 4096, e.g. 1200 by 800 stays 1 while 1200 by 1200
	    // becomes 2.
	    options.inSampleSize = 1;
	    if ((DeviceInfo.getMemoryLevel() == 3) || ((width >= 1000) && (height >= 1000)) || (height >= 4096))
	      options.inSampleSize = 2;
	    if (this.forceFullSize)
	    {
	      this.forceFullSize = false;
	      options.inSampleSize = 1;
	    }
	    // Checked after the full-size flag, so SDK below 14 or low memory gives 3 even for a
	    // full-size request.
	    if ((DeviceInfo.getSdkVersion() < 14) || (DeviceInfo.getMemoryLevel() == 3))
	      options.inSampleSize = 3;
	    options.inJustDecodeBounds = false;
      try
      {
        // A null or empty read skips decoding and returns null.
        byte[] arrayOfByte = CommonUtils.readFileSkipHeader(file);
        if ((arrayOfByte != null) && (arrayOfByte.length > 0))
        {
          bitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length, options);
          if (bitmap == null)
            bitmap = null;
        }
      }
      catch (Exception e)
      {
        // Decode errors and OutOfMemoryError both print the trace, request a collection and return
        // null.
        e.printStackTrace();
        System.gc();
      }
      catch (OutOfMemoryError e)
      {
        e.printStackTrace();
        System.gc();
      }
    return bitmap;
  }

  /**
   * Deletes tag files, starts the background cache task, then deletes normal-image files, which
   * may overlap with that task; File.delete leaves non-empty subdirectories in place.
   */
  public synchronized void clearImageCache()
  {
    File tagDir = getTagDir();
    if ((tagDir != null) && (tagDir.isDirectory()))
    {
      File[] arrayOfFile2 = tagDir.listFiles();
      for (File file : arrayOfFile2)
        file.delete();
    }
    clearCachesAsync();
    File normalDir = getNormalDir();
    if ((normalDir != null) && (normalDir.isDirectory()))
    {
      File[] arrayOfFile1 = normalDir.listFiles();
      int i = arrayOfFile1.length;
      for (int j = 0; j < i; j++)
        arrayOfFile1[j].delete();
    }
  }

  public void clearTagCacheAsync()
  {
    new Thread(new ClearTagCacheTask(this)).start();
  }

  /**
   * Removes normal-dir files last modified 48 or more hours ago, e.g. a file 49 hours old goes and
   * one 47 hours old stays; when external storage is not mounted, every file goes regardless of
   * age.
   */
  public synchronized void deleteExpiredFiles()
  {
    File normalDir = getNormalDir();
    long l = System.currentTimeMillis();
    if ((normalDir != null) && (normalDir.isDirectory()))
    {
      File[] arrayOfFile = normalDir.listFiles();
      if (arrayOfFile != null)
      {
        int i = arrayOfFile.length;
        for (int j = 0; ; j++)
        {
          if (j >= i)
            break;
          File file = arrayOfFile[j];
          if ((l - file.lastModified() >= 172800000L) || (!isExternalStorageMounted()))
          {
            file.delete();
            Logger.info("FileManager", "fileTime:" + file.lastModified() + ", currenTime:" + System.currentTimeMillis() + ",limit:172800000");
          }
        }
      }
    }
  }

  public void clearLogAsync()
  {
    new Thread(new ClearLogTask(this)).start();
  }

  /**
   * The lock covers only starting the thread, not the work of ClearCachesTask.
   */
  public synchronized void clearCachesAsync()
  {
    new Thread(new ClearCachesTask(this)).start();
  }

  /**
   * When the root is the cache dir, getTempDir returns the root, so this deletes the files of the
   * whole shared folder.
   */
  public synchronized void clearTempDir()
  {
    File tempDir = getTempDir();
    if ((tempDir != null) && (tempDir.isDirectory()))
    {
      File[] arrayOfFile = tempDir.listFiles();
      int i = arrayOfFile.length;
      for (int j = 0; j < i; j++)
        arrayOfFile[j].delete();
    }
  }

  /**
   * One call deletes at most five files, so the folder can still exceed 20 MiB afterwards.
   */
  public void trimCacheIfOversize()
  {
    long l = getNormalDirSize();
    if (l > 20971520L)
    {
      List files = listFilesByTime();
      deleteFiles(files);
    }
  }

  /**
   * Deletes from the front of the list: five files when it holds more than 30, else one, so 31
   * files lose five and 30 lose one.
   */
  private void deleteFiles(List<File> files)
  {
    if ((files != null) && (files.size() != 0))
    {
      int i = 1;
      if (files.size() > 30)
        i = 5;
      for (int j = 0; j < i; j++)
      {
        File file = (File)files.get(j);
        file.delete();
      }
    }
  }

  /**
   * Returns null when the normal dir is not a directory; the order set by
   * StringUtils2.fileComparator decides which files deleteFiles removes.
   */
  private List<File> listFilesByTime()
  {
    File normalDir = getNormalDir();
    List files = null;
    if ((normalDir != null) && (normalDir.isDirectory()))
    {
      files = new ArrayList();
      File[] arrayOfFile = normalDir.listFiles();
      int i = arrayOfFile.length;
      for (int j = 0; j < i; j++)
        ((List)files).add(arrayOfFile[j]);
      Collections.sort((List)files, StringUtils2.fileComparator());
    }
    return files;
  }

  private long getNormalDirSize()
  {
    File normalDir = getNormalDir();
    long l = 0L;
    // Counts direct entries only; files inside subdirectories are not added.
    if ((normalDir != null) && (normalDir.isDirectory()))
    {
      File[] arrayOfFile = normalDir.listFiles();
      int i = arrayOfFile.length;
      // summed in an int, as the size is only compared against a small limit
      int total = 0;
      for (int j = 0; j < i; j++)
        total = (int) (arrayOfFile[j].length() + total);
      l = total;
    }
    return l;
  }

  public boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  /**
   * Unlike getDownloadDir, appends download_image even when the root is the cache dir, and returns
   * the absolute path string.
   */
  public String getDownloadPath()
  {
    File dir = new File(getRootDir() + File.separator + "download_image");
    if (!dir.exists())
      dir.mkdir();
    return dir.getAbsolutePath();
  }
}
