/*
 * Small file helpers that report failure through their return value instead of throwing: reads
 * return what could be read, and copies and deletes return false. copy does all the writing;
 * copyRawResource, copyFile and FileDownloader hand it a stream, and it closes both ends.
 * replaceDirectory combines deleteRecursively with a rename.
 */
package com.longtailvideo.jwplayer.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File work of the core update. A file that can't be read reads as empty.
 */
public final class FileUtils {

    public static String readFile(File file) {
        StringBuilder text = new StringBuilder();
        // Each line gets a trailing newline, so a file of "a" and "b" reads as "a\nb\n" whether or
        // not the file itself ended with one.
        for (String line : readLines(file)) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            // An IOException partway through keeps the lines read so far.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // a missing file has no lines
        } finally {
            close(reader);
        }
        return lines;
    }

    public static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file, which stops the recursion there. A child's
        // failed delete is not reported directly, but the parent's delete then fails on the
        // non-empty directory and returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean copyRawResource(Context context, int id, String to) {
        try {
            return copy(context.getResources().openRawResource(id), to);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        try {
            return copy(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Puts the directory from in the place of the directory to, removing what was there.
     */
    public static boolean replaceDirectory(String from, String to) {
        File target = new File(to);
        if (target.exists() && !deleteRecursively(target)) {
            return false;
        }
        // renameTo can fail, for example across file systems, and by then the old directory has
        // already been deleted.
        return new File(from).renameTo(target);
    }

    /**
     * Copies the stream to the file and closes the stream.
     */
    static boolean copy(InputStream in, String to) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks, so the whole stream is never held in memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
