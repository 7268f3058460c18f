/*
 * Drives the practice flow from chapter select into the quiz screens, for one chapter and for all
 * chapters. It checks the pending counts, the rows marked done, wrongbox logging, and the reset
 * and all-done dialogs. choose picks the type and then the chapter, and startQuiz builds a fresh
 * User before that. The two helper loops either answer every pending question right or miss
 * questions until the first one comes back.
 */
package com.example.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	/**
	 * startQuiz swaps in a new one before each quiz.
	 */
	User user=new User();

	/**
	 * Opens chapter select and picks the single type before the chapter, the order that leaves
	 * Start enabled.
	 */
	private void choose(String chapter) {
		user.click("开始练习");
		user.click("   请选择题型");
		user.click("单选题");
		user.click("   请选择章节");
		user.click(chapter);
	}

	/**
	 * Answers every pending question right: each marks its row done and drops the count, and a
	 * four-answer question hides the fifth button; after the last, the dialog leads to chapter select,
	 * also when the device turns before it.
	 */
	private void answerAllRight(int pending) {
		for(int rest=pending;rest>0;rest--){
			assertEquals("   剩余题目  "+rest, user.shown(R.id.textView2));
			String question=user.shown(R.id.textView1);
			// A question whose a5 is empty must show four answer buttons and any other must show
			// five; ids 1 to 5 are the answer numbers.
			assertEquals(user.count("select * from smlk where q=? and a5=?", question, "")==1?4:5, shownAnswers());
			user.click(user.answer(true));
			assertEquals(1, user.count("select * from smlk where q=? and times=?", question, "3"));
			// Made again after the last question, the screen still leads on to the dialog.
			if(rest==1)
				user.rotate();
			user.click("下一题");
		}
		assertTrue(user.screen().contains("已经完成所有题目"));
		user.click("确定");
		assertEquals(ChapterSelectActivity.class, user.activity.getClass());
	}

	/**
	 * Answers wrong until the first question shows again and misses it once more: each miss shows
	 * the right answer and keeps the count, next shows another question, and wrongbox logs each
	 * question once.
	 */
	private void missUntilRepeat(int pending) {
		Set<String> missed=new HashSet<String>();
		String first=user.shown(R.id.textView1),question;
		do{
			question=user.shown(R.id.textView1);
			missed.add(question);
			user.click(user.answer(false));
			assertTrue(user.rightMarked());
			assertEquals("   剩余题目  "+pending, user.shown(R.id.textView2));
			user.click("下一题");
			// Next must bring a different question each time.
			assertFalse(question.equals(user.shown(R.id.textView1)));
		}while(!first.equals(user.shown(R.id.textView1)));
		user.click(user.answer(false));
		// wrongbox holds one row per distinct question missed, even though the first question was
		// missed twice.
		assertEquals(missed.size(), user.count("select * from wrongbox"));
	}

	@Test
	public void chapterSelectEnablesStartOnlyOnceAChapterIsChosen() {
		choose("第三章");
		assertEquals("ChapterSelectActivity | 单选题 | 第三章 | 返回 | 开始", user.screen());
		// Chapter 3, from the third list entry, is copied into the application's chapter field.
		assertEquals(3, ((Applications)user.app).chapter);
		// Choosing the type again clears the chapter and disables Start.
		user.click("单选题");
		user.click("单选题");
		assertEquals("ChapterSelectActivity | 单选题 |    请选择章节 | 返回 | (开始)", user.screen());
		user.click("返回");
		assertEquals(MainActivity.class, user.activity.getClass());
	}

	/**
	 * Starts the app again and opens the quiz for this chapter.
	 */
	private void startQuiz(String chapter, Class<?> screen) {
		user=new User();
		choose(chapter);
		user.click("开始");
		assertEquals(screen, user.activity.getClass());
	}

	@Test
	public void chapterQuizTakesThatChaptersQuestions() {
		startQuiz("第三章", Sub.class);
		missUntilRepeat(3);
		startQuiz("第三章", Sub.class);
		answerAllRight(3);
		// All three rows of chapter 3 end up done.
		assertEquals(3, user.count("select * from smlk where kinds=? and times=?", "3", "3"));
	}

	@Test
	public void allChaptersQuizTakesEveryQuestion() {
		startQuiz("全部章节", QuizActivity.class);
		missUntilRepeat(30);
		startQuiz("全部章节", QuizActivity.class);
		answerAllRight(30);
	}

	@Test
	public void finishedChapterOffersResetAndAllDoneShowsNotice() {
		// Marks all of chapter 3 done so that Start offers the reset dialog.
		user.db.execSQL("update smlk set times=? where kinds=?", new Object[]{"3", "3"});
		choose("第三章");
		user.click("开始");
		assertTrue(user.screen().contains("本科目已经完成，是否重置"));
		user.click("取消");
		assertEquals(0, user.count("select * from smlk where kinds=? and times=?", "3", "2"));
		user.click("开始");
		user.click("确定");
		assertEquals(3, user.count("select * from smlk where kinds=? and times=?", "3", "2"));
		assertEquals(Sub.class, user.activity.getClass());

		user=new User();
		// With every row done, the all-chapters path shows the info dialog and stays on the
		// screen.
		user.db.execSQL("update smlk set times=?", new Object[]{"3"});
		choose("全部章节");
		user.click("开始");
		assertTrue(user.screen().contains("已经完成本类别所有单选题"));
		user.click("确定");
		assertEquals("ChapterSelectActivity | 单选题 | 全部章节 | 返回 | 开始", user.screen());
	}

	/**
	 * Counts the shown answer buttons through their answer-number ids 1 to 5.
	 */
	private int shownAnswers() {
		int shown=0;
		for(int i=1;i<6;i++)
			if(user.activity.findViewById(i).isShown())
				shown++;
		return shown;
	}
}
