/*
 * Robolectric tests for the start screen and for setup: each start button opens its screen and
 * finishes the start screen, the about screen returns to start, and running the application's
 * onCreate again keeps existing progress and wrongbox rows.
 */
package com.example.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void startScreenOpensEachScreenAndClosesItself() {
		// Each pair is a start-screen button label and the simple name of the screen it must open.
		String[][] buttons={{"开始练习", "ChapterSelectActivity"}, {"刷题进度", "ResultActivity"}, {"关于", "AboutActivity"}};
		for(String[] button:buttons){
			User user=new User();
			Activity start=user.activity;
			assertEquals("MainActivity | 开始练习 | 刷题进度 | 关于", user.screen());
			user.click(button[0]);
			assertEquals(button[1], user.activity.getClass().getSimpleName());
			assertTrue(start.isFinishing());
		}
	}

	@Test
	public void aboutShowsItsTextAndBackReturnsToStart() {
		User user=new User();
		user.click("关于");
		assertTrue(user.screen().contains("单选题刷题"));
		user.click("返回");
		assertEquals(MainActivity.class, user.activity.getClass());
	}

	@Test
	public void laterStartKeepsProgressAndWrongAnswers() {
		User user=new User();
		// Question 1 is marked done and logged before the application setup runs again.
		user.db.execSQL("update smlk set times=? where number=?", new Object[]{"3", "1"});
		user.db.execSQL("insert into wrongbox(number) values(?)", new Object[]{"1"});
		user.app.onCreate();
		assertEquals(30, user.count("select * from smlk"));
		assertEquals(1, user.count("select * from smlk where times=?", "3"));
		assertEquals(1, user.count("select * from wrongbox"));
	}
}
