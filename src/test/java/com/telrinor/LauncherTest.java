package com.telrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telrinor.bean.Book;
import com.telrinor.home.HomeActivty;
import com.telrinor.home.SexChoseActivity;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.until.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 1 and the launcher chain: first run through the intro and the channel choice, later runs straight home. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    @Before
    public void bus() {
        AppRun.newBus();
    }

    @Test
    public void firstRunGoesThroughIntroAndChannelChoiceToHome() {
        AppRun.open(Splash_MainActivity.class, new Intent());
        Activity intro = AppRun.follow(AppRun.nextStarted());
        assertEquals(SplashActivity.class, intro.getClass());

        AppRun.click(intro, R.id.tv_into);
        Activity choice = AppRun.follow(AppRun.nextStarted());
        assertEquals(SexChoseActivity.class, choice.getClass());

        AppRun.click(choice, R.id.img_girl);
        AppRun.click(choice, R.id.done);
        assertEquals(1, SharedPreferencesUtil.getInstance().getInt("sex", 0));
        assertEquals(HomeActivty.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterRunOpensHomeWhoseShelfShowsTheGuestsFirstBooksAfterARoundOfTheTabs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userDetails.xml", 0).edit().putInt("is_first", 1).commit();
        AppRun.open(Splash_MainActivity.class, new Intent());
        Intent next = AppRun.nextStarted();
        assertEquals(HomeActivty.class.getName(), next.getComponent().getClassName());

        Activity home = AppRun.follow(next);
        // round the tabs and back (书城 → 书架 → 我的 → 书城 → 书架); each page keeps its content
        for (int tab : new int[] {R.id.tab1, R.id.tab4, R.id.tab2, R.id.tab1}) {
            AppRun.click(home, tab);
        }
        // the guest's shelf is seeded with the stand-in's random picks (rand_books, rand=5)
        List<Book> shelf = CollectionsManager.getInstance().getCollectionList();
        assertEquals(5, shelf.size());
        // the screen has room for the first rows under the reading-now card
        List<String> texts = AppRun.texts(home);
        int shown = 0;
        for (Book book : shelf) {
            shown += texts.contains(book.getName()) ? 1 : 0;
        }
        assertTrue(texts.toString(), shown >= 3);
    }
}
