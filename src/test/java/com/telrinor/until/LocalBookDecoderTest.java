/*
 * Checks that a local txt book, given as a stream plus a file name, is split at chapter headings
 * into numbered UTF-8 files in a directory of its own. The byte order mark, CRLF endings, blank
 * lines and full-width indents are gone from the output. GBK input is rewritten as UTF-8. The
 * written directory is then loaded through TxtDataSource, and deleteBook removes it.
 */
package com.telrinor.until;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrinor.book.datasource.DataSource;
import com.telrinor.book.datasource.TxtDataSource;
import com.telrinor.dbroom.entity.LocalBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalBookDecoderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The sample starts with a byte order mark, uses CRLF endings and full-width spaces before
     * lines, and lists two headings after "目录" that appear again later with their text.
     */
    private static final String TXT = "\uFEFF作者：无名\r\n"
            + "目录\r\n"
            + "第一章 出发\r\n"
            + "第二章 归来\r\n"
            + "\r\n"
            + "　　第一章 出发\r\n"
            + "　　天亮了。\r\n"
            + "\r\n"
            + "　　他出门了。\r\n"
            + "第二章 归来\r\n"
            + "　　天黑了。\r\n"
            + "第3节 尾声之前\r\n"
            + "　　完。\r\n";

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void txtIsSplitAtChapterHeadingsIntoFilesTheReaderLoads() throws Exception {
        LocalBook book = LocalBookDecoder.decodeTxtFile(context,
                new ByteArrayInputStream(TXT.getBytes(StandardCharsets.UTF_8)), "旅程.txt");

        // The id is "local_" plus the whole file name, and the book name is the file name without
        // ".txt".
        assertEquals("local_旅程.txt", book.bookId);
        assertEquals("旅程", book.bookName);
        assertEquals("txt", book.rawType);
        File dir = LocalBookDecoder.getBookDir(context, book.bookId);
        assertEquals(dir.getPath(), book.bookPath);
        // the preface, then the three headings with text; the table-of-contents headings are dropped
        assertEquals(4, book.chapterCount);
        // lastcp holds the last heading; a "第3节" heading splits the text just as "第二章" does.
        assertEquals("第3节 尾声之前", book.lastcp);
        String[] files = dir.list();
        Arrays.sort(files);
        // Each file is named by its chapter index padded to five digits, with the preface as
        // 00000.
        assertArrayEquals(new String[]{"00000.txt", "00001.txt", "00002.txt", "00003.txt"}, files);
        assertEquals("作者：无名\n目录\n", read(new File(dir, "00000.txt")));
        assertEquals("第一章 出发\n天亮了。\n他出门了。\n", read(new File(dir, "00001.txt")));

        final TxtDataSource source = new TxtDataSource(dir);
        final CountDownLatch loaded = new CountDownLatch(1);
        source.loadData(new DataSource.LoadCallback() {
            @Override
            public void onComplete() {
                loaded.countDown();
            }
        });
        // loadData reports through its callback, so the latch waits up to ten seconds before the
        // chapters are read.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(4, source.getChaptersSize());
        // Chapter 0, the preface, takes the book name as its title.
        assertEquals("旅程", source.getChapterTitle(0));
        assertEquals("第二章 归来", source.getChapterTitle(2));

        LocalBookDecoder.deleteBook(context, book.bookId);
        assertFalse(dir.exists());
    }

    @Test
    public void gbkTxtWithoutHeadingsBecomesOneUtf8ChapterNamedAfterTheBook() throws Exception {
        LocalBook book = LocalBookDecoder.decodeTxtFile(context,
                new ByteArrayInputStream("　　很久以前。\n　　有一座山。\n".getBytes(Charset.forName("GBK"))), "山.txt");

        // With no heading, the whole text becomes one chapter titled with the book name, written
        // without its indents.
        assertEquals(1, book.chapterCount);
        assertEquals("山", book.lastcp);
        assertEquals("很久以前。\n有一座山。\n", read(new File(book.bookPath, "00000.txt")));
    }
}
