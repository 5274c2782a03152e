/*
 * Checks the message screens and the unread badge against the app's API. Accounts come from
 * AppRun.login and messages are raised with AppRun.post. counts() reads the server's unread
 * numbers, so each tap can be checked by what it cleared. page() picks a fragment out of
 * MyMesageAcitivity by its type, and the tests read that fragment's fields directly. A new AppRun
 * bus is made before each test.
 */
package com.telrinor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telrinor.AppRun;
import com.telrinor.R;
import com.telrinor.comment.CommentListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 60–62: official and interaction messages and the unread badge on 我的, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    @BeforeClass
    public static void api() {
        AppRun.server();
    }

    @org.junit.Before
    public void bus() {
        AppRun.newBus();
    }

    private static JsonObject counts(String token) {
        // The data object of u/0/message with type 2 holds the counts read here, under the keys
        // messages, likes and coments.
        return AppRun.get("u/0/message", "token", token, "type", "2").getAsJsonObject("data");
    }

    private static <T> T page(MyMesageAcitivity screen, Class<T> type) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type wins. When there is none, an AssertionError names the
            // missing type.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    private static MyMesageAcitivity messages() {
        return AppRun.open(MyMesageAcitivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMesageAcitivity.class));
    }

    @Test
    public void officialMessageTapMarksItReadAndOpensItsLink() {
        // Each test logs in with numbers of its own.
        String token = AppRun.login("13960000060");
        SysMessageFragment sys = page(messages(), SysMessageFragment.class);
        ListView list = sys.lv_list;
        assertEquals("用户协议更新", sys.message_list.get(0).getTitle());
        // Three official messages start out unread.
        assertEquals(3, counts(token).get("messages").getAsInt());

        // Tapping row 0 marks it read, taking the count from 3 to 2, and opens its link in
        // MessageWebActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.settle();
        Intent web = AppRun.nextStarted();
        assertEquals(MessageWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/v2/agreement"));
        assertEquals(2, counts(token).get("messages").getAsInt());

        list.performItemClick(list.getChildAt(1), 1, 1);
        AppRun.settle();
        // Row 1 has no link, so nothing starts, yet it is still marked read, taking the count from
        // 2 to 1.
        assertNull(AppRun.nextStarted());
        assertEquals(1, counts(token).get("messages").getAsInt());
    }

    @Test
    public void anothersReplyAndLikeShowAsInteractionMessagesAndOnTheMyBadge() {
        String other = AppRun.login("13960000061");
        String token = AppRun.login("13960000062");
        AppRun.post("book/collect", "token", token, "book_id", "2");
        int mine = AppRun.post("book/comment", "token", token, "book_id", "2", "content", "兵王归来好看")
                .getAsJsonObject("data").get("id").getAsInt();
        // parent_id makes the other account's comment a reply to this user's comment.
        AppRun.post("book/comment", "token", other, "book_id", "2", "parent_id", "" + mine, "content", "同感同感");
        // A like on the same comment follows, so this user has one reply and one like waiting.
        AppRun.post("book/comment_like", "token", other, "comment_id", "" + mine);

        // 我的: three unread official messages, one reply, one like
        HomeActivty home = AppRun.open(HomeActivty.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivty.class));
        assertEquals(View.VISIBLE, home.menu_fragment.tv_num.getVisibility());
        // The badge reads 5: three unread official messages, one reply and one like.
        assertEquals("5", home.menu_fragment.tv_num.getText().toString());

        MyMesageAcitivity screen = messages();
        PrivateMessageFragment talk = page(screen, PrivateMessageFragment.class);
        assertEquals("1", talk.tv_reply_num.getText().toString());
        assertEquals("1", talk.tv_zan_num.getText().toString());

        AppRun.click(screen, R.id.ll_my_comment);
        // ll_my_comment opens a list that holds the user's own comment.
        assertTrue(AppRun.texts(AppRun.follow(AppRun.nextStarted())).contains("兵王归来好看"));
        AppRun.click(screen, R.id.ll_reply);
        Activity replies = AppRun.follow(AppRun.nextStarted());
        assertTrue(AppRun.texts(replies).toString(), AppRun.texts(replies).contains("同感同感"));
        ListView list = replies.findViewById(R.id.lv_list);
        // Tapping a reply opens its thread in CommentListActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent thread = AppRun.nextStarted();
        assertEquals(CommentListActivity.class.getName(), thread.getComponent().getClassName());
        AppRun.click(screen, R.id.ll_zan);
        Activity likes = AppRun.follow(AppRun.nextStarted());
        assertTrue(AppRun.texts(likes).toString(), AppRun.texts(likes).contains("兵王归来好看"));

        // seen: the interaction counts are cleared at the stand-in
        assertEquals(0, counts(token).get("likes").getAsInt());
        assertEquals(0, counts(token).get("coments").getAsInt());
    }
}
