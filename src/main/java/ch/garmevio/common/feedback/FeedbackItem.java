/*
 * Question-and-answer record that can be flattened into a Bundle and rebuilt from it. toBundle
 * writes the concrete class name first, and fromBundle uses that name to call the class's public
 * Bundle constructor, which reads the fields back through the overridable readFromBundle.
 */
package ch.garmevio.common.feedback;

import android.os.Bundle;

import java.lang.reflect.Constructor;

public abstract class FeedbackItem {

	public String question, answer;
	
	public FeedbackItem(String question, String answer){
		this.question = question;
		this.answer = answer;
	}
	
	public FeedbackItem(Bundle bundle){
		readFromBundle(bundle);
	}

	public Bundle toBundle(){
		Bundle b = new Bundle();
		b.putString("className", getClass().getName());
		writeToBundle(b);
		return b;
	}
	
	protected void writeToBundle(Bundle bundle){
		//Write instance members
		bundle.putString("question", question);
		bundle.putString("answer", answer);
	}
	
	protected void readFromBundle(Bundle bundle){
		//Read instance members
		question = bundle.getString("question");
		answer = bundle.getString("answer");
	}
	
	public static FeedbackItem fromBundle(Bundle bundle){
		FeedbackItem entry = null;
		try {
			Class<?> clazz = Class.forName(bundle.getString("className"));
			Constructor<?> constructor = clazz.getConstructor(Bundle.class);
			// Any failure, such as a missing className or no public Bundle constructor, is
			// swallowed and yields null.
			entry = (FeedbackItem)constructor.newInstance(bundle);
		}
		catch (Exception e){}
		
		return entry;
	}
	
	public abstract int getType();
}
