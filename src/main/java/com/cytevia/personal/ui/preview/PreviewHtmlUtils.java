/*
 * Keeps a downloadable HTML preview template on disk and fills it with a page to produce
 * preview_file.html. refreshTemplate downloads the template when the stored version differs or the
 * file is gone. writePreviewFile reads that template, or the bundled raw one when none is on disk,
 * swaps in the page JSON and generated @font-face rules, and writes the result next to the
 * template in StoragePaths.tplDir.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.font.FontFileUtils;
import com.cytevia.personal.utils.IoUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PreviewHtmlUtils {

    private static String fontFaceStart = "@font-face {\nfont-family:";
    private static String fontSrcStart = ";\nsrc:url('";
    private static String fontFaceEnd = "');\n}\n";

    public static void refreshTemplate(final String version) {
        String curVersion = PreferenceUtil.getString("preview_tpl_version", "");
        // Either a changed version or a missing file triggers a fresh download.
        if (!curVersion.equals(version) || !hasTemplate()) {
            downloadTemplate(version);
        }
    }

    private static void downloadTemplate(final String version) {
        String url = ServerUrls.lpHost + "mobile_" + version + ".html";
        ApiFactory.download(url, StoragePaths.tplDir, "preview_tpl.html", new
                ApiFactory.DownloadCallback() {
                    @Override
                    public void onSuccess(File response) {
                        // The version is recorded only after a successful download, so a failed
                        // download leaves the old version stored and the next refreshTemplate call
                        // tries again.
                        PreferenceUtil.setString("preview_tpl_version", version);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    private static boolean hasTemplate() {
        String path = StoragePaths.tplDir + "preview_tpl.html";
        return new File(path).exists();
    }

    public static void writePreviewFile(LongPage longPage) throws FileNotFoundException {
        if (longPage == null) {
            return;
        }
        File dir = new File(StoragePaths.tplDir);
        if (!dir.exists()) {
            // Created on demand because writeFile opens a FileWriter inside this directory.
            dir.mkdirs();
        }
        File htmlFile = new File(StoragePaths.tplDir + "preview_tpl.html");
        String json = JsonUtils.toJson(longPage);
        String fontFaces = buildFontFaces(longPage);
        if (htmlFile.exists()) {
            // If the existing template cannot be opened, FileNotFoundException reaches the caller;
            // it is the only checked exception writePreviewFile lets out.
            FileInputStream inputStream = new FileInputStream(htmlFile);
            String content = readStream(inputStream);
            if (content != null) {
                // The placeholder is replaced together with its quotes, so the JSON lands in the
                // template as a bare literal rather than as a string.
                content = content.replace("'${zjxInfo}'", json);
                content = content.replace("@font_family", fontFaces);
                writeFile(content,
                        StoragePaths.tplDir + "preview_file.html");
                return;
            }
        }

        // When no template has been downloaded, the template bundled as a raw resource gets the
        // same two substitutions.
        InputStream is = UiUtils.openRawResource(R.raw.preview_tpl);
        String content = readStream(is);
        content = content.replace("'${zjxInfo}'", json);
        content = content.replace("@font_family", fontFaces);
        writeFile(content,
                StoragePaths.tplDir + "preview_file.html");
    }

    /**
     * Collects each font family named in the CSS of an item's first sub-element, only for items
     * with at least two sub-elements, and drops repeats while keeping first-seen order; families
     * A, B, A give two rules, A then B.
     */
    private static String buildFontFaces(LongPage longPage) {
        List<String> fontFamilies = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        if (longPage != null && longPage.getElement() != null) {
            for (PageItem item : longPage.getElement()) {
                if (item.getElements() != null && item.getElements().size() > 1
                        && item.getElements().get(0) != null && item.getElements
                        ().get(0).getCss() != null) {
                    String fontFamily = item.getElements().get(0).getCss().getFontFamily();
                    if (fontFamily != null && !fontFamilies.contains(fontFamily)) {
                        fontFamilies.add(fontFamily);
                    }
                }
            }
        }
        for (String fontFamily : fontFamilies) {
            String fontFace = buildFontFace(fontFamily);
            builder.append(fontFace);
        }
        return builder.toString();
    }

    public static String buildFontFace(String fontFamily) {
        // The family name is inserted unquoted, and the URL comes from
        // FontFileUtils.getAuthFontPath for that family.
        return fontFaceStart + fontFamily + fontSrcStart + FontFileUtils.getAuthFontPath(fontFamily) +
                fontFaceEnd;
    }

    public static String readStream(InputStream inputStream) {
        // Reads with the platform default charset; writeFile's FileWriter uses the same default,
        // so a template written back keeps that encoding.
        InputStreamReader inputReader = new InputStreamReader(inputStream, Charset
                .defaultCharset());
        BufferedReader bufferReader = new BufferedReader(inputReader);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferReader.readLine()) != null) {
                // Each line gets a trailing "\n", so CRLF line endings come out as LF.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            LogUtils.logException(e);

        } finally {
            IoUtils.closeQuietly(inputReader);
            IoUtils.closeQuietly(bufferReader);
        }
        return sb.toString();
    }

    public static void writeFile(String content, String path) {
        File htmlFile = new File(path);
        if (htmlFile.exists()) {
            // Any old file is deleted first; write errors are logged and not rethrown.
            htmlFile.delete();
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(htmlFile);
            fileWriter.write(content);
            fileWriter.flush();

        } catch (IOException e) {
            LogUtils.logException(e);

        } finally {
            IoUtils.closeQuietly(fileWriter);
        }
    }
}
