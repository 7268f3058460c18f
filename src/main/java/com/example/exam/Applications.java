package com.example.exam;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * State shared across screens; chapter holds the one chosen in ChapterSelectActivity.
 */
public class Applications extends Application {
	public int chapter;
	public String subwb;
	public String sub;

	/**
	 * Fills mydata.db with the question bank in assets/smlk.txt on the first start; later starts
	 * keep the progress and the logged wrong answers.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		SQLiteDatabase db=openOrCreateDatabase("mydata.db", MODE_PRIVATE, null);
		if(db.getVersion()==0){
			db.execSQL("create table smlk(number integer primary key,q text,a1 text,a2 text,a3 text,a4 text,a5 text,right integer,kinds text,times text default '2')");
			db.execSQL("create table wrongbox(number integer)");
			// Each line holds q, a1 to a5 (a5 empty for four answers), right and kinds, split by tabs.
			try{
				BufferedReader reader=new BufferedReader(new InputStreamReader(getAssets().open("smlk.txt"), "UTF-8"));
				for(String line=reader.readLine();line!=null;line=reader.readLine())
					db.execSQL("insert into smlk(q,a1,a2,a3,a4,a5,right,kinds) values(?,?,?,?,?,?,?,?)", line.split("\t", -1));
				reader.close();
			}catch(IOException e){
				throw new RuntimeException(e);
			}
			db.setVersion(1);
		}
		db.close();
	}
}
