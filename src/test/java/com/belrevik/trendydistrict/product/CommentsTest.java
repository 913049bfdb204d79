/*
 * Drives the full-comment screen for a topic. The helpers start that screen by topic id, read the
 * rows of its comment container, type into its input and send, and tap a row's comment to see
 * whether a delete popup opened. The first test goes from the product detail screen, through a
 * login, into the comment screen and back. It checks that posts, quoted replies and deletes reach
 * both the rows and the server's comments table. The second test checks that the popup on a reply
 * to the user's own comment deletes nothing. The field all must be set by all(int) or by start
 * before row, rows, send or tap runs.
 */
package com.belrevik.trendydistrict.product;

import static com.belrevik.trendydistrict.product.ProductDetailTest.clicked;
import static com.belrevik.trendydistrict.product.ProductDetailTest.comments;
import static com.belrevik.trendydistrict.product.ProductDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belrevik.trendydistrict.AllReplayCommentActivity;
import com.belrevik.trendydistrict.AppTestCase;
import com.belrevik.trendydistrict.LoginActivity;
import com.belrevik.trendydistrict.ProductDetailActivity;
import com.belrevik.trendydistrict.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class CommentsTest extends AppTestCase {

	/**
	 * The screen that row, rows, send and tap act on.
	 */
	private AllReplayCommentActivity all;

	private AllReplayCommentActivity all(int topicid) {
		// Assigns the field as well as returning the screen, so the helpers below act on it.
		return all = start(AllReplayCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllReplayCommentActivity.class).putExtra("topicid", topicid));
	}

	private View row(int i) {
		// Row i of the comment container, counted from the top; the tests show that a new comment
		// lands at index 0.
		return ((ViewGroup) all.findViewById(R.id.allcommentreplay_contains)).getChildAt(i);
	}

	private int rows() {
		return ((ViewGroup) all.findViewById(R.id.allcommentreplay_contains)).getChildCount();
	}

	private void send(String text) {
		((EditText) all.findViewById(R.id.commentrelay_input)).setText(text);
		// The input is filled before the click, so send reads this text.
		all.findViewById(R.id.commentrelay_send).performClick();
		// The caller's toast and row checks run only after this wait.
		waitForAnswers();
	}

	/** Taps the row's comment; returns the popup it opened, or null. */
	private PopupWindow tap(int i) {
		row(i).findViewById(R.id.producedetail_first_replay).performClick();
		// getLatestPopupWindow can return a popup left over from an earlier tap, so only one still
		// showing counts; one that is dismissed or absent gives null.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop != null && pop.isShowing() ? pop : null;
	}

	@Test
	public void postAReplyDeleteOnesOwnAndTheDetailFollows() {
		// Five older comments by user 2 join topic 2's seed, giving the 8 rows the comment screen
		// lists below.
		comments(2, 5);
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("topicid", 2));
		ProductDetailActivity d = c.setup().visible().get();
		waitForAnswers();
		// Before logIn, the reply button leads to LoginActivity instead of the comment screen.
		assertEquals(LoginActivity.class.getName(), clicked(d, R.id.product_detail_replay).getComponent().getClassName());
		logIn(2);
		d.findViewById(R.id.productdetail_more_replay).performClick();
		waitForAnswers();
		// Robolectric only records the intent the reply button fires, so that intent is started by
		// hand.
		all = start(AllReplayCommentActivity.class, clicked(d, R.id.product_detail_replay));
		assertEquals(8, rows());
		assertEquals("活动价已经很低了", text(row(0), R.id.productdetail_comment_message));

		// A blank message is refused with a toast and adds no row; the count moves from 8 to 9
		// only after the real message.
		send(" ");
		assertEquals("请输入要评论的内容", ShadowToast.getTextOfLatestToast());
		send("还有货吗");
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(9, rows());
		assertEquals("还有货吗", text(row(0), R.id.productdetail_comment_message));
		// A new top-level comment keeps its quoted-reply block hidden.
		assertEquals(View.GONE, row(0).findViewById(R.id.producedetail_second_replay).getVisibility());

		// a reply to another's comment quotes it
		assertNull(tap(3));
		assertEquals("回复：潮人小明", ((EditText) all.findViewById(R.id.commentrelay_input)).getHint().toString());
		send("有的，刚买");
		// The reply lands at row 0 with the quoted comment's text and author filled in.
		assertEquals("价格还能再低点吗", text(row(0), R.id.productdetail_comment_second_message));
		assertEquals("潮人小明", text(row(0), R.id.productdetail_comment_second_name));

		// one's own: the popup deletes it
		tap(0).getContentView().findViewById(R.id.pop_delete).performClick();
		waitForAnswers();
		assertEquals(9, rows());
		assertEquals("还有货吗", text(row(0), R.id.productdetail_comment_message));
		assertEquals(9, StandInServer.store().where("comments", "topic_id", 2).size());
		// a comment chosen after the delete is replied to
		assertNull(tap(3));
		send("包邮吗");
		assertEquals("价格还能再低点吗", text(row(0), R.id.productdetail_comment_second_message));

		// back on the detail: the count, and "see more" pages on from page 2
		c.pause().resume();
		waitForAnswers();
		assertEquals("10", text(d, R.id.productdetail_comments_numbers));
		d.findViewById(R.id.productdetail_more_replay).performClick();
		waitForAnswers();
		assertEquals(10, ((ViewGroup) d.findViewById(R.id.productdetail_comment_contain)).getChildCount());
	}

	@Test
	public void theDeletePopupOnAReplyToOnesCommentDeletesNothing() {
		// User 1 opens topic 2, whose top row is a reply to user 1's comment, so a popup appears
		// on it.
		logIn(1);
		all(2);
		PopupWindow pop = tap(0);
		assertNotNull(pop);
		pop.getContentView().findViewById(R.id.pop_delete).performClick();
		waitForAnswers();
		// The delete click leaves all 3 rows on screen and the stored comment with uniqueid 5.
		assertEquals(3, rows());
		assertEquals("活动价已经很低了", text(row(0), R.id.productdetail_comment_message));
		assertNotNull(StandInServer.store().find("comments", "uniqueid", 5));
	}
}
