/*
 * Opens the app's start screen, where three buttons lead to the chapter selection, the results and
 * the about screen.
 */
package com.example.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity{ //应用程序初始主界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//给三个按钮添加监听事件
		View btnEnter = findViewById(R.id.button1);
		btnEnter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentc=new Intent(MainActivity.this,ChapterSelectActivity.class);
				startActivity(intentc);
				// Finishing here takes the start screen off the back stack, so the back key on the
				// next screen does not return to it.
				finish();
			}

		});
		View resultEnter = findViewById(R.id.button2);
		resultEnter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentc=new Intent(MainActivity.this,ResultActivity.class);
				startActivity(intentc);
				finish();
			}
		});
		View AboutEnter = findViewById(R.id.button3);
		AboutEnter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentAnswer=new Intent(MainActivity.this,AboutActivity.class);
				startActivity(intentAnswer);
				finish();
			}
		});
	}
}
