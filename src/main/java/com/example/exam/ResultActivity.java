/*
 * Shows how much of the smlk question pool is done and offers three actions. It counts rows with
 * times "3" against the constant 2248 to set a progress bar and a percentage label. One button
 * animates the table away and returns to the main screen. Another opens the wrong-answer screen
 * only when wrongbox has rows. The reset button, after a confirm dialog, puts every row back to
 * times "2" and empties wrongbox. Each navigation closes the shared database before starting the
 * next screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ResultActivity extends Activity {
    SQLiteDatabase db;
    TextView text;
    Button rewrite,rebutton;
    AlertDialog dialog;
    Cursor cursor;
    ProgressBar progressBar;
    double completionPercent;
    Animation []anim=new Animation[4];
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completion);
		// Index 0 slides in, 1 is the press effect, 2 drops the table in and 3 raises it out; the
		// listeners use these positions.
		anim[0]=AnimationUtils.loadAnimation(ResultActivity.this, R.anim.left_in);
		anim[1]=AnimationUtils.loadAnimation(ResultActivity.this, R.anim.click2);
		anim[2]=AnimationUtils.loadAnimation(ResultActivity.this, R.anim.drop);
		anim[3]=AnimationUtils.loadAnimation(ResultActivity.this, R.anim.rise);
		findViewById(R.id.TableLayout2).startAnimation(anim[2]);
		findViewById(R.id.button2).startAnimation(anim[0]);
		rewrite=(Button)findViewById(R.id.button3);
        rebutton=(Button)findViewById(R.id.button1);
		text=(TextView)findViewById(R.id.textView2);
        progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		db=openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);
		cursor=db.rawQuery("select * from smlk where times=?", new String[]{"3"});
		// The count is multiplied by 100 as an int and then divided by a float: 562 rows give
		// 56200 / 2248 = 25.0.
		completionPercent=cursor.getCount()*100/2248f;	
		DecimalFormat dn=new DecimalFormat("#.00"); 	
		progressBar.setMax(100);
        // The cast truncates, so 25.9 percent fills 25 of 100.
        progressBar.setProgress((int)completionPercent);
        // "#.00" drops the leading zero below 1, printing 0.5 as ".50", so a "0" is prefixed to
        // give "0.50%".
        if((int)completionPercent==0)
        text.setText("0"+dn.format(completionPercent)+"%");
        else
        text.setText(dn.format(completionPercent)+"%");
        cursor.close();
		OnClickListener backlistener=new OnClickListener(){
			public void onClick(View v) {
				findViewById(R.id.button2).startAnimation(anim[1]);
				findViewById(R.id.TableLayout2).startAnimation(anim[3]);
				// Navigation waits for the rise animation to end; the listener is set on each
				// press.
				anim[3].setAnimationListener(new AnimationListener(){
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {
						db.close();
						Intent i=new Intent(ResultActivity.this,MainActivity.class);
						startActivity(i);
						ResultActivity.this.finish();				    
				}
				});
			}};
			findViewById(R.id.button2).setOnClickListener(backlistener);
			OnClickListener wrongListener=new OnClickListener(){
				public void onClick(View v) {
					// wrongbox holds the misses logged by QuizActivity.
					Cursor c3=db.query("wrongbox", null,null,null, null, null, null);
					// With no logged misses, a dialog says so and the screen stays.
					if(c3.getCount()==0){
						dialog = new AlertDialog.Builder(ResultActivity.this).create();
						dialog.show();
						dialog.getWindow().setContentView(R.layout.rewrite);
						 ((TextView)dialog.getWindow().findViewById(R.id.textView1)).setText("暂时没有错题");
							dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					}
					else{
						findViewById(R.id.TableLayout2).startAnimation(anim[3]);
						anim[3].setAnimationListener(new AnimationListener(){
							public void onAnimationStart(Animation animation) {
							}
							public void onAnimationRepeat(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {
								db.close();
								Intent i4=new Intent(ResultActivity.this,WrongAnswerActivity.class);
								startActivity(i4);
								ResultActivity.this.finish();				    
						}
						});
						
					}
					// Closed in both branches, since the cursor is only needed for its count.
					c3.close();
				}};
				findViewById(R.id.button3).setOnClickListener(wrongListener);
				OnClickListener restore=new OnClickListener() {	
					public void onClick(View v) {
						dialog = new AlertDialog.Builder(ResultActivity.this).create();
						dialog.show();
						dialog.getWindow().setContentView(R.layout.restore);
						((TextView)dialog.getWindow().findViewById(R.id.textView1)).setText("将会重置刷题进度");
							dialog.getWindow().findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									ContentValues values1 = new ContentValues();
								    // Times "2" returns every question to the pool that
								    // QuizActivity draws from.
								    values1.put("times", "2");
								    db.update("smlk", values1,null,null);
									db.delete("wrongbox", null, null);
									dialog.dismiss();
									// The display is set to zero directly rather than counting the
									// rows again.
									progressBar.setProgress(0);
									text.setText("0.00%");
									// Reset can be used once per visit to this screen.
									rebutton.setEnabled(false);
								}
							});
							dialog.getWindow().findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					}	
				};
				rebutton.setOnClickListener(restore);
	}

	// Also releases the database when the screen is left by the back key.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
