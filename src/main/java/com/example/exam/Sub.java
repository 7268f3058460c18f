/*
 * Runs a quiz over one chapter's questions that have not yet been answered right. onCreate reads
 * those rows, and choose20 copies up to 20 of them into the parallel arrays question, answer,
 * right and box, one slot index per question. display shows a random slot with its answers rotated
 * over five buttons whose ids become answer indexes. The shared answer listener checks the clicked
 * id, logs misses into wrongbox, and on a right answer lets replaceQuestion retire the slot. Next
 * shows another slot, or a finish dialog once none remain.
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

public class Sub extends Activity {
	TextView questionView,remainingView;//题目但选项在界面上的位置和显示剩余题目多少的位置
	SQLiteDatabase db;
	
	Cursor cursor;
	Intent back=new Intent();
	Animation[] anim;//题目变换、出现等动画
	Animation bganim;//主背景变化动画
	Button[] button;
	ImageView frame;//背景色彩图片
	String[] question=new String[20];//当前20道题目
	/**
	 * Column 0 is never filled; columns 1 to 5 hold the a1 to a5 fields.
	 */
	String[][] answer=new String[20][6];//20道对应题的答案
	int questionCount,num,rest,temp,questionchoose,answerchoose,right[]=new int[20],box[]=new int[20];//question:本轮题目数 num:取数据库的题目号 rest:剩余题目题号 temp:生成随机数所用临时量 questionchoose、answerchoose:生成随机选择题目和答案所用临时量  box[]:做题时临时存题目号  
	String kinds,currentNumber;//题目类型
	/**
	 * Per-slot counter between -1 and 1: a miss lowers it, a right answer raises it, and reaching
	 * 1 retires the question.
	 */
	int[] times=new int[20];//记录对应题的正误情况
	AlertDialog dialog;
	boolean opened;//是否已经生成这次的20道题
	public Sub(){anim=new Animation[5];button=new Button[6];}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//设置动画效果，通过动画效果给用户以提示
		anim[0]=AnimationUtils.loadAnimation(this, R.anim.left_out);
		anim[1]=AnimationUtils.loadAnimation(this, R.anim.right_out);
		anim[2]=AnimationUtils.loadAnimation(this, R.anim.click2);
		anim[3]=AnimationUtils.loadAnimation(this, R.anim.left_in);
		anim[4]=AnimationUtils.loadAnimation(this, R.anim.right_in);
		bganim=AnimationUtils.loadAnimation(this, R.anim.blink);
		//相关元素与程序建立联系
		frame=(ImageView)findViewById(R.id.imageView1);
		button[1]=(Button)findViewById(R.id.button1);
		button[2]=(Button)findViewById(R.id.button2);
		button[3]=(Button)findViewById(R.id.button3);
		button[4]=(Button)findViewById(R.id.button4);
		button[5]=(Button)findViewById(R.id.button5);
		final Button backButton=(Button)findViewById(R.id.button6);
		final Button nextButton=(Button)findViewById(R.id.button7);
		questionView=(TextView)findViewById(R.id.textView1);
		remainingView=(TextView)findViewById(R.id.textView2);
		if (opened==false){
			questionView.startAnimation(anim[3]);
			button[1].startAnimation(anim[4]);
			button[2].startAnimation(anim[3]);
			button[3].startAnimation(anim[4]);
			button[4].startAnimation(anim[3]);
			button[5].startAnimation(anim[4]);
			// When left_in ends, the animations of all five answer buttons are cleared, including
			// those still running right_in.
			anim[3].setAnimationListener(new AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					button[1].clearAnimation();
					button[2].clearAnimation();
					button[3].clearAnimation();
					button[4].clearAnimation();
					button[5].clearAnimation();
				}});
			kinds=String.valueOf(((Applications)getApplication()).chapter);
			db = openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);//打开相应的数据表
			// Rows with times 2 are the ones still to be answered right; replaceQuestion sets a
			// row to 3 once it is.
			cursor=db.rawQuery("select * from smlk where kinds=? and times=?", new String[]{kinds,"2"});
			questionCount=cursor.getCount();
			choose20();
		}
		remainingView.setText("   剩余题目  "+rest);
		
		if(questionCount!=0)display(-1);//直接显示题目。-1表示前驱题号
		else{
			// Nothing is pending when the screen is made again after the last question, so the
			// answers stay off and Next leads to the finish dialog.
			for(int i=1;i<6;i++)button[i].setEnabled(false);
			nextButton.setEnabled(true);
		}
		OnClickListener choose = new OnClickListener(){
			public void onClick(View v) {
				for(int i=1;i<6;i++)button[i].setEnabled(false);
				currentNumber=String.valueOf(box[questionchoose]);
				// display sets each answer button's id to the answer index it shows, so the id can
				// be compared with the stored right index.
				if(v.getId()==right[questionchoose]){
					times[questionchoose]=times[questionchoose]+1;
					frame.setImageResource(R.drawable.green_frame);
					frame.startAnimation(bganim);
					// From 0, one right answer retires the question; after a miss the counter is
					// -1, so the first right answer only brings it back to 0 and a second is
					// needed.
					if(times[questionchoose]>0){
						times[questionchoose]=0;
						replaceQuestion(questionchoose);
					}
					// findViewById returns the clicked button itself, so it turns green and every
					// other visible answer is hidden.
					for(int i=1;i<6;i++)
						if(findViewById(v.getId())==button[i])
							v.setBackgroundResource(R.drawable.btnright);
						else if(button[i].getVisibility()==View.VISIBLE)
							button[i].setVisibility(View.INVISIBLE);
				}
				else{
					frame.setImageResource(R.drawable.red_frame);
					frame.startAnimation(bganim);
					// A row goes into wrongbox only on the step from 0 to -1, so repeated misses
					// of the same question are logged once until it climbs back.
					if(times[questionchoose]>-1){
						times[questionchoose]=times[questionchoose]-1;
						ContentValues values2 = new ContentValues();
						values2.put("number",currentNumber );
						db.insert("wrongbox", "number", values2);
					}
					// The button whose id equals the right index is marked, showing the correct
					// answer after a miss.
					for(int i=1;i<6;i++)
						if(button[i]==findViewById(right[questionchoose]))
							button[i].setBackgroundResource(R.drawable.btnright);
					if(answer[questionchoose][5].length()==0)
						findViewById(5).setVisibility(View.GONE);
				}
				nextButton.setEnabled(true);
			}
		};
		for(int i=1;i<6;i++)
			button[i].setOnClickListener(choose);
		OnClickListener backlistener=new OnClickListener(){

			@Override
			public void onClick(View v) {
				questionView.startAnimation(anim[1]);
				button[1].startAnimation(anim[0]);
				button[2].startAnimation(anim[1]);
				button[3].startAnimation(anim[0]);
				button[4].startAnimation(anim[1]);
				button[5].startAnimation(anim[0]);
				backButton.startAnimation(anim[2]);
				nextButton.startAnimation(anim[1]);
				// The screen is left only when the back button's click animation ends, after the
				// exit animations have run alongside it.
				anim[2].setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						db.close();
						back.setClass(Sub.this, ChapterSelectActivity.class);
						startActivity(back);
						finish();
					}});
			}};
			backButton.setOnClickListener(backlistener);
			OnClickListener next=new OnClickListener(){

				@Override
				public void onClick(View v) {
					if (questionCount!=0){
						for(int i=1;i<6;i++){
							// Undo the hiding done after a right answer and by display for an
							// empty fifth answer.
							button[i].setVisibility(View.VISIBLE);
							button[i].setBackgroundResource(R.drawable.btn);
						}
						display(questionchoose);
						for(int i=1;i<6;i++)
							button[i].setEnabled(true);
						nextButton.setEnabled(false);
					}
					else{
						dialog=new AlertDialog.Builder(Sub.this).create();
						dialog.show();
						// show() comes first so that the rewrite layout replaces the content the
						// dialog builds when it is shown.
						dialog.getWindow().setContentView(R.layout.rewrite);
						((TextView)dialog.getWindow().findViewById(R.id.textView1)).setText("已经完成所有题目");
						dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								db.close();
								Intent back=new Intent();
								back.setClass(Sub.this, ChapterSelectActivity.class);
								startActivity(back);
								finish();
								dialog.dismiss();
							}});
					}
					
				}};
				nextButton.setOnClickListener(next);
	}
	private void display( final int previous) {
		// With one slot the retry loop below could never draw anything but the previous index, so
		// slot 0 is taken directly.
		if (questionCount==1)questionchoose=0;
		else
		for(int i=0;i<1;i++){
			//随机选择一个与前一题不同的题目
			questionchoose=(int)(Math.random()*questionCount);
			if(previous==questionchoose)i--;
		}
		questionView.setText(question[questionchoose]);
		// Picks a start index from 1 to 5 and rotates from there: a start of 4 puts answers 4, 5,
		// 1, 2, 3 on buttons 1 to 5, each button's id taking the same index.
		answerchoose=(int)(Math.random()*5+1);
		for(int i=1;i<6;i++){
			if(answerchoose>5)answerchoose-=5;
			button[i].setText(answer[questionchoose][answerchoose]);
			button[i].setId(answerchoose);
			answerchoose++;
		}
		if(answer[questionchoose][5].length()==0)
			findViewById(5).setVisibility(View.GONE);
	}
	/**
	 * Marks the answered row as times 3, counts the pool again, then refills slot i from the pool
	 * or overwrites it with the last slot.
	 */
	private void replaceQuestion(int i) {
		ContentValues values1 = new ContentValues();
		values1.put("times","3");
		db.update("smlk", values1, "number=?", new String[]{currentNumber});//置题目在数据库中已做对
		cursor=db.rawQuery("select * from smlk where kinds=? and times=?", new String[]{kinds,"2"});
		questionCount=cursor.getCount();
		rest=questionCount;
		remainingView.setText("   剩余题目  "+rest);
		// With at least 20 rows left, a random row whose number is not already in box is drawn; a
		// duplicate undoes j and draws again.
		if(rest>=20){
			for( int j=1;j<2;j++){
				temp=(int)(Math.random()*questionCount);
				cursor.moveToPosition(temp);
				num=cursor.getInt(cursor.getColumnIndex("number"));
				for(int k=0;k<20;k++){
					if(box[k]==num){j--;k=20;}
					if(k==19){
						box[i]=num;
						//随机选择另一道没做对过的题
						question[i]=cursor.getString(cursor.getColumnIndex("q"));
						right[i]=cursor.getInt(cursor.getColumnIndex("right"));
						for(int h=1;h<6;h++)answer[i][h]=cursor.getString(cursor.getColumnIndex("a"+h));
					}
				}
			}
			questionCount=20;
		}
		else{
			// With fewer than 20 left the count has just dropped by one, so the last filled slot
			// moves into i: with 12 slots and slot 4 answered, the count is 11 and slot 11 is
			// copied into slot 4, leaving slots 0 to 10 in use.
			box[i]=box[questionCount];
			question[i]=question[questionCount];
			for(int k=1;k<6;k++)answer[i][k]=answer[questionCount][k];
			right[i]=right[questionCount];
		}
		times[i]=0;
		cursor.close();
	}
	/**
	 * Fills the slots from the cursor: 20 distinct random rows when at least 20 are available,
	 * otherwise every row in cursor order.
	 */
	private void choose20(){
		questionCount=cursor.getCount();
		rest=questionCount;
		if(rest>=20){
			for( int i=0;i<20;i++){
				temp=(int)(Math.random()*questionCount);
				cursor.moveToPosition(temp);
				num=cursor.getInt(cursor.getColumnIndex("number"));
				for(int j=0;j<20;j++){
					// A number already in box undoes i so that slot is drawn again; reaching the
					// last entry with no match stores the number.
					if(num==box[j]){i--;j=21;}
					if(j==19)
						box[i]=num;
				}
				if(box[i]==num){
					//从数据库中随机取表中题目存入进box[]数组
					question[i]=cursor.getString(cursor.getColumnIndex("q"));
					for(int j=1;j<6;j++)answer[i][j]=cursor.getString(cursor.getColumnIndex("a"+j));
					right[i]=cursor.getInt(cursor.getColumnIndex("right"));
				}
			}
			questionCount=20;
		}
		else
		for(int i=0;i<questionCount;i++){
			cursor.moveToPosition(i);
			num=cursor.getInt(cursor.getColumnIndex("number"));
			box[i]=num;
			question[i]=cursor.getString(cursor.getColumnIndex("q"));
			right[i]=cursor.getInt(cursor.getColumnIndex("right"));
			for(int j=1;j<6;j++)answer[i][j]=cursor.getString(cursor.getColumnIndex("a"+j));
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
