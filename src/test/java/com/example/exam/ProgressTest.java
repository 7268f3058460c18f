/*
 * Tests the progress screen and the wrong-answer review using seeded rows: done marks questions
 * finished, log adds them to wrongbox, bar reads the progress bar, and shows tells whether the
 * question on screen is a given number. The first test checks the shown share, the reset that
 * happens only on confirm, and the empty review notice. The second clears two logged questions in
 * both orders, then checks the finish dialog and the empty screen that follows.
 */
package com.example.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	User user=new User();

	private void done(String... numbers) {
		for(String number:numbers)
			user.db.execSQL("update smlk set times=? where number=?", new Object[]{"3", number});
	}

	private void log(String... numbers) {
		for(String number:numbers)
			user.db.execSQL("insert into wrongbox(number) values(?)", new Object[]{number});
	}

	private int bar() {
		return ((ProgressBar)user.activity.findViewById(R.id.progressBar1)).getProgress();
	}

	/**
	 * True when the text on screen matches the q column of the row with that number.
	 */
	private boolean shows(String number) {
		return user.count("select * from smlk where q=? and number=?", user.shown(R.id.textView1), number)==1;
	}

	@Test
	public void progressShowsTheShareDoneAndResetsOnlyOnConfirm() {
		done("1", "2", "3");
		log("2");
		user.click("刷题进度");
		assertEquals("0.13%", user.shown(R.id.textView2));
		user.click("重置进度");
		assertTrue(user.screen().contains("将会重置刷题进度"));
		// Cancel must leave both the done rows and the wrongbox row untouched.
		user.click("取消");
		assertEquals(3, user.count("select * from smlk where times=?", "3"));
		assertEquals(1, user.count("select * from wrongbox"));
		user.click("重置进度");
		user.click("确定");
		// Confirm clears the done marks and wrongbox together.
		assertEquals("0.00%", user.shown(R.id.textView2));
		assertEquals(0, user.count("select * from smlk where times=?", "3"));
		assertEquals(0, user.count("select * from wrongbox"));
		user.click("错题本");
		assertTrue(user.screen().contains("暂时没有错题"));
		user.click("确定");
		assertEquals(ResultActivity.class, user.activity.getClass());
		user.click("返回");
		assertEquals(MainActivity.class, user.activity.getClass());

		user=new User();
		user.db.execSQL("update smlk set times=?", new Object[]{"3"});
		user.click("刷题进度");
		assertEquals("1.33%", user.shown(R.id.textView2));
		assertEquals(1, bar());
	}

	@Test
	public void reviewShowsEachLoggedQuestionUntilAllAreRight() {
		// Questions 4 and 17 stand in slots 0 and 1; each round clears one of them first.
		String[][] orders={{"4", "17"}, {"17", "4"}};
		for(String[] order:orders){
			user=new User();
			log("4", "17");
			user.click("刷题进度");
			user.click("错题本");
			assertEquals(WrongAnswerActivity.class, user.activity.getClass());
			assertEquals("   剩余题目  2", user.shown(R.id.textView2));
			// The first question is random, so a miss and then Next bring order[0] up when it is
			// not shown; with two live entries, Next always switches to the other one.
			if(!shows(order[0])){
				user.click(user.answer(false));
				assertTrue(user.rightMarked());
				assertEquals(2, user.count("select * from wrongbox"));
				user.click("下一题");
			}
			assertTrue(shows(order[0]));
			user.click(user.answer(true));
			assertEquals("   剩余题目  1", user.shown(R.id.textView2));
			assertEquals(0, user.count("select * from wrongbox where number=?", order[0]));
			user.click("下一题");
			assertTrue(shows(order[1]));
			user.click(user.answer(true));
			assertTrue(user.screen().contains("已经完成所有错题"));
			// The back key closes the dialog and Next brings it back.
			user.back();
			user.click("下一题");
			assertTrue(user.screen().contains("已经完成所有错题"));
			user.click("确定");
			assertEquals(0, user.count("select * from wrongbox"));
			assertEquals(ResultActivity.class, user.activity.getClass());
		}
		// Made again with nothing left, the screen shows no question and goes back.
		log("4");
		user.click("错题本");
		user.click(user.answer(true));
		// Answering right deleted question 4 from wrongbox, so the screen made again by rotating
		// finds wrongbox empty.
		user.back();
		user.rotate();
		assertEquals("WrongAnswerActivity |    剩余题目  0 | 返回 | (下一题)", user.screen());
		user.click("返回");
		assertEquals(ResultActivity.class, user.activity.getClass());
	}
}
