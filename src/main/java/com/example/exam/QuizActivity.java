/*
 * Runs a multiple-choice drill over rows of the smlk table whose times column is "2", holding up
 * to 20 of them at once in the parallel arrays box, question, answer, right and times, indexed by
 * slot. choose20 fills the slots when the screen opens. display puts a random slot on screen with
 * its answers rotated onto five buttons, and the answer listener scores the click. A slot whose
 * counter rises above zero has its row written back with times "3" and is refilled by
 * replaceQuestion, so questionCount shrinks as the pool empties, and misses are logged to the
 * wrongbox table. Next shows another slot or, once questionCount is 0, a finish dialog.
 */
package com.example.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class QuizActivity extends Activity {
	SQLiteDatabase db;
	Intent back = new Intent();
	Cursor cursor;
	ImageView frame;
	String[] question = new String[20];
	/**
	 * Answers sit at indices 1 to 5 so that an answer index can double as the id of the button
	 * showing it; index 0 is unused.
	 */
	String[][] answer = new String[20][6];
	/**
	 * Answer index of the correct choice, compared with the id of the clicked button.
	 */
	int[] right = new int[20];
	/**
	 * Row number held in each slot, written back to the database on retirement and scanned to
	 * avoid loading a row twice.
	 */
	int[] box= new int[20];
	int[] times=new int[20];
	Button[] button=new Button[6];
	TextView questionText,remainingText;
	/**
	 * questionCount is the number of filled slots (at most 20) and rest is the full pool size
	 * shown to the user; temp and num are scratch values.
	 */
	int questionCount,display,rest,temp,num;
	int answerchoose,questionchoose;
	boolean opened;
	Animation []anim=new Animation[5];
	Animation bganim;
	Button nextButton;
	AlertDialog dialog;
	String currentBoxNumber;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Indices 0 and 1 slide views out, 2 is the press effect, and 3 and 4 slide views in; the
		// listeners below rely on these positions.
		anim[0]=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.left_out);
		anim[1]=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.right_out);
		anim[2]=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.click2);
		anim[3]=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.left_in);
		anim[4]=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.right_in);
		bganim=AnimationUtils.loadAnimation(QuizActivity.this, R.anim.blink);
		frame=(ImageView) findViewById(R.id.imageView1);
		button[1]=(Button) findViewById(R.id.button1);
		button[2]=(Button) findViewById(R.id.button2);
		button[3]=(Button) findViewById(R.id.button3);
		button[4]=(Button) findViewById(R.id.button4);
		button[5]=(Button) findViewById(R.id.button5);
		final Button backButton=(Button) findViewById(R.id.button6);
		remainingText=(TextView) findViewById(R.id.textView2);
		nextButton=(Button) findViewById(R.id.button7);
		questionText=(TextView) findViewById(R.id.textView1);
		db=openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);	
		// opened is false on every new instance, so the entry animation and the question load run
		// on each creation; choose20 sets it to true.
		if(opened==false){
			questionText.startAnimation(anim[3]);
			button[1].startAnimation(anim[4]);
			button[2].startAnimation(anim[3]);
			button[3].startAnimation(anim[4]);
			button[4].startAnimation(anim[3]);
			button[5].startAnimation(anim[4]);
		anim[3].setAnimationListener(new AnimationListener(){
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				button[1].clearAnimation();
				button[2].clearAnimation();
				button[3].clearAnimation();
				button[4].clearAnimation();
				button[5].clearAnimation();
			}
			
		});
		// Must be assigned before choose20, which reads this cursor and closes it.
		cursor=db.rawQuery("select * from smlk where times=?", new String[]{"2"});
		choose20();
		}
		remainingText.setText("   剩余题目  "+rest);
		// -1 matches no slot, so any slot may be shown first.
		if(questionCount!=0)display(-1);
		else{
			// Nothing is pending when the screen is made again after the last question, so the
			// answers stay off and Next leads to the finish dialog.
			for(int i=1;i<6;i++)button[i].setEnabled(false);
			nextButton.setEnabled(true);
		}
		OnClickListener choose=new OnClickListener(){
			public void onClick(View v) {
				int i;
				for(i=1;i<6;i++)
					button[i].setEnabled(false);
				// Taken before scoring because replaceQuestion writes this number back and may
				// overwrite box[questionchoose].
				currentBoxNumber=String.valueOf(box[questionchoose]);
				if(v.getId()==right[questionchoose]){
					times[questionchoose]++;
					frame.setImageResource(R.drawable.green_frame);
					frame.startAnimation(bganim);
					// A fresh slot has times 0, so one right answer makes it 1 and the slot is
					// retired and refilled at once.
					if(times[questionchoose]>0){
						times[questionchoose]=0;
						replaceQuestion(questionchoose);
					}
					for(i=1;i<6;i++)
					{
					// Only the clicked button stays, marked right; the others are hidden until
					// Next shows them again.
					if(QuizActivity.this.findViewById(v.getId())==button[i]){
					v.setBackgroundResource(R.drawable.btnright);
					}
					else if(button[i].getVisibility()==View.VISIBLE)
					button[i].setVisibility(View.INVISIBLE);
					}
				    }
				 else{
					 frame.setImageResource(R.drawable.red_frame);
					 frame.startAnimation(bganim);
					// The guard stops the counter at -1, so repeated misses log one wrongbox row,
					// and from -1 two right answers (to 0, then to 1) are needed to retire the
					// question.
					if(times[questionchoose]>-1){
					 	times[questionchoose]--;
						ContentValues values2 = new ContentValues();
						values2.put("number", currentBoxNumber);
						db.insert("wrongbox", "number", values2);
					}
					for(i=1;i<6;i++)
					{
						// display set each button's id to its answer index, so the correct index
						// finds the button showing the right answer.
						if(button[i]==QuizActivity.this.findViewById(right[questionchoose])){
							button[i].setBackgroundResource(R.drawable.btnright);
						}
					}
					if(answer[questionchoose][5].length()==0){
						QuizActivity.this.findViewById(5).setVisibility(View.GONE);
					}
				}
				// Next is enabled only after an answer, so a new question cannot be drawn
				// mid-answer.
				nextButton.setEnabled(true);
			}
		};
		for(int i=1;i<6;i++)
		button[i].setOnClickListener(choose);
		OnClickListener backlistener=new OnClickListener() {
			public void onClick(View v) {
				questionText.startAnimation(anim[1]);
				button[1].startAnimation(anim[0]);
				button[2].startAnimation(anim[1]);
				button[3].startAnimation(anim[0]);
				button[4].startAnimation(anim[1]);
				button[5].startAnimation(anim[0]);
				// Navigation waits for the back button's own press animation to end; its listener
				// is attached on each press.
				backButton.startAnimation(anim[2]);
				nextButton.startAnimation(anim[1]);
				anim[2].setAnimationListener(new AnimationListener(){
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {						
						db.close();
						
						back.setClass(QuizActivity.this, ChapterSelectActivity.class);
						startActivity(back);
					    QuizActivity.this.finish();
					}					
				});
			}
		};
		backButton.setOnClickListener(backlistener);
		OnClickListener next=new OnClickListener() {
			public void onClick(View v) {
				// questionCount reaches 0 only after replaceQuestion has used up every remaining
				// row. The finish dialog then offers a way back.
				if(questionCount!=0)
				{
					int i;
					// A right answer hid four buttons and an empty fifth answer may hide another,
					// so all five are restored first.
					for(i=1;i<6;i++){
						button[i].setVisibility(View.VISIBLE);
						button[i].setBackgroundResource(R.drawable.btn);						
					}
					// Passing the current slot stops display from showing the same slot twice in a
					// row while more than one slot remains.
					display(questionchoose);
					for(i=1;i<6;i++)
					button[i].setEnabled(true);
					nextButton.setEnabled(false);
				}
				else{
					dialog = new AlertDialog.Builder(QuizActivity.this).create();
					dialog.show();
					dialog.getWindow().setContentView(R.layout.rewrite);
					((TextView)dialog.getWindow().findViewById(R.id.textView1)).setText("已经完成所有题目");
					dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							db.close();
							Intent back=new Intent();
							back.setClass(QuizActivity.this,ChapterSelectActivity.class);
							startActivity(back);
							QuizActivity.this.finish();
							dialog.dismiss();
						}						
					});
				}
			}
		};
		nextButton.setOnClickListener(next);
	}

	// Picks a random question other than the last one and shuffles its answers onto the buttons
	private void display(int last) {
		int i;
		// With one slot the retry loop could never find a different index, so slot 0 is used
		// directly.
		if(questionCount==1){
			temp=0;
		}
		else{
		// A single pass that is repeated by i-- whenever the random slot equals last.
		for(i=0;i<1;i++)
		{
			temp=(int)(Math.random()*questionCount);
			if(last==temp){
				i--;
			}
		}
		}
		questionchoose=temp;
		questionText.setText(question[questionchoose]);
		// Picks a start from 1 to 5 and walks round from it: a start of 3 puts answers 3, 4, 5, 1,
		// 2 on buttons 1 to 5.
		answerchoose=(int)(Math.random()*5+1);
		for(i=1;i<6;i++){
			if(answerchoose>5)
				answerchoose-=5;
			button[i].setText(answer[questionchoose][answerchoose]);	
			// The click listener compares this id with right, and findViewById(5) finds the button
			// showing answer 5.
			button[i].setId(answerchoose);
			answerchoose++;
		}
		if(answer[questionchoose][5].length()==0){
			this.findViewById(5).setVisibility(View.GONE);
		}
	}
	// Marks the current question as done and refills its slot with a new one
	private void replaceQuestion(int index){
		// Times "3" removes the row from the pool that both this screen and the query below read.
		ContentValues values1 = new ContentValues();
		values1.put("times", "3");
		db.update("smlk", values1, "number=?", new String[]{currentBoxNumber});
		Cursor cursor=db.rawQuery("select * from smlk where times=?", new String[]{"2"});
		questionCount=cursor.getCount();
		rest=questionCount;
		remainingText.setText("   剩余题目  "+rest);
		// With 20 or more rows still pooled, the freed slot is refilled with a random row whose
		// number no other slot holds.
		if(questionCount>=20)
		{
			int i,j;
			for(i=1;i<2;i++)
			{				
				temp=(int)(Math.random()*questionCount);
				cursor.moveToPosition(temp);
				num = cursor.getInt(cursor.getColumnIndex("number"));
				for(j=0;j<20;j++)
					{
						if(box[j]==num){
							i--;
							// j=20 ends the scan and skips the j==19 fill, while i-- makes the
							// outer loop draw again.
							j=20;
						}
						if(j==19)
						{
							box[index]=num;
							question[index]=cursor.getString(cursor.getColumnIndex("q"));
						right[index] = cursor.getInt(cursor.getColumnIndex("right"));
						for (int k=1;k<6;k++)
							answer[index][k] = cursor.getString(cursor.getColumnIndex("a"+k));    
					}
				}
			}
			questionCount=20;
		}
		else{
				// The pool has just dropped by one, so the last filled slot is moved into the
				// freed one; if 13 rows were pooled and 12 remain, slot 12 moves and slots 0 to 11
				// stay in use.
				box[index]=box[questionCount];
				question[index]=question[questionCount];
				for(int i=1;i<6;i++)
				answer[index][i] = answer[questionCount][i];
				right[index] = right[questionCount];	
		}
		// The counter restarts for whatever question now sits in this slot.
		times[index]=0;
		cursor.close();
		}
	// Loads up to 20 distinct unanswered questions from the cursor
	private void choose20(){
		int i,j;
		questionCount=cursor.getCount();
		rest=questionCount;
		// With 20 or more rows, 20 distinct rows are drawn at random, drawing again when a number
		// is already stored.
		if(questionCount>=20)
		{
			for(i=0;i<20;i++)
			{
				temp=(int)(Math.random()*questionCount);
				cursor.moveToPosition(temp);
				num = cursor.getInt(cursor.getColumnIndex("number"));
				for(j=0;j<20;j++)
					{
						if(num==box[j])
						{
							i--;
							// j=21 ends the scan without reaching the j==19 store.
							j=21;
						}
						if(j==19){
							box[i]=num;
						}
					}
				if(box[i]==num){
				question[i]=cursor.getString(cursor.getColumnIndex("q"));
			for (int k=1;k<6;k++)
			answer[i][k] = cursor.getString(cursor.getColumnIndex("a"+k));    
			right[i] = cursor.getInt(cursor.getColumnIndex("right"));
				}
			}
			questionCount=20;
		}
		else
		{
			// With fewer than 20 rows, all of them are loaded in cursor order.
			for(i=0;i<questionCount;i++){
				cursor.moveToPosition(i);
				num = cursor.getInt(cursor.getColumnIndex("number"));
				box[i]=num;
				question[i]=cursor.getString(cursor.getColumnIndex("q"));
			    right[i] = cursor.getInt(cursor.getColumnIndex("right"));
				for (int k=1;k<6;k++)
				answer[i][k] = cursor.getString(cursor.getColumnIndex("a"+k));    
			}
		}
		opened=true;
		cursor.close();
	}
	// Also releases the database when the screen is left by the back key.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
