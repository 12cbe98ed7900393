/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed and
 * copying each file's bytes through one shared 8 KB buffer.
 */
package com.lantevo.medicalvocabulary.helpers;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {

    static public void unzip(File zipfile, File directory) throws IOException {
        Log.w("info","unzipuiesc:"+directory.toString());
        FileInputStream fileIn = new FileInputStream(zipfile);
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fileIn));
        try {
            String basePath = directory.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/out2 from passing a prefix
            // check against /data/out.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(directory, ze.getName());
                String filePath = file.getCanonicalPath();
                // Each entry must resolve to the target itself or somewhere under it; a name like
                // ../x resolves outside and aborts the extraction with IOException, leaving files
                // already written in place.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix))
                    throw new IOException("Zip entry is outside of the target directory: " + ze.getName());

                Log.w("info","unzipuiesc: "+ze.getName());

                // Directory entries create themselves and file entries create their parent, so
                // archives without folder entries still extract.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the underlying file stream, even when an
            // entry fails.
            zis.close();
        }
    }
}
