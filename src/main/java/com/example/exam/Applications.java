package com.example.exam;

import android.app.Application;

/**
 * State shared across screens; n holds the chapter chosen in A3.
 */
public class Applications extends Application {
	public int n;
	public String subwb;
	public String sub;

}
