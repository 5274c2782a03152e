/*
 * Checks the disk cache singleton under Robolectric. Chapter text saved under a book id and
 * chapter number is found again and reads back as the same UTF-8 text. Lookups for another chapter
 * or another book give null, and clearing removes the saved file. A saved search list reads back
 * equal, and after an in-place edit it can be saved again.
 */
package com.telrinor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void chapterFilesAreSavedFoundAndCleared() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // The test starts from an empty cache, so a chapter that was never saved gives null rather
        // than a file.
        assertNull(cache.getChapterFile("42", 3));

        cache.saveChapterFile("42", 3, "第三章 正文");
        File file = cache.getChapterFile("42", 3);
        assertNotNull(file);
        assertEquals("第三章 正文", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertNull(cache.getChapterFile("42", 4));
        assertNull(cache.getChapterFile("43", 3));

        cache.clearBook();
        assertNull(cache.getChapterFile("42", 3));
        // After clearBook the size is expected as "0.0MB": one decimal followed by the MB suffix.
        assertEquals("0.0MB", cache.getCacheSize());
    }

    @Test
    public void searchHistoryRoundTrips() {
        CacheManager cache = CacheManager.getInstance();
        // Before anything is saved, the history is null rather than an empty list.
        assertNull(cache.getSearchHistory());

        cache.saveSearchHistory(Arrays.asList("斗罗", "三体"));
        List<String> history = cache.getSearchHistory();
        assertEquals(Arrays.asList("斗罗", "三体"), history);
        // Callers edit the returned list in place before saving it back.
        history.add(0, "凡人");
        cache.saveSearchHistory(history);
        assertEquals(Arrays.asList("凡人", "斗罗", "三体"), cache.getSearchHistory());
    }
}
