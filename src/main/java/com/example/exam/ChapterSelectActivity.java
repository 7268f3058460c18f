/*
 * Lets the user pick a question type and a chapter from drop-down popups, then checks table smlk
 * in mydata.db and starts a quiz. The type popup sets typeselect, resets the chapter text and
 * disables Start; the chapter popup sets chapterselect, copies it into the application's chapter
 * field and enables Start. Start counts pending rows: chapter 0 counts the whole table and opens
 * QuizActivity, while other chapters count their own rows and open Sub, or offer a reset when none
 * are pending. Every way out waits for the rise animation anim[7] to end.
 */
package com.example.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen for choosing a question type and a chapter before starting; it reads table smlk in
 * mydata.db, where rows with times "2" are the ones still to do.
 */
public class ChapterSelectActivity extends Activity {
/**
 * Indexes: 0 left_out, 1 right_out, 2 click2, 3 left_in, 4 right_in, 5 left_in_lite, 6
 * right_in_lite, 7 rise_lite.
 */
Animation[] anim=new Animation[8];
private Button buttonType;
private Button buttonChapter;
private Button select;
private Button buttonBack;
private Button buttonStart;
/**
 * Holds the id given to the picked chapter button, 0 to 10; 0 counts the whole table instead of
 * one kinds value.
 */
int chapterselect;
/**
 * The type popup only ever assigns id 0 here.
 */
int typeselect;
/**
 * Holds the buttons of whichever popup opened last: slots 0 to 10 from the chapter list, or only
 * slot 0 from the type list.
 */
private Button[] button=new Button[11];
/**
 * Set to this activity in onCreate and used to inflate the popup layouts.
 */
private Context mContext = null;
/**
 * Pending rows of one chapter; closed right after counting.
 */
Cursor cursor;
/**
 * Table name used by the reset update; set to smlk when typeselect is 0.
 */
String type;
/**
 * All pending rows of smlk, queried on each Start click and closed at the end of that click.
 */
Cursor countCursor;
/**
 * Opened in onCreate and closed by the back path or onDestroy.
 */
SQLiteDatabase db;
/**
 * Number of pending rows found by the last Start click.
 */
int rest;
/**
 * The info or reset dialog built last; the inner click handlers dismiss it through this field.
 */
AlertDialog dialog;
String kind;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.sub);
	// openOrCreateDatabase creates mydata.db if it is absent; the queries below need table smlk in
	// it.
	db=openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);
	mContext=this;
	buttonType= (Button)findViewById(R.id.b1);
	buttonChapter= (Button)findViewById(R.id.b2);
	buttonBack=(Button)findViewById(R.id.b11);
	buttonStart=(Button)findViewById(R.id.b12);
	anim[0]=AnimationUtils.loadAnimation(this, R.anim.left_out);
	anim[1]=AnimationUtils.loadAnimation(this, R.anim.right_out);
	anim[2]=AnimationUtils.loadAnimation(this, R.anim.click2);
	anim[3]=AnimationUtils.loadAnimation(this, R.anim.left_in);
	anim[4]=AnimationUtils.loadAnimation(this, R.anim.right_in);
	anim[5]=AnimationUtils.loadAnimation(this,R.anim.left_in_lite);
	anim[6]=AnimationUtils.loadAnimation(this, R.anim.right_in_lite);
	anim[7]=AnimationUtils.loadAnimation(this, R.anim.rise_lite);
	buttonType.startAnimation(anim[5]);
	buttonChapter.startAnimation(anim[6]);
	// Back and Start use the full left_in and right_in, while the top two buttons use the lite
	// versions.
	buttonBack.startAnimation(anim[3]);
	buttonStart.startAnimation(anim[4]);
	buttonChapter.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			showChapterPopup(v);
		}
	});
	buttonType.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showTypePopup(v);
		}
	});
	OnClickListener back=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Back: the top buttons rise, Back plays its click animation and Start slides out to
			// the right.
			buttonType.startAnimation(anim[7]);
			buttonChapter.startAnimation(anim[7]);
			buttonBack.startAnimation(anim[2]);
			buttonStart.startAnimation(anim[1]);
			// The listener goes on the shared anim[7], so only the listener set last runs;
			// navigation waits for the rise animation to finish.
			anim[7].setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent i1=new Intent(ChapterSelectActivity.this,MainActivity.class);
					startActivity(i1);
					ChapterSelectActivity.this.finish();
					// Closes the database before leaving; onDestroy closes it on the other ways out.
					db.close();
				}
			});
			
		}
	};
	buttonBack.setOnClickListener(back);
	OnClickListener start=new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Queried fresh on each click, so a reset done through an earlier dialog is counted.
			if(typeselect==0){
				// Counts every pending row regardless of chapter; used when chapterselect is 0.
				countCursor=db.rawQuery("select * from smlk where times=?", new String[]{"2"});}
			
			// Chapter 0 is the all-chapters entry; it uses countCursor and leads to QuizActivity,
			// while chapters 1 to 10 use a per-chapter query and lead to Sub.
			if(chapterselect==0){
				rest=countCursor.getCount();
				// Nothing pending in any chapter, so an info dialog is shown instead of moving on.
				if(rest==0){
					// The custom layout is set after show(), since AlertDialog installs its own
					// content when first shown and would replace one set earlier.
					dialog = new AlertDialog.Builder(ChapterSelectActivity.this).create();
					dialog.show();
					dialog.getWindow().setContentView(R.layout.rewrite);
					TextView text = (TextView) dialog.getWindow().findViewById(R.id.textView1);
					text.setText("已经完成本类别所有单选题");
					dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				else{
					// Same exit as the back path, but only the top two buttons rise; Start and
					// Back stay in place.
					buttonType.startAnimation(anim[7]);
					buttonChapter.startAnimation(anim[7]);
					anim[7].setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							Intent i = null;
							if(typeselect == 0)
								{ i = new Intent(ChapterSelectActivity.this, QuizActivity.class); }
							startActivity(i);
							ChapterSelectActivity.this.finish();}
					});
				}
			}
			else{
			if(typeselect == 0)
				{ type="smlk";
				// The chapter number is bound as text, e.g. chapter 3 queries kinds="3".
				cursor = db.rawQuery("select * from smlk where kinds=? and times=?",new String[]{String.valueOf(chapterselect),"2"});
				}
			// Counted and closed before branching, so the dialogs below do not hold the cursor.
			rest=cursor.getCount();
			cursor.close();

			// The chosen chapter has no pending rows, so a reset is offered.
			if(rest==0){
				dialog = new AlertDialog.Builder(ChapterSelectActivity.this).create();
				dialog.show();
				dialog.getWindow().setContentView(R.layout.restore);
				TextView text = (TextView) dialog.getWindow().findViewById(R.id.textView1);
				text.setText("本科目已经完成，是否重置");
				// button1 in the restore layout confirms the reset and button2 cancels it.
				dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ContentValues values=new ContentValues();
						values.put("times", "2");
						// Marks every row of the chapter as pending again by writing times "2";
						// type was set to "smlk" just above.
						db.update(type, values, "kinds=?", new String[]{String.valueOf(chapterselect)});
						dialog.dismiss();
						// Starting anim[7] after the reset reuses the normal exit, so Sub opens
						// with the chapter's rows pending again.
						buttonType.startAnimation(anim[7]);
						buttonChapter.startAnimation(anim[7]);
						anim[7].setAnimationListener(new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								Intent i = null;
								if(typeselect == 0)
									{ i = new Intent(ChapterSelectActivity.this, Sub.class); }
								startActivity(i);
								ChapterSelectActivity.this.finish();
								}
						});
					}
				});
				dialog.getWindow().findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				}
			else if(rest==0){
				Toast.makeText(ChapterSelectActivity.this, "已经完成所有单选题", Toast.LENGTH_LONG).show();
				}
			else{
				buttonType.startAnimation(anim[7]);
				buttonChapter.startAnimation(anim[7]);
				anim[7].setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent i = null;
						if(typeselect == 0)
						{ i = new Intent(ChapterSelectActivity.this, Sub.class); }
						startActivity(i);
						ChapterSelectActivity.this.finish();
						}
				});
			}
			}	
			// Closed at the end of every click, although its count is only read for chapter 0.
			countCursor.close();
		}
	};
	buttonStart.setOnClickListener(start);
}
	
/**
 * Builds a drop-down list of eleven chapter buttons under the chapter button and shows it; picking
 * one sets chapterselect and the application's chapter, puts the button's text on the chapter
 * button and enables Start.
 */
private void showChapterPopup(View view) {
	
	// A layout is chosen only for typeselect 0.
	int layout = 0;
	if(typeselect==0)
		layout = R.layout.choose;
	// Inflated with a null parent, so the root's own layout size is ignored and the size given to
	// the PopupWindow applies.
	View contentView=LayoutInflater.from(mContext).inflate(layout, null);
	contentView.setVerticalScrollBarEnabled(true);
	// Same width as the chapter button and 18 times its height; focusable so it takes touches
	// first.
	final PopupWindow popupWindow=new PopupWindow(
			contentView,
			ChapterSelectActivity.this.findViewById(R.id.b2).getWidth(), 
			ChapterSelectActivity.this.findViewById(R.id.b2).getHeight()*18, 
			true);
	// Ids are overwritten with 0 to 10 so the click handler reads the chapter number straight from
	// getId.
	button[0]=(Button)contentView.findViewById(R.id.button1);
	button[0].setId(0);
	button[1]=(Button)contentView.findViewById(R.id.button2);
	button[1].setId(1);
	button[2]=(Button)contentView.findViewById(R.id.button3);
	button[2].setId(2);
	button[3]=(Button)contentView.findViewById(R.id.button4);
	button[3].setId(3);
	button[4]=(Button)contentView.findViewById(R.id.button5);
	button[4].setId(4);
	button[5]=(Button)contentView.findViewById(R.id.button6);
	button[5].setId(5);
	button[6]=(Button)contentView.findViewById(R.id.button7);
	button[6].setId(6);
	button[7]=(Button)contentView.findViewById(R.id.button8);
	button[7].setId(7);
	button[8]=(Button)contentView.findViewById(R.id.button9);
	button[8].setId(8);
	button[9]=(Button)contentView.findViewById(R.id.button10);
	button[9].setId(9);
	button[10]=(Button)contentView.findViewById(R.id.button11);
	button[10].setId(10);
	popupWindow.setTouchable(true);//让手机可以点中里面的空间
	OnClickListener chapter = new OnClickListener(){
		public void onClick(View v) {
			select = (Button) v;
			buttonChapter.setText(select.getText());
			popupWindow.dismiss();
			// With the ids set above, tapping the fourth list button gives chapterselect 3.
			chapterselect = v.getId();
			((Applications) getApplication()).chapter = chapterselect;
			// Start stays usable only after a chapter is picked; choosing a type turns it off
			// again.
			buttonStart.setEnabled(true);
			}
	};
	// All eleven buttons share one listener; only their ids tell them apart.
	for(int i=0;i<11;i++){
	button[i].setOnClickListener(chapter);}
	popupWindow.setTouchInterceptor(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets touches reach the popup's own handling.
			return false;
		}
	});
	// A background drawable is set so the focusable popup closes on touches outside it.
	ColorDrawable colorDrawable=new ColorDrawable(Color.argb(0, 0, 0, 0));//设置背景为透明色
    popupWindow.setBackgroundDrawable(colorDrawable);
	// showAsDropDown places the popup just below the clicked view.
	popupWindow.showAsDropDown(view);
	}
/**
 * Shows a one-row drop-down of question types under the type button; choosing one sets typeselect
 * from the button id, re-enables the chapter button and resets its text, and disables Start until
 * a chapter is chosen again.
 */
private void showTypePopup(View view) {
	
	View contentView=LayoutInflater.from(mContext).inflate(R.layout.type, null);
	// The height is one type-button height, matching the single entry.
	final PopupWindow popupWindow=new PopupWindow(
			contentView,
			ChapterSelectActivity.this.findViewById(R.id.b1).getWidth(), 
			ChapterSelectActivity.this.findViewById(R.id.b1).getHeight()*1, 
			true);
	// Reuses slot 0 of the array shared with the chapter popup.
	button[0]=(Button)contentView.findViewById(R.id.button1);
	button[0].setId(0);
	popupWindow.setTouchable(true);//让手机可以点中里面的空间
	OnClickListener typeChoose = new OnClickListener(){
	public void onClick(View v) {
		select = (Button) v;
		buttonType.setText(select.getText());
		// A new type requires picking the chapter again.
		buttonChapter.setEnabled(true);
		buttonChapter.setText("   请选择章节");
		popupWindow.dismiss();
		typeselect=v.getId();
		buttonStart.setEnabled(false);
		}
};
	// Loops over one entry, matching the single button set up above.
	for(int i=0;i<1;i++){
		button[i].setOnClickListener(typeChoose);}
	popupWindow.setTouchInterceptor(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	});
	ColorDrawable colorDrawable=new ColorDrawable(Color.argb(0, 0, 0, 0));//设置背景为透明色
	popupWindow.setBackgroundDrawable(colorDrawable);
	popupWindow.showAsDropDown(view);
}
// Also releases the database when the screen is left by Start or the back key.
@Override
protected void onDestroy() {
	super.onDestroy();
	db.close();
}
}
