/*
 * Static file helpers that delete folder trees, read a file into bytes or a string, zip a file or
 * folder, and unzip on a background thread. zipFile opens the output stream and hands it to
 * addToZip, which recurses through folders. unzipAsync walks the archive entries, checks each path
 * with resolveEntryFile and copies file entries with writeStream, reporting to an UnzipListener.
 * Zipping and reading print their errors instead of throwing. writeStream and resolveEntryFile
 * throw to their caller, and unzipAsync turns those exceptions into onError.
 */
package cn.zalvelio.www.http.file;

import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileSaver {
    /**
     * Adds baseFolderPath + fileName to the archive under the entry name fileName. baseFolderPath
     * must end in a separator because the two strings are joined directly. A null stream makes
     * this a no-op. Any exception is printed and ends only this call, so a failing child does not
     * stop its siblings in the caller's loop.
     */
    private static void addToZip(String baseFolderPath, String fileName, ZipOutputStream zipOut) {
        if (zipOut == null) {
            return;
        }
        try {
            File file = new File(baseFolderPath + fileName);
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(fileName);
                FileInputStream fileInputStream = new FileInputStream(file);
                // The entry must be opened before its bytes are written, and closeEntry below ends
                // it before the next putNextEntry.
                zipOut.putNextEntry(zipEntry);

                byte[] buf = new byte[4096];
                int len;
                while ((len = fileInputStream.read(buf)) != -1) {
                    zipOut.write(buf, 0, len);
                }
                fileInputStream.close();
                zipOut.closeEntry();
            } else {
                String fileList[] = file.list();
                if (fileList.length <= 0) {//空文件夹的处理
                    // A trailing separator marks the entry as a directory, so an empty folder
                    // still appears in the archive. A non-empty folder gets no entry of its own,
                    // only entries for its contents.
                    zipOut.putNextEntry(new ZipEntry(fileName + File.separator));
                    zipOut.closeEntry();
                }
                for (int i = 0; i < fileList.length; i++) {//递归处理子文件
                    // The child's folder becomes the new base, so the child is found on disk at
                    // base + fileName + separator + child name, while its entry name is the child
                    // name alone.
                    addToZip(baseFolderPath + fileName + File.separator, fileList[i], zipOut);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, removing children before their folder, because File.delete only removes
     * empty directories. A path that does not exist is ignored, and one that is neither a file nor
     * a directory returns without deleting. Failed deletes are not reported, and only files are
     * logged.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                EZLog.d("FileSaver", "deleteFile :" + file.getAbsolutePath());
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            } else {
                return;
            }
            file.delete();
        }
    }

    public static void deletePath(String path) {
        EZLog.d("FileSaver", "deleteFilePath :" + path);
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks. Returns null when the file is missing, is a
     * directory, or an IOException occurs, so callers must null-check.
     */
    public static byte[] readBytes(File file) {
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        byte[] bytes = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 8);
            byte[] buffer = new byte[1024 * 8];
            int c = 0;
            while ((c = fileInputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, c);
            }
            bos.flush();
            bytes = bos.toByteArray();
            bos.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bytes;
    }

    /**
     * Decodes with the platform default charset, and a null result from readBytes passes through
     * as null.
     */
    public static String readString(String path) {
        byte[] bytes = readBytes(new File(path));
        if (bytes != null)
            return new String(bytes);
        return null;
    }

    /**
     * Extracts the archive at outFilePath into targetPath on a pooled thread and returns at once.
     * Results arrive only through the listener, which may be null and is called from that worker
     * thread. targetPath is joined to entry names directly, so it should end in a separator.
     */
    public static void unzipAsync(String outFilePath, String targetPath, UnzipListener listener) {
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onStart();
                    }

                    // Clears the folder named after the archive without its extension: outFilePath
                    // /d/pack.zip with targetPath /out/ deletes /out/pack. A name with no dot
                    // makes substring throw, which ends in onError before anything is extracted.
                    String temp = new File(outFilePath).getName();
                    //先删除文件夹
                    deletePath(targetPath + temp.substring(0, temp.lastIndexOf(".")));
                    //开始解压
                    ZipFile zipFile = new ZipFile(outFilePath);
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    ZipEntry entry;
                    String name;//文件路径或名称
                    // total counts every entry, directories included, and serves as the progress
                    // denominator.
                    int total = zipFile.size();
                    int doneCount = 0;
                    List<String> outputFileList = new ArrayList<>();
                    while (entries.hasMoreElements()) {
                        doneCount++;
                        entry = entries.nextElement();
                        name = entry.getName();
                        if (entry.isDirectory()) {//文件夹直接创建
                            // Directory entries go through the same bounds check as files.
                            File dstfile = resolveEntryFile(targetPath, name);
                            if (!dstfile.exists()) {
                                dstfile.mkdirs();
                            }
                            EZLog.d("FileSaver", "createDir :" + name);

                        } else {
                            EZLog.d("FileSaver", "saveName :" + name);
                            String saveFilePath = resolveEntryFile(targetPath, name).getPath();
                            writeStream(zipFile.getInputStream(entry), saveFilePath);
                            outputFileList.add(saveFilePath);
                        }
                        // Integer percent of entries processed: with 3 entries, progress reports
                        // 33, 66, then 100.
                        int pro = doneCount * 100 / total;
                        if (listener != null) {
                            listener.onProgress(pro);
                        }
                    }
                    zipFile.close();
                    if (listener != null) {
                        // The list holds only the paths of file entries, not the directories that
                        // were created.
                        listener.onComplete(outputFileList);
                    }
                } catch (Exception e) {
                    // Any failure, including an entry outside targetPath, stops the remaining
                    // entries, and files already written stay on disk.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns the File for targetPath + name after resolving both to canonical paths. It throws
     * IOException unless the entry is the target folder itself or lies inside it. The trailing
     * separator on prefix stops a sibling such as /out2 from matching base /out, and an entry ../x
     * under /out/ resolves to /x and is rejected. An empty targetPath is checked against the
     * working directory.
     */
    private static File resolveEntryFile(String targetPath, String name) throws IOException {
        String basePath = new File(targetPath.isEmpty() ? "." : targetPath).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File dstFile = new File(targetPath + name);
        String dstPath = dstFile.getCanonicalPath();
        if (!dstPath.equals(basePath) && !dstPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return dstFile;
    }

    /**
     * Copies the stream to saveFilePath, creating missing parent folders and replacing an existing
     * file. If the path is an existing directory, it returns without reading. Both streams are
     * closed after a successful copy, and exceptions go to the caller.
     */
    public static void writeStream(InputStream inputStream, String saveFilePath) throws Exception {
        File extractedFile = new File(saveFilePath);
        if (!extractedFile.getParentFile().exists()) {
            extractedFile.getParentFile().mkdirs();
        }
        if (extractedFile.isDirectory()) return;
        if (extractedFile.exists()) {
            extractedFile.delete();
        }
        FileOutputStream out = new FileOutputStream(saveFilePath);
        BufferedOutputStream Bout = new BufferedOutputStream(out);
        BufferedInputStream Bin = new BufferedInputStream(inputStream);
        byte[] buffer = new byte[1024 * 8];
        int readCount = 0;
        while (true) {
            readCount = Bin.read(buffer);
            if (readCount == -1) break;
            Bout.write(buffer, 0, readCount);
        }
        Bout.flush();
        Bin.close();
        Bout.close();
    }

    /**
     * Zips the file or folder at outFilePath into a new archive at targetPath, creating the
     * archive's parent folders first. Entry names start from the source's own name, because the
     * base passed to addToZip is the source's parent folder. Errors are printed, not thrown, so
     * the caller gets no signal of failure.
     */
    public static void zipFile(String outFilePath, String targetPath) {
        try {
            File zipFile = new File(targetPath);
            if (!zipFile.getParentFile().exists()) {
                zipFile.getParentFile().mkdirs();
            }
            ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

            File file = new File(outFilePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            String fileName = file.getName();
            String baseFolderPath = file.getParent() + File.separator;
            addToZip(baseFolderPath, fileName, zipOut);
            // finish completes the archive's remaining data before close releases the file.
            zipOut.finish();
            zipOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for unzipAsync, all invoked on the worker thread: onStart first, onProgress after
     * each entry, then onComplete, or onError if any earlier step throws.
     */
    public interface UnzipListener {
        void onStart();

        void onComplete(List<String> outFilePathList);

        void onError(String error);

        void onProgress(int progress);
    }
}
