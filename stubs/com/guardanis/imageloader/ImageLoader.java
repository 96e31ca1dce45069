// Stand-in for the Guardanis image loader, which no registry here serves: only its file cache,
// which finds the file kept for a URL under the context's cache folder.
package com.guardanis.imageloader;

import android.content.Context;

import java.io.File;

public class ImageLoader {

    private final FileCache fileCache;

    private ImageLoader(Context context) {
        fileCache = new FileCache(context.getCacheDir());
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public static class FileCache {

        private final File directory;

        FileCache(File directory) {
            this.directory = directory;
        }

        /// the file cached for the URL (named by the URL's hash code), or null when there is none
        public File getFileFromUrl(String url) {
            File file = new File(directory, String.valueOf(url.hashCode()));
            return file.exists() ? file : null;
        }
    }
}
