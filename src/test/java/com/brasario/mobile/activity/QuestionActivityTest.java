/*
 * Exercises the quiz screen across three themes. A single-choice question moves on after one tap,
 * while a multiple-choice question needs a selection and then a press of the result button. The
 * last answer shows a result text and turns the button into a share action. The start helper
 * builds a quiz from a theme id and name and waits for its first question; options taps rows, and
 * shows waits for a given text in the question title. The shown controller is the only state the
 * helpers share: start tears down the previous quiz, and the @After hook tears down the last one.
 */
package com.brasario.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/**
	 * Controller of the quiz now on screen; null before the first start, and replaced by each
	 * start.
	 */
	private ActivityController<QuestionActivity> shown;

	/** The user leaves the quiz on screen; its onDestroy resets the quiz state. */
	@After
	public void leave() {
		if (shown != null) {
			shown.pause().stop().destroy();
		}
	}

	private QuestionActivity start(String themeId, String name, String first) throws Exception {
		// The previous quiz must be destroyed first so that, through its onDestroy, the next quiz
		// starts from reset quiz state.
		leave();
		Intent intent = new Intent().putExtra("theme_id", themeId).putExtra("theme_name", name);
		shown = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
		QuestionActivity quiz = shown.get();
		shows(quiz, first);
		assertEquals(name, quiz.title.getText().toString());
		return quiz;
	}

	/** Waits until the quiz shows text (a question, the feedback or the result). */
	private static void shows(final QuestionActivity quiz, final String text) throws Exception {
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return quiz.option_Title.getText().toString().equals(text);
			}
		});
		// Once the expected text appears, the loading indicator must already be hidden.
		assertEquals(View.GONE, quiz.loading.getVisibility());
	}

	private static ListView options(QuestionActivity quiz, int... taps) {
		ListView list = (ListView) quiz.findViewById(android.R.id.list);
		for (int i : taps) {
			// Each position is a separate click, so the same position given twice selects it and
			// then clears it again.
			list.performItemClick(null, i, i);
		}
		return list;
	}

	@Test
	public void singleChoiceAdvancesOnATapMultipleChoiceIsSubmittedAndTheEndShares() throws Exception {
		QuestionActivity quiz = start("1", "创业方式测试", "你每天能投入多少时间经营店铺？");
		ListView list = options(quiz);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("只有业余时间", ((TextView) row.findViewById(R.id.txt_city)).getText().toString());
		assertEquals(View.GONE, quiz.btn_Result.getVisibility());

		// One tap is enough for a single-choice question; the result button is not pressed.
		options(quiz, 0);
		shows(quiz, "你更喜欢哪种经营方式？");
		assertEquals(2, list.getCount());
		options(quiz, 1);
		shows(quiz, "你能接受多长的回本周期？");
		options(quiz, 0);
		shows(quiz, "你偏稳健，建议选择投资小、回本快的小吃或饮品项目。");
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, quiz.btn_Result.getVisibility());

		quiz = start("2", "创业财商测试", "你有哪些创业资源？（可多选）");
		assertEquals("我选择好了!", quiz.btn_Result.getText().toString());
		quiz.btn_Result.performClick();
		// Pressing the result button with nothing selected only shows a toast, and the question
		// stays.
		assertEquals("你没有选中任何选项!", ShadowToast.getTextOfLatestToast());

		// 3 + 2 + 3
		options(quiz, 0, 1, 2);
		quiz.btn_Result.performClick();
		shows(quiz, "你看重项目的哪些方面？（可多选）");
		// the same selection again is no choice
		quiz.btn_Result.performClick();
		// Two toasts in total means this press raised the empty-selection toast again and did not
		// advance.
		assertEquals(2, ShadowToast.shownToastCount());

		// + 3 + 2, and a second tap takes the 2 back: 11
		options(quiz, 1, 0, 0);
		quiz.btn_Result.performClick();
		// Adding 3 + 2 + 3 from the first question and 3 from the second gives the score of 11
		// that leads to this result text.
		shows(quiz, "财商良好：你懂得利用资源，可以选择中等投资的项目。");
		assertEquals("分享", quiz.btn_Result.getText().toString());
		quiz.btn_Result.performClick();
		// Share offers a list dialog of three targets, with Sina Weibo first.
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(3, items.length);
		assertEquals("新浪微博", items[0]);
	}

	@Test
	public void aSubmitAfterSingleChoiceAnswersStillNeedsASelection() throws Exception {
		QuestionActivity quiz = start("3", "创业心态测试", "你创业最看重什么？（可多选）");
		options(quiz, 1);
		quiz.btn_Result.performClick();
		shows(quiz, "遇到亏损你会怎么做？");
		options(quiz, 0);
		shows(quiz, "你愿意为创业放弃什么？（可多选）");
		// the single-choice answer is no selection here
		quiz.btn_Result.performClick();
		assertEquals("你没有选中任何选项!", ShadowToast.getTextOfLatestToast());
		// After settling, the title still shows the same question, so the refused submit did not
		// advance.
		Harness.settle();
		assertEquals("你愿意为创业放弃什么？（可多选）", quiz.option_Title.getText().toString());

		// 3 + 3 + 3 + 2, shown after the last single-choice answer
		options(quiz, 0);
		quiz.btn_Result.performClick();
		shows(quiz, "你希望多久开出第一家店？");
		options(quiz, 1);
		// The result appears directly after the last single-choice tap, without a press of the
		// result button.
		shows(quiz, "心态积极：你敢闯敢拼，准备好资金就可以起步。");
	}
}
