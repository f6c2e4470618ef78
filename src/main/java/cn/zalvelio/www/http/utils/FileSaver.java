/*
 * Writes streams to files, deletes files or whole directory trees, and unpacks a zip archive into
 * a directory. releaseZIPFile does its work in a Runnable handed to HttpEnvironment's submit. It
 * first clears the folder named after the archive, then walks each entry, making directories or
 * copying contents through saveFile, with every target path checked by resolveEntryPath. Start,
 * progress, completion with the written file paths, and failure are reported through
 * OnZipReleaseListener.
 */
package cn.zalvelio.www.http.utils;

import com.cyrorio.lib.base.common.HttpEnvironment;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileSaver {

    /**
     * 保存文件
     */
    public static void saveFile(InputStream inputStream, String savePath) throws Exception {
        File file = new File(savePath);

        // Parent directories are created first so the FileOutputStream below can open the path.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // A path that is already a directory is left alone and nothing is read from the stream.
        if (file.isDirectory()) {
            return;
        } else {
            //文件存在时先删除
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fops = new FileOutputStream(savePath);
            BufferedOutputStream bops = new BufferedOutputStream(fops);
            BufferedInputStream bips = new BufferedInputStream(inputStream);

            // Copies in 8 KB chunks until read returns -1; closing bips also closes the caller's
            // stream.
            byte[] bytes = new byte[8 * 1024];
            int len;
            while ((len = bips.read(bytes)) != -1) {
                bops.write(bytes, 0, len);
            }

            bops.flush();
            bips.close();
            bops.close();
        }
    }

    /**
     * 删除filePath
     */
    public static void deleteFile(String filePath) {
        EZLog.d("FileSaver", "deleteFilePath :" + filePath);
        File file = new File(filePath);
        deleteFile(file);
    }

    /**
     * 递归删除文件夹，文件
     */
    public static void deleteFile(File file) {
        // Recurses depth-first, removing a directory's children before the directory itself, since
        // File.delete only removes an empty directory.
        if (file.exists()) {
            if (file.isFile()) {
                EZLog.d("FileSaver", "deleteFile :" + file.getAbsolutePath());
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                file.delete();
            }
        }
    }

    public static void releaseZIPFile(final String filePath, final String outDir, final OnZipReleaseListener listener) {
        HttpEnvironment.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onStarted();
                    }
                    File inFile = new File(filePath);
                    String inFileName = inFile.getName();
                    // Removes the folder named after the archive minus its extension, e.g.
                    // filePath "/dl/pack.zip" with outDir "/out/" deletes "/out/pack"; a name
                    // without a dot makes substring throw, which ends in onError.
                    deleteFile(outDir + inFileName.substring(0, inFileName.lastIndexOf(".")));

                    ZipFile zipFile = new ZipFile(filePath);
                    Enumeration<? extends ZipEntry> zEntry = zipFile.entries();
                    int sumSize = zipFile.size();
                    int index = 0;
                    List<String> fileList = new ArrayList<String>();
                    while (zEntry.hasMoreElements()) {
                        index++;
                        ZipEntry zipEntry = zEntry.nextElement();
                        String saveName = zipEntry.getName();
                        if (zipEntry.isDirectory()) {
                            File file = new File(resolveEntryPath(outDir, saveName));
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            EZLog.d("FileSaver", "createDir :" + saveName);
                        } else {
                            EZLog.d("FileSaver", "saveName :" + saveName);

                            String savePath = resolveEntryPath(outDir, saveName);
                            InputStream inputStream = zipFile.getInputStream(zipEntry);

                            saveFile(inputStream, savePath);

                            fileList.add(savePath);
                        }
                        if (listener != null) {
                            // Percent of entries handled so far, by integer division: the 3rd of 4
                            // entries gives 3*100/4 = 75; an empty archive never enters the loop,
                            // so sumSize is never zero here.
                            listener.onProgress(index * 100 / sumSize);
                        }
                    }
                    zipFile.close();
                    if (listener != null) {
                        listener.onEnd(fileList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }

    /**
     * outDir is joined by plain concatenation, so it must end with a separator: "/out/" and entry
     * "a/b.txt" give "/out/a/b.txt". An entry such as "../x" resolves outside the canonical outDir
     * and throws, stopping the unpack with onError.
     */
    private static String resolveEntryPath(String outDir, String entryName) throws IOException {
        String path = outDir + entryName;
        String basePath = new File(outDir).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return path;
    }

    public interface OnZipReleaseListener {
        void onStarted();

        void onProgress(int progress);

        void onEnd(List<String> fileList);

        void onError();
    }

}
