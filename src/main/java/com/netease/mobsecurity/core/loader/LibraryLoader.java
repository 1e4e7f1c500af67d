/*
 * Loads a native library by name, first through the system loader and, if that fails, from a copy
 * extracted out of the installed APK into the app's private "lib" directory. loadLibrary drives
 * the flow. getLibFile fixes the one target path that both extraction and System.load use, so an
 * already extracted file is reused without reopening the APK. extractLibrary picks the entry for
 * the first supported ABI found in the APK and copies it with copyStream, closing streams through
 * closeQuietly. It retries file creation and copying up to MAX_ATTEMPTS times.
 */
package com.netease.mobsecurity.core.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mobsecurity.SecException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *  SO文件加载
 */
public class LibraryLoader {
    private static final String LIB_DIR_NAME = "lib";
    /**
     * Upper bound both for the tries to open the APK and for the tries to create and fill the
     * target file.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BUFFER_SIZE = 4096;

    private LibraryLoader() {
    }

    /**
     * Context.getDir creates the directory if it is missing; Android prefixes the given name, so
     * the real folder is "app_lib" under the app's data directory.
     */
    private static File getLibDir(Context context) {
        return context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Throws SecException 101 for a null context and 102 for a null or empty name before any
     * loading is tried. A LibraryNotFoundException from extraction propagates out of the catch
     * block, and System.load throws UnsatisfiedLinkError if no file was produced.
     */
    public static void loadLibrary(Context context, String libName) throws SecException {
        if (context == null) {
            throw new SecException(101);
        }
        if (TextUtils.isEmpty(libName)) {
            throw new SecException(102);
        }
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError error) {
            File soFile = getLibFile(context, libName);
            // An existing copy is loaded as is; extraction runs only when the file is absent.
            if (!soFile.exists()) {
                extractLibrary(context, libName);
            }
            System.load(soFile.getAbsolutePath());
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    private static void copyStream(final InputStream input,
                                    final OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
    }

    private static File getLibFile(Context context, String libName) {
        // System.mapLibraryName adds the platform prefix and suffix, e.g. "foo" becomes
        // "libfoo.so" on Android, so the extracted file keeps the name the APK stores it under.
        return new File(getLibDir(context), System.mapLibraryName(libName));
    }

    private static void extractLibrary(Context context, String libName) {

        String entryPath = null;
        ZipFile zipFile = null;
        int attempt = 0;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            File apkFile = new File(info.sourceDir);
            // Opening the APK is tried up to five times; if every try fails, the method returns
            // without extracting anything.
            while (attempt++ < MAX_ATTEMPTS) {
                try {
                    zipFile = new ZipFile(apkFile, ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile == null) {
                return;
            }
            attempt = 0;
            // Each failed extraction is retried, up to MAX_ATTEMPTS times
            while (attempt++ < MAX_ATTEMPTS) {
                ZipEntry zipEntry = null;
                // SUPPORTED_ABIS is in the device's order of preference, so the first ABI whose
                // entry exists wins. For example, with arm64-v8a then armeabi-v7a and libName
                // "foo", "lib/arm64-v8a/libfoo.so" is tried before "lib/armeabi-v7a/libfoo.so".
                // CPU_ABI is used only when the array is empty.
                if (Build.SUPPORTED_ABIS.length > 0) {
                    for (String abi : Build.SUPPORTED_ABIS) {
                        entryPath = "lib/" + abi + "/" + System.mapLibraryName(libName);
                        zipEntry = zipFile.getEntry(entryPath);
                        if (zipEntry != null)
                            break;
                    }
                } else {
                    entryPath = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName);
                    zipEntry = zipFile.getEntry(entryPath);
                }

                // A missing entry is not retried: the exception names the last path tried and
                // leaves the loop, and the finally block still closes the APK.
                if (zipEntry == null) {
                    if (entryPath != null)
                        throw new LibraryNotFoundException(entryPath);
                    else
                        throw new LibraryNotFoundException(libName);
                }

                File libFile = getLibFile(context, libName);
                // Deleting first clears a partial file left by an earlier attempt, since
                // createNewFile returns false when the file already exists.
                libFile.delete();
                try {
                    if (!libFile.createNewFile()) {
                        continue;
                    }
                } catch (IOException ignored) {
                    continue;
                }

                InputStream inputStream = null;
                FileOutputStream fos = null;
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                    fos = new FileOutputStream(libFile);
                    copyStream(inputStream, fos);
                } catch (FileNotFoundException ignored) {
                    // A failed copy removes the partial file so a half-written library is not left
                    // at the load path, then the next attempt starts over.
                    libFile.delete();
                    continue;
                } catch (IOException ignored) {
                    libFile.delete();
                    continue;
                } finally {
                    closeQuietly(inputStream);
                    closeQuietly(fos);
                }

                // Read and execute are granted to all users, write only to the owner.
                libFile.setReadable(true, false);
                libFile.setExecutable(true, false);
                libFile.setWritable(true);

                // A complete copy ends the retry loop.
                break;
            }
        } finally {
            if (zipFile != null)
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
        }
    }
}
