/*
 * Reviews the questions logged in wrongbox. onCreate loads each logged number's question, answers
 * and right answer from smlk into parallel arrays, then shows a random one with its five answers
 * rotated by a random offset. Each answer button's id is set to the answer number it shows, so a
 * click is judged by comparing that id with the right answer. A right pick deletes the question
 * from wrongbox and moves the last live entry into its slot, shrinking count; a wrong pick only
 * highlights the right answer. Next draws another live question, and clearing the last one opens a
 * dialog that empties wrongbox and goes to ResultActivity.
 */
package com.example.exam;

import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * Review screen for questions listed in wrongbox; each number points to a row of smlk.
 */
public class WrongAnswerActivity extends Activity {
/**
 * Slot 0 is unused; slots 1 to 5 are the answer buttons.
 */
Button[] button=new Button[6];
/**
 * Indexes: 0 left_out, 1 right_out, 2 click2, 3 left_in, 4 right_in.
 */
Animation[] anim=new Animation[5];
Button buttonTop,buttonBottom;
/**
 * Frame image that is set green or red and blinked with bganim after each pick.
 */
ImageView frame;
AlertDialog dialog;
SQLiteDatabase db;
/**
 * False on every new instance, so the entry animations run each time onCreate runs, including
 * after a rotation.
 */
boolean opened;
/**
 * count shrinks with each right answer and bounds the live part of the arrays.
 */
int questionchoose,answerchoose,count;//分别表示题号，答案，总题目数量
/**
 * Number of the question just cleared, as text, for the wrongbox delete.
 */
String currentNumber;
Animation bganim;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	anim[0]=AnimationUtils.loadAnimation(this, R.anim.left_out);
	anim[1]=AnimationUtils.loadAnimation(this, R.anim.right_out);
	anim[2]=AnimationUtils.loadAnimation(this, R.anim.click2);
	anim[3]=AnimationUtils.loadAnimation(this, R.anim.left_in);
	anim[4]=AnimationUtils.loadAnimation(this, R.anim.right_in);
	bganim=AnimationUtils.loadAnimation(this, R.anim.blink);
	frame=(ImageView)findViewById(R.id.imageView1);
	button[1]=(Button)findViewById(R.id.button1);
	button[2]=(Button)findViewById(R.id.button2);
	button[3]=(Button)findViewById(R.id.button3);
	button[4]=(Button)findViewById(R.id.button4);
	button[5]=(Button)findViewById(R.id.button5);
	final Button backButton=(Button)findViewById(R.id.button6);
	final Button nextButton=(Button)findViewById(R.id.button7);
	final TextView questionText=(TextView)findViewById(R.id.textView1);
	// Shows the live count and is updated after every right pick.
	final TextView remainingText=(TextView)findViewById(R.id.textView2);
	db=openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);
	// Both tables are read whole; smlk is read in its default row order, which the 1-based
	// position lookup below relies on.
	Cursor wrongCursor=db.query("wrongbox", null, null, null, null, null, null, null);
	Cursor questionCursor=db.query("smlk", null, null, null, null, null, null, null);
	count=wrongCursor.getCount();
	remainingText.setText("   剩余题目  "+count);
	// Sized to the starting count; as questions are cleared only entries 0 to count-1 stay live.
	final int[] wbnumber=new int[count];/*存放错题本题目的number*/
	final String[] wbq=new String[count];/*查询错题本题目的问题，先赋值给wbq，再把wbq换掉，最终得到wbq*/
	final String[][] wba=new String[count][6];/*存放所有错题本答案，先赋值给wba，再把wba换掉，最终得到wba*/
	final int[] wbr=new int[count];/*存放正确答案序号，
	先赋值给wbr，再把wbr换掉，最终得到wbr*/
	if(opened==false){
		opened=true;
		questionText.startAnimation(anim[3]);
		button[1].startAnimation(anim[4]);
		button[2].startAnimation(anim[3]);
		button[3].startAnimation(anim[4]);
		button[4].startAnimation(anim[3]);
		button[5].startAnimation(anim[4]);
		nextButton.startAnimation(anim[4]);
		anim[3].setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// anim[3] is shared by several buttons; clearing after it ends leaves them in
				// their final place.
				button[1].clearAnimation();
				button[2].clearAnimation();
				button[3].clearAnimation();
				button[4].clearAnimation();
				button[5].clearAnimation();
			}
		});
		}
	// Loads slot i from wrongbox row i; after this the handlers use only the arrays, so deleting
	// rows does not reshuffle them.
	for(int i=0;i<count;i++){
		wrongCursor.moveToPosition(i);
		wbnumber[i]=wrongCursor.getInt(wrongCursor.getColumnIndex("number"));/*方法取得一维数组wbnumber*/
		// number is taken as a 1-based row position in smlk, e.g. number 7 reads position 6.
		questionCursor.moveToPosition(wbnumber[i]-1);
		wbq[i]=questionCursor.getString(questionCursor.getColumnIndex("q"));/*把查询得到的问题wbq赋值（再赋回）给wbq，可能会换很多遍*/
		wbr[i]=questionCursor.getInt(questionCursor.getColumnIndex("right"));
		for(int j=1;j<6;j++){
			// Columns a1 to a5 land in indexes 1 to 5 to match answer numbers.
			wba[i][j]=questionCursor.getString(questionCursor.getColumnIndex("a"+j));
		}
	}
	wrongCursor.close();
	questionCursor.close();
	// An empty wrongbox, as when the screen is made again after the last question, shows none.
	if(count!=0){
	// With count 3, a random value below 1 times 3 truncates to 0, 1 or 2, which is always a live
	// slot.
	questionchoose=(int)(Math.random()*(count));/*从错题本中随机抽取是第（questionchoose+1）行的数据*/
	// Start offset 1 to 5; with answerchoose 4 the buttons show answers 4, 5, 1, 2, 3.
	answerchoose=(int)(Math.random()*5+1);/*在所有错题中随机挑选答案*/
	questionText.setText(wbq[questionchoose]);
	for(int i=1;i<6;i++){
		if(answerchoose>5){answerchoose-=5;}
		button[i].setText(wba[questionchoose][answerchoose]);
		// The id becomes the answer number, so findViewById(5) finds the button holding answer 5
		// and the id can be compared with right.
		button[i].setId(answerchoose);
		answerchoose++;
	}
	// An empty fifth answer means a four-choice question, so its button is hidden.
	if(wba[questionchoose][5].length()==0){findViewById(5).setVisibility(View.GONE);}
	}
	else for(int i=1;i<6;i++)button[i].setEnabled(false);
	OnClickListener choose=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One pick per question; Next becomes the only way on.
			for(int i=1;i<6;i++){
				button[i].setEnabled(false);
			}
			nextButton.setEnabled(true);
			// v.getId() is the answer number set during the rotation, so this compares it with the
			// question's right column.
			if(v.getId()==wbr[questionchoose]){
					frame.setImageResource(R.drawable.green_frame);
					frame.startAnimation(bganim);
					currentNumber=String.valueOf(wbnumber[questionchoose]);
					// A correct answer removes the question from wrongbox.
					db.delete("wrongbox", "number=?", new String[]{currentNumber});
					// The last live entry moves into slot questionchoose before count drops; with
					// count 5 and questionchoose 1, entry 4 moves to 1 and 0 to 3 stay live.
					wbnumber[questionchoose]=wbnumber[count-1];
					wbq[questionchoose]=wbq[count-1];
					wbr[questionchoose]=wbr[count-1];
					for(int i=1;i<6;i++)
						{wba[questionchoose][i]=wba[count-1][i];
					}
					// count drops only after the copy, so slot count-1 still held the moved entry
					// while it was copied.
					count--;
					remainingText.setText("   剩余题目  "+count);
					// At zero the finish dialog opens; it is kept in the field so Next can show it
					// again.
					if(count==0){
						dialog = new AlertDialog.Builder(WrongAnswerActivity.this).create();
						dialog.show();
						dialog.getWindow().setContentView(R.layout.rewrite);
						TextView text = (TextView) dialog.getWindow().findViewById(R.id.textView1);
						text.setText("已经完成所有错题");
						dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Clears the whole wrongbox before returning.
								db.delete("wrongbox", null, null);
								db.close();
								Intent back=new Intent();
								back.setClass(WrongAnswerActivity.this, ResultActivity.class);
								startActivity(back);
								WrongAnswerActivity.this.finish();
								dialog.dismiss();/*关闭对话框*/
							}
						});
					}
					for(int i=1;i<6;i++){
						// Marks the picked button and hides the other answers.
						if(findViewById(v.getId())==button[i])
						{v.setBackgroundResource(R.drawable.btnright);}
						else if(button[i].getVisibility()==View.VISIBLE){button[i].setVisibility(View.INVISIBLE);}
					}
					
				}
			else {
					// A wrong pick leaves wrongbox and count unchanged; Next then shows another
					// question.
					frame.setImageResource(R.drawable.red_frame);
					frame.startAnimation(bganim);
					for(int i=1;i<6;i++){
						// Marks the button holding the right answer.
						if(button[i] == findViewById(wbr[questionchoose]))
							button[i]. setBackgroundResource(R.drawable.btnright);}
					
					if(wba[questionchoose][5].length()==0){findViewById(5).setVisibility(View.GONE);}
				}
			}
	};
	for(int i=1;i<6;i++){
		button[i].setOnClickListener(choose);
	}
	// Next restores all buttons, draws another live question, reopens answering and disables
	// itself.
	OnClickListener next=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// With every question cleared, the finish dialog closed by the back key shows again.
			if(count==0){dialog.show();return;}
			// Undoes the previous question's hiding and highlighting.
			for(int i=1;i<6;i++){button[i].setVisibility(View.VISIBLE);
				button[i].setBackgroundResource(R.drawable.btn);}
			// With more than one live entry a new slot is drawn; with one left, slot 0 is shown
			// again because it is the only live entry.
			if(count!=1){
				int[] numberExtraction=new int[1];
				for(int i=0;i<1;i++){
				// With count 2 and questionchoose 1, only a draw of 0 ends the loop.
				numberExtraction[i]=(int)(Math.random()*count);/*从现在剩余的错题中随机抽取是第（questionchoose+1）行的数据*//*生成的数组应该是从0到count-1*/
				// Stepping i back retries until a slot other than questionchoose is drawn.
				if(numberExtraction[i]==questionchoose){i--;}
				}	
				// The drawn slot becomes the current question for the click handler's check and
				// swap.
				questionchoose=numberExtraction[0];
			answerchoose=(int)(Math.random()*5+1);/*在所有错题中随机挑选答案*/
			
			questionText.setText(wbq[questionchoose]);
			for(int i=1;i<6;i++){
				if(answerchoose>5){answerchoose-=5;}
				button[i].setText(wba[questionchoose][answerchoose]);
				button[i].setId(answerchoose);
				answerchoose++;
			}
			if(wba[questionchoose][5].length()==0){findViewById(5).setVisibility(View.GONE);}}
			else {
				// answerchoose is not redrawn here, so the rotation continues from the value the
				// previous rotation left.
				questionchoose=0;
				questionText.setText(wbq[questionchoose]);
				for(int i=1;i<6;i++){
					if(answerchoose>5){answerchoose-=5;}
					button[i].setText(wba[questionchoose][answerchoose]);
					button[i].setId(answerchoose);
					answerchoose++;
				}
				if(wba[questionchoose][5].length()==0){findViewById(5).setVisibility(View.GONE);}
			}
			// Answers reopen and Next stays off until the next pick.
			for(int i=1;i<6;i++){
				button[i].setEnabled(true);
			}
			nextButton.setEnabled(false);
			
		}
	};
	nextButton.setOnClickListener(next);
	// Back plays the exit animations and goes to ResultActivity once the back button's click2
	// animation ends.
	OnClickListener backlistener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			questionText.startAnimation(anim[1]);
			button[1].startAnimation(anim[0]);
			button[2].startAnimation(anim[1]);
			button[3].startAnimation(anim[0]);
			button[4].startAnimation(anim[1]);
			button[5].startAnimation(anim[0]);
			backButton.startAnimation(anim[2]);
			nextButton.startAnimation(anim[1]);
			anim[2].setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Closed before leaving this screen.
					db.close();
					Intent back=new Intent();
					back.setClass(WrongAnswerActivity.this, ResultActivity.class);
					startActivity(back);
					WrongAnswerActivity.this.finish();
				}
			});
		}
	};
	backButton.setOnClickListener(backlistener);
}
// Also releases the database when the screen is left by the back key.
@Override
protected void onDestroy() {
	super.onDestroy();
	db.close();
}
}
