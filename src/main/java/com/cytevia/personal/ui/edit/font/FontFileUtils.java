/*
 * Finds and downloads font files in two storage folders: a preview folder used to render each
 * font's name in the list, and an authorized folder whose contents decide whether a font counts as
 * downloaded. Lookups try a .ttf name first and fall back to .woff. Downloads use the remote .ttf
 * path when present, else the .woff path, and save the file as the font family plus the matching
 * suffix, so later lookups find what was saved.
 */
package com.cytevia.personal.ui.edit.font;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.model.domain.Font;

import java.io.File;

public class FontFileUtils {
    public static File getFontFile(String fontFamily) {
        return findFontFile(StoragePaths.fontPreviewDir, fontFamily);
    }

    public static File getAuthFontFile(String fontFamily) {
        return findFontFile(StoragePaths.fontDir, fontFamily);
    }

    /**
     * Paths are joined by plain concatenation, so dir must already end with a separator; returns
     * null when neither file exists.
     */
    private static File findFontFile(String dir, String fontFamily) {
        String ttf = dir + fontFamily + ".ttf";
        File file = new File(ttf);
        if (!file.exists()) {
            String woff = dir + fontFamily + ".woff";
            file = new File(woff);
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    public static String getAuthFontPath(String fontFamily) {
        // Always names the .ttf file and does not check that it exists.
        return fontFamily != null ? StoragePaths.fontDir + fontFamily + ".ttf" : null;
    }

    public static boolean isFontDownloaded(String fontFamily) {
        return getAuthFontFile(fontFamily) != null;
    }

    /**
     * 下载字体文件到预览目录
     *
     * @param font     字体
     * @param callback 回调
     */
    public static void downloadFont(final Font font, final ApiFactory.DownloadCallback callback) {
        String path = font.getPttf_path();
        String suffix = ".ttf";
        if (path == null) {
            path = font.getPwoff_path();
            suffix = ".woff";
        }
        // With neither remote path set, fails at once through the callback without making any
        // request.
        if (path == null) {
            callback.onFail();
        } else {
            ApiFactory.downloadFile(ServerUrls.resourceHost+path, StoragePaths.fontPreviewDir, font.getFontFamily() + suffix, callback);
        }
    }

    /**
     * 下载授权字体文件到授权目录
     *
     * @param font     字体
     * @param callback 回调
     */
    public static void downloadAuthFont(final Font font, final ApiFactory.DownloadCallback callback) {
        String path = font.getAuthedttf_path();
        String suffix = ".ttf";
        if (path == null) {
            path = font.getWoff_path();
            suffix = ".woff";
        }
        if (path == null) {
            callback.onFail();
        } else {
            ApiFactory.downloadFile(ServerUrls.resourceHost+path, StoragePaths.fontDir, font.getFontFamily() + suffix, callback);
        }
    }
}
