/*
 * Runs the app from standard input: the first pass prints the opening screen, then each non-empty
 * line is clicked by its text and the resulting screen printed, until input ends.
 */
package com.example.exam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app in its host here (start.sh): starts it from its launcher entry and prints the screen;
 * each line read then clicks what shows that text, until the input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws IOException {
		User user=new User();
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Starting from an empty line means the first iteration only prints the screen.
		for(String line="";line!=null;line=in.readLine()){
			try{
				if(line.length()>0)
					user.click(line);
				System.out.println(user.screen());
			}catch(AssertionError e){
				System.out.println(e.getMessage());
			}
		}
	}
}
