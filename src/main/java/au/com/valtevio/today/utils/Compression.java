/*
 * Zip helpers that work on files and ZIP streams and report int status codes instead of throwing.
 * zip walks a directory through getFiles and writes every regular file into a sibling .zip, naming
 * entries relative to the directory's parent. unzip extracts all entries, or only the listed ones,
 * under a target directory. list returns the entry names that contain any given substring. zip
 * returns 0, 1 on I/O errors and 2 when the ZipException message mentions no entries; unzip
 * returns 0 or 1, and list returns null on I/O errors.
 */
package au.com.valtevio.today.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Compression {

    public static int zip(File sourceDir) {
        try {
            ArrayList<String> list = new ArrayList<>();
            byte[] temp = new byte[1024];
            // The archive sits next to the source: /a/b/c becomes /a/b/c.zip, replacing any
            // existing file of that name.
            File out = new File(sourceDir.getAbsolutePath() + ".zip");
            String p = sourceDir.getAbsolutePath();
            // Strips the directory name, leaving the parent path with its trailing separator.
            // Example: /a/b/c gives p = /a/b/, so file /a/b/c/d.txt is stored as c/d.txt and the
            // archive unpacks back into a c folder.
            p = p.substring(0, p.length() - sourceDir.getName().length());
            FileOutputStream fos = new FileOutputStream(out);
            ZipOutputStream zos = new ZipOutputStream(fos);
            // done stays false if anything throws before the zip stream is closed, and the finally
            // block then deletes the partial archive.
            boolean done = false;
            try {
                getFiles(sourceDir, list);
                for (String src : list) {
                    try {
                        ZipEntry ze = new ZipEntry(src.substring(p.length()));
                        FileInputStream fis = new FileInputStream(src);
                        try {
                            zos.putNextEntry(ze);
                            int n;
                            while ((n = fis.read(temp)) > 0) {
                                zos.write(temp, 0, n);
                            }
                        } finally {
                            fis.close();
                        }
                    } catch (FileNotFoundException e) {

                    }
                }
                zos.closeEntry();
                zos.close();
                done = true;
            } finally {
                fos.close();
                if (!done) {
                    out.delete();
                }
            }
            return 0;
        } catch (ZipException e) {
            // A directory with no files leaves the stream without entries when it is closed. That
            // ZipException is recognised by its message and returns 2 instead of 1, and because
            // done stayed false the empty .zip has already been deleted.
            if (e.toString().contains("No entries")) {
                return 2;
            } else {
                e.printStackTrace();
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static int unzip(File zipFile, File targetDir) {
        return unzip(zipFile, targetDir, null);
    }

    public static int unzip(File zipFile, File targetDir, ArrayList<String> filter) {
        try {
            byte[] temp = new byte[1024];
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            try {
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    String name = ze.getName();
                    // filter holds exact entry names such as c/d.txt; null extracts everything,
                    // and an empty list extracts nothing.
                    if (filter != null && !filter.contains(name)) {
                        continue;
                    }
                    File f = new File(targetDir, name);
                    // skip entries that would be written outside targetDir
                    if (!f.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                        // Appending File.separator stops a sibling such as /t2 from passing as
                        // inside /t. An entry such as ../x, or one that resolves to targetDir
                        // itself, is skipped.
                        continue;
                    }
                    // Parent folders are created before each write because a file entry can come
                    // without a preceding directory entry.
                    File parent = new File(f.getParent());
                    parent.mkdirs();
                    if (name.endsWith("/")) {
                        f.mkdir();
                        continue;
                    }
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        int n;
                        // zis.read stops at the end of the current entry, so each file receives
                        // only its own bytes.
                        while ((n = zis.read(temp)) > 0) {
                            fos.write(temp, 0, n);
                        }
                    } finally {
                        fos.close();
                    }
                }
                zis.closeEntry();
            } finally {
                zis.close();
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static ArrayList<String> list(File zipFile, String... name) {
        try {
            ArrayList<String> list = new ArrayList<String>();
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            try {
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    String n = ze.getName();
                    // Each matching substring adds the name again, so an entry that matches two of
                    // the given strings appears twice; with no strings the list stays empty.
                    for (String s : name) {
                        if (n.contains(s)) {
                            list.add(n);
                        }
                    }
                }
                zis.closeEntry();
            } finally {
                zis.close();
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Depth-first collection of the absolute paths of regular files only. Directories are not
     * listed, so empty subfolders are not archived, and a missing src adds nothing.
     */
    private static void getFiles(File src, ArrayList<String> list) {
        if (src.exists()) {
            File[] files = src.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        getFiles(f, list);
                    } else if (f.isFile()) {
                        list.add(f.getAbsolutePath());
                    }
                }
            }
        }
    }

}
