/*
 * Checks the bookshelf singleton. A book is added once per id, the list puts the latest addition
 * first, isCollected looks a book up by id, and remove takes it off so that the same id can be
 * added again.
 */
package com.telrinor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrinor.bean.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsManagerTest {

    /**
     * Builds a Book holding only an id and a name, the two fields these checks read.
     */
    private static Book book(String id, String name) {
        Book book = new Book();
        book.setId(id);
        book.setName(name);
        return book;
    }

    @Test
    public void booksAreAddedOnceAndRemovedById() {
        CollectionsManager shelf = CollectionsManager.getInstance();
        assertNull(shelf.getCollectionList());
        assertFalse(shelf.isCollected("1"));

        assertTrue(shelf.add(book("1", "一")));
        assertTrue(shelf.add(book("2", "二")));
        // A second add with an id already on the shelf returns false and leaves two books.
        assertFalse(shelf.add(book("1", "一")));

        List<Book> books = shelf.getCollectionList();
        assertEquals(2, books.size());
        // The book added last comes first, so "2" is at index 0 and "一" at index 1.
        assertEquals("2", books.get(0).getId());
        assertEquals("一", books.get(1).getName());
        assertTrue(shelf.isCollected("1"));

        shelf.remove("1");
        assertFalse(shelf.isCollected("1"));
        assertTrue(shelf.isCollected("2"));
        assertEquals(1, shelf.getCollectionList().size());
        assertTrue(shelf.add(book("1", "一")));
    }
}
