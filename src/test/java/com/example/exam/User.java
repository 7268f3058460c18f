/*
 * Drives the app through Robolectric the way a person would. It launches the launcher activity and
 * finds clickable text depth-first on the top-most window: a showing dialog, else a showing popup,
 * else the activity content. After each click it idles the main looper and moves to any activity
 * the click started. It also reads the question bank database to say which answer is right.
 */
package com.example.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Goes through the app as a user does: starts it from the manifest's launcher entry, clicks what
 * the screen shows by its text, and follows each screen that opens.
 */
class User {
	Application app=RuntimeEnvironment.getApplication();
	/**
	 * Field order matters here: app must be set before this line uses it.
	 */
	Activity activity=open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	SQLiteDatabase db=app.openOrCreateDatabase("mydata.db", 0, null);
	private ActivityController<? extends Activity> controller;

	private Activity open(Intent intent) {
		try{
			// The class name comes from the intent's component, so the intent must name an
			// explicit component.
			Class<? extends Activity> screen=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller=Robolectric.buildActivity(screen, intent).setup();
			return controller.get();
		}catch(ClassNotFoundException e){
			throw new AssertionError(e);
		}
	}

	/**
	 * Clicks the shown, enabled view with this text on the dialog or popup on top, else on the
	 * screen; waits out the animations, then follows the screen that opened, ending the one that
	 * finished.
	 */
	void click(String text) {
		View view=find(top(), text);
		if(view==null)
			throw new AssertionError("nothing to click shows \""+text+"\" on "+screen());
		view.performClick();
		// Runs queued main-looper work up to five seconds ahead, so delayed posts and animations
		// finish before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Reading the next started intent also consumes it, so each launch is followed once.
		Intent next=shadowOf(activity).getNextStartedActivity();
		if(next!=null){
			// The old controller is destroyed only if the activity called finish; otherwise it
			// stays alive but is no longer tracked.
			if(activity.isFinishing())
				controller.pause().stop().destroy();
			activity=open(next);
		}
	}

	/**
	 * Presses the device's back key on the dialog on top.
	 */
	void back() {
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Turns the device, so the screen is made again.
	 */
	void rotate() {
		activity=controller.recreate().get();
	}

	/**
	 * The shown texts on top, each enabled one as it is and each disabled one in brackets, after
	 * the screen's name.
	 */
	String screen() {
		StringBuilder out=new StringBuilder(activity.getClass().getSimpleName());
		texts(top(), out);
		return out.toString();
	}

	/**
	 * The right answer to the question on the screen, or with right false a wrong one, as the
	 * question bank gives them.
	 */
	String answer(boolean right) {
		// The question text shown in textView1 is the lookup key, and the first matching row is
		// used.
		Cursor c=db.rawQuery("select * from smlk where q=?", new String[]{shown(R.id.textView1)});
		c.moveToFirst();
		int index=c.getInt(c.getColumnIndex("right"));
		// A wrong answer is the next column, wrapping around: right 2 gives a3, and right 4 gives
		// a1. For a right index from 1 to 4, it never equals the right one.
		String text=c.getString(c.getColumnIndex("a"+(right?index:index%4+1)));
		c.close();
		return text;
	}

	/**
	 * Whether the button that holds the right answer is marked right.
	 */
	boolean rightMarked() {
		String text=answer(true);
		// Answer buttons are looked up by the ids 1 to 5, and each must be a TextView.
		for(int i=1;i<6;i++){
			TextView view=(TextView)activity.findViewById(i);
			if(view.getText().toString().equals(text))
				return shadowOf(view.getBackground()).getCreatedFromResId()==R.drawable.btnright;
		}
		// Returns false when no button shows the right answer's text.
		return false;
	}

	String shown(int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	int count(String sql, String... args) {
		Cursor c=db.rawQuery(sql, args);
		int count=c.getCount();
		c.close();
		return count;
	}

	private View top() {
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		if(dialog!=null&&dialog.isShowing())
			return dialog.getWindow().getDecorView();
		PopupWindow popup=shadowOf(app).getLatestPopupWindow();
		if(popup!=null&&popup.isShowing())
			return popup.getContentView();
		return activity.findViewById(android.R.id.content);
	}

	private static View find(View view, String text) {
		// A hidden view hides its whole subtree, so its children are never searched.
		if(!view.isShown())
			return null;
		// Returns the first exact match, searching depth-first in child order. Disabled views are
		// passed over, but their children are still searched.
		if(view instanceof TextView&&view.isEnabled()&&((TextView)view).getText().toString().equals(text))
			return view;
		if(view instanceof ViewGroup)
			for(int i=0;i<((ViewGroup)view).getChildCount();i++){
				View found=find(((ViewGroup)view).getChildAt(i), text);
				if(found!=null)
					return found;
			}
		return null;
	}

	private static void texts(View view, StringBuilder out) {
		if(!view.isShown())
			return;
		// Empty texts are left out, so blank views add nothing to the line.
		if(view instanceof TextView&&((TextView)view).length()>0)
			out.append(view.isEnabled()?" | "+((TextView)view).getText():" | ("+((TextView)view).getText()+")");
		if(view instanceof ViewGroup)
			for(int i=0;i<((ViewGroup)view).getChildCount();i++)
				texts(((ViewGroup)view).getChildAt(i), out);
	}
}
