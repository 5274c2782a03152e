package com.telrinor.until;

import android.content.Context;
import android.util.Xml;

import com.telrinor.book.datasource.TxtDataSource;
import com.telrinor.dbroom.AppDatabase;
import com.telrinor.dbroom.entity.LocalBook;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Turns an uploaded TXT or EPUB into a LocalBook whose bookPath is its book directory
 * (getBookDir). The directory holds one UTF-8 file per chapter, "00000.txt", "00001.txt", ...,
 * one paragraph per line, each starting with its heading line when it has one, which is the
 * layout book.datasource.TxtDataSource reads (all "*.txt" in name order, split at headings).
 * An EPUB may also leave its cover image as "cover", which the shelf shows.
 * The decode methods write files and drop the row of an earlier upload under the same name; saving the
 * LocalBook row is the caller's job.
 */
public class LocalBookDecoder {

    private static final String COVER = "cover";

    private static final String[] HTML_ENTITIES = {
            "nbsp", " ", "mdash", "\u2014", "ndash", "\u2013", "hellip", "\u2026", "middot", "\u00b7",
            "ldquo", "\u201c", "rdquo", "\u201d", "lsquo", "\u2018", "rsquo", "\u2019"};

    public static File getBookDir(Context context, String bookId) {
        return new File(FileUtils.createRootPath(context) + File.separator + "localbook" + File.separator + bookId);
    }

    public static void deleteBook(Context context, String bookId) {
        FileUtils.deleteFile(getBookDir(context, bookId));
    }

    /**
     * Splits the text at chapter headings (TxtDataSource.CHAPTER_TITLE). Text before the first
     * heading becomes a chapter titled with the book name (its file has no heading line); a
     * heading with no text under it (a volume heading, or a table of contents at the top) is
     * dropped. The charset is detected with FileUtils.getCharset.
     */
    public static LocalBook decodeTxtFile(Context context, InputStream is, String fileName) throws IOException {
        LocalBook book = createBook(fileName, "txt");
        File dir = prepareDir(context, book.bookId);
        File raw = new File(dir, "raw");
        copy(is, new FileOutputStream(raw));
        String charset = FileUtils.getCharset(raw.getPath());

        List<String> titles = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(raw), charset));
        Writer out = null;
        boolean hasText = false;
        String line;
        boolean firstLine = true;
        try {
            while ((line = reader.readLine()) != null) {
                if (firstLine && line.length() > 0 && line.charAt(0) == '\uFEFF') {
                    line = line.substring(1);
                }
                firstLine = false;
                String trimmed = strip(line);
                if (TxtDataSource.CHAPTER_TITLE.matcher(trimmed).matches()) {
                    out = closeChapter(out, hasText, dir, titles);
                    titles.add(trimmed);
                    out = openChapter(dir, titles.size() - 1);
                    out.write(trimmed);
                    out.write("\n");
                    hasText = false;
                    continue;
                }
                if (trimmed.length() == 0) {
                    continue;
                }
                if (out == null) {
                    titles.add(book.bookName);
                    out = openChapter(dir, titles.size() - 1);
                }
                out.write(trimmed);
                out.write("\n");
                hasText = true;
            }
            out = closeChapter(out, hasText, dir, titles);
        } finally {
            if (out != null) {
                out.close();
            }
            reader.close();
            raw.delete();
        }
        return finishBook(book, dir, titles);
    }

    /**
     * An EPUB is a zip: META-INF/container.xml names the OPF package file, whose manifest lists
     * the files and whose spine gives the reading order. Each spine document with text becomes
     * a chapter file; its title (first h1-h3 heading, else its title element) only counts for
     * LocalBook.lastcp, as the text already starts with the heading.
     */
    public static LocalBook decodeEpubFile(Context context, InputStream is, String fileName) throws Exception {
        LocalBook book = createBook(fileName, "epub");
        File dir = prepareDir(context, book.bookId);

        Map<String, byte[]> entries = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(is);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    copyNoClose(zip, bos);
                    entries.put(entry.getName(), bos.toByteArray());
                }
            }
        } finally {
            zip.close();
        }

        byte[] container = entries.get("META-INF/container.xml");
        if (container == null) {
            throw new IOException("not an epub: " + fileName);
        }
        String opfPath = null;
        XmlPullParser parser = newParser(container);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "rootfile".equals(parser.getName())) {
                opfPath = parser.getAttributeValue(null, "full-path");
                break;
            }
        }
        byte[] opf = opfPath == null ? null : entries.get(opfPath);
        if (opf == null) {
            throw new IOException("no package file in " + fileName);
        }
        String opfDir = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";

        Map<String, String> hrefs = new HashMap<>();
        List<String> spine = new ArrayList<>();
        String coverId = null;
        String coverHref = null;
        parser = newParser(opf);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("title".equals(name)) {
                String title = strip(parser.nextText());
                if (title.length() > 0) {
                    book.bookName = title;
                }
            } else if ("meta".equals(name) && "cover".equals(parser.getAttributeValue(null, "name"))) {
                coverId = parser.getAttributeValue(null, "content");
            } else if ("item".equals(name)) {
                String href = parser.getAttributeValue(null, "href");
                hrefs.put(parser.getAttributeValue(null, "id"), href);
                String properties = parser.getAttributeValue(null, "properties");
                if (properties != null && properties.contains("cover-image")) {
                    coverHref = href;
                }
            } else if ("itemref".equals(name)) {
                spine.add(parser.getAttributeValue(null, "idref"));
            }
        }
        if (coverHref == null && coverId != null) {
            coverHref = hrefs.get(coverId);
        }
        if (coverHref != null) {
            byte[] cover = entries.get(resolve(opfDir, coverHref));
            if (cover != null) {
                copy(new ByteArrayInputStream(cover), new FileOutputStream(new File(dir, COVER)));
            }
        }

        List<String> titles = new ArrayList<>();
        for (String idref : spine) {
            String href = hrefs.get(idref);
            byte[] doc = href == null ? null : entries.get(resolve(opfDir, href));
            if (doc == null) {
                continue;
            }
            String[] chapter = htmlToText(doc);
            if (chapter[1].length() == 0) {
                continue;
            }
            String title = chapter[0].length() > 0 ? chapter[0] : "第" + (titles.size() + 1) + "章";
            titles.add(title);
            Writer out = openChapter(dir, titles.size() - 1);
            out.write(chapter[1]);
            out.close();
        }
        return finishBook(book, dir, titles);
    }

    /**
     * Returns {title, text}: the document's text with one paragraph per line, and its first
     * h1-h3 heading (else its title element), both "" when absent.
     */
    private static String[] htmlToText(byte[] doc) throws Exception {
        XmlPullParser parser = newParser(doc);
        // Relaxed, so a stray HTML-ism does not end the chapter; the HTML entities books use
        // most are defined, as plain XML has none of them.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        for (int i = 0; i < HTML_ENTITIES.length; i += 2) {
            parser.defineEntityReplacementText(HTML_ENTITIES[i], HTML_ENTITIES[i + 1]);
        }

        StringBuilder text = new StringBuilder();
        String heading = "";
        String title = "";
        int skipDepth = 0;
        StringBuilder headingText = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName() == null ? "" : parser.getName().toLowerCase();
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("title") && title.length() == 0) {
                    title = strip(parser.nextText());
                } else if (name.equals("head") || name.equals("script") || name.equals("style")) {
                    skipDepth++;
                } else if (isBlock(name)) {
                    text.append('\n');
                    if (heading.length() == 0 && headingText == null
                            && (name.equals("h1") || name.equals("h2") || name.equals("h3"))) {
                        headingText = new StringBuilder();
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (name.equals("head") || name.equals("script") || name.equals("style")) {
                    skipDepth--;
                } else if (isBlock(name)) {
                    text.append('\n');
                    if (headingText != null && (name.equals("h1") || name.equals("h2") || name.equals("h3"))) {
                        heading = strip(headingText.toString());
                        headingText = null;
                    }
                }
            } else if (event == XmlPullParser.TEXT && skipDepth == 0) {
                text.append(parser.getText());
                if (headingText != null) {
                    headingText.append(parser.getText());
                }
            }
        }
        StringBuilder body = new StringBuilder();
        for (String line : text.toString().split("\n")) {
            String trimmed = strip(line);
            if (trimmed.length() > 0) {
                body.append(trimmed).append('\n');
            }
        }
        return new String[]{heading.length() > 0 ? heading : title, body.toString()};
    }

    private static boolean isBlock(String name) {
        return name.equals("p") || name.equals("div") || name.equals("br") || name.equals("li")
                || name.equals("tr") || name.equals("blockquote") || name.equals("section")
                || (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)));
    }

    private static XmlPullParser newParser(byte[] xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A DOCTYPE is skipped, not read (nothing is fetched).
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false);
        parser.setInput(new ByteArrayInputStream(xml), null);
        return parser;
    }

    /**
     * href relative to the OPF's folder, percent-decoded, with any #fragment and "../" resolved.
     */
    private static String resolve(String base, String href) throws IOException {
        int hash = href.indexOf('#');
        if (hash >= 0) {
            href = href.substring(0, hash);
        }
        href = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        List<String> parts = new ArrayList<>();
        for (String part : (base + href).split("/")) {
            if (part.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (part.length() > 0 && !part.equals(".")) {
                parts.add(part);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * id "local_<fileName>" as LocalBook.createByFile gives it; name = file name without its
     * extension.
     */
    private static LocalBook createBook(String fileName, String rawType) {
        LocalBook book = LocalBook.createByFile(new File(fileName));
        String name = new File(fileName).getName();
        book.bookName = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        book.rawType = rawType;
        return book;
    }

    /**
     * An upload under the same name replaces the earlier book: its files, and its row, which the
     * caller's save then writes anew.
     */
    private static File prepareDir(Context context, String bookId) throws IOException {
        File dir = getBookDir(context, bookId);
        FileUtils.deleteFile(dir);
        LocalBook earlier = AppDatabase.getInstance().localBookDao().find(bookId);
        if (earlier != null) {
            AppDatabase.getInstance().localBookDao().delete(earlier);
        }
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private static LocalBook finishBook(LocalBook book, File dir, List<String> titles) {
        book.bookPath = dir.getPath();
        book.chapterCount = titles.size();
        if (!titles.isEmpty()) {
            book.lastcp = titles.get(titles.size() - 1);
        }
        return book;
    }

    private static File chapterFile(File dir, int index) {
        return new File(dir, String.format(Locale.US, "%05d.txt", index));
    }

    private static Writer openChapter(File dir, int index) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(chapterFile(dir, index)), "UTF-8"));
    }

    /**
     * Closes the chapter being written; one without text is deleted and its title dropped.
     * Always returns null.
     */
    private static Writer closeChapter(Writer out, boolean hasText, File dir, List<String> titles) throws IOException {
        if (out != null) {
            out.close();
            if (!hasText) {
                chapterFile(dir, titles.size() - 1).delete();
                titles.remove(titles.size() - 1);
            }
        }
        return null;
    }

    /**
     * Trims ordinary and full-width (U+3000) white space.
     */
    private static String strip(String s) {
        return s.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            copyNoClose(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    private static void copyNoClose(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
