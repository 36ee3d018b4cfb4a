/*
 * Extracts every entry of a zip archive, with names read as GBK, into a target directory, creating
 * missing directories along the way. Each entry name is lower-cased and joined to descDir. If the
 * canonical result falls outside the canonical target directory, extraction stops with an
 * IOException.
 */
package com.android.frame.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class VLZipUtils {
    private static final String CHINESE_CHARSET = "GBK";

    /**
     *   android 解压缩文件
     *
     * @param zipPath
     * @param descDir
     */
    public static void unzip(String zipPath, String descDir) throws Exception {
        @SuppressWarnings("rawtypes")
        ZipFile zipFile = new ZipFile(zipPath, CHINESE_CHARSET);
        Enumeration<ZipEntry> zipEntries = zipFile.getEntries();
        File pathFile = new File(descDir);
        if(!pathFile.exists()){
            pathFile.mkdirs();
        }
        String basePath = pathFile.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/out2 from passing a prefix check
        // against /data/out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        try {
        while(zipEntries.hasMoreElements()){
            ZipEntry zipEntry = zipEntries.nextElement();
            String zipEntryName = zipEntry.getName().toLowerCase();
            InputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            zipEntryName = (descDir+"/"+zipEntryName).replace("\\*", "/");
            String entryPath = new File(zipEntryName).getCanonicalPath();
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                // Both the entry stream and the archive are closed before throwing, and files
                // already written stay on disk.
                in.close();
                zipFile.close();
                throw new IOException("Zip entry is outside of the target dir: " + zipEntry.getName());
            }
            //目录
            int endIndex = zipEntryName.lastIndexOf('/');
            // Example: descDir "d" and a directory entry "a/b/" give "d/a/b/", so "d/a/b" is
            // created and the target, now an existing directory, is skipped below.
            String dirPath = zipEntryName.substring(0, endIndex);
            File dirFile = new File(dirPath);
            if(!dirFile.exists()){
                dirFile.mkdirs();
            }
            //文件
            File targetFile = new File(zipEntryName);
            if(targetFile.isDirectory()){
                in.close();
                continue;
            }
            OutputStream out = null;
            try {
                // An existing file at the path is overwritten, and the data is copied in 16 KB
                // chunks.
                out = new FileOutputStream(targetFile);
                BufferedOutputStream bos = new BufferedOutputStream(out,16 * 1024);
                int readByteLen = 0;
                byte[] buffer = new byte[16 * 1024];
                while((readByteLen = in.read(buffer, 0, buffer.length))!= -1){
                    bos.write(buffer,0, readByteLen);
                }
                bos.flush();
                bos.close();
            } finally {
                if (out != null) {
                    out.close();
                }
                in.close();
            }
        }
        } finally {
            // The archive is closed whether the loop ends normally or by exception.
            zipFile.close();
        }
    }
}
