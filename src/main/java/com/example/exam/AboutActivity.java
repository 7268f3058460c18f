/*
 * Shows the about layout with sliding entry animations and, when the back button is clicked, plays
 * exit animations and then opens MainActivity and finishes itself once the button's click
 * animation ends.
 */
package com.example.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

/**
 * About screen; the back button's click animation leads back to the main screen.
 */
public class AboutActivity extends Activity {
/**
 * Indexes: 0 click2 on the back button, 1 left_in and 2 right_in on entry, 3 left_out on exit.
 */
Animation[] anim=new Animation[4];
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.about);
	anim[0]=AnimationUtils.loadAnimation(this, R.anim.click2);
	anim[1]=AnimationUtils.loadAnimation(this, R.anim.left_in);
	anim[2]=AnimationUtils.loadAnimation(this, R.anim.right_in);
	anim[3]=AnimationUtils.loadAnimation(this, R.anim.left_out);
	findViewById(R.id.button6).startAnimation(anim[1]);
	findViewById(R.id.textView1).startAnimation(anim[2]);
	OnClickListener back=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
	findViewById(R.id.button6).startAnimation(anim[0]);
	// The listener is attached after the animations start but before they end, so onAnimationEnd
	// still fires for this click; a repeat click replaces it.
	findViewById(R.id.textView1).startAnimation(anim[3]);
	// Navigation waits for the click animation on the back button to end.
	anim[0].setAnimationListener(new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			Intent i1=new Intent(AboutActivity.this,MainActivity.class);
			startActivity(i1);
			AboutActivity.this.finish();
			
		}
	});
		}
};
findViewById(R.id.button6).setOnClickListener(back);
}
}
