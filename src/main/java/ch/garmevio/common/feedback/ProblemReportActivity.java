/*
 * Three-step report screen that shows one frame at a time. Step 0 holds intro texts with a
 * bulleted language list, step 1 an editor filled from the static draftText, and step 2 an
 * agreement whose continue button follows the checkbox. Back moves one step down and leaves the
 * screen only from step 0. The button, editor and checkbox listeners are separate classes that
 * receive this activity; showStep, updateContinueButton, draftText and mReportEditor are
 * package-private, so those listeners can reach them.
 */
package ch.garmevio.common.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ch.garmevio.common.LayoutIds;
import ch.garmevio.common.ResourceIds;
import ch.garmevio.common.StringIds;

import java.util.ArrayList;
import java.util.Locale;

public class ProblemReportActivity extends FeedbackBaseActivity{

	/** Constants */
	private static final String bulletSymbol = Character.toString((char)0x26AB);

	/** Input params */
	static String draftText;
	
	/** Views */
	private View mFrameDisclaimer, mFrameEditor, mFrameAgreement;
	private TextView mTextView1, mTextView2, mTextView3;
	EditText mReportEditor;
	private CheckBox mAgree;
	private Button mAgreementContinue, mWriteEmail, mNoQuestion, mEditorContinue;
	
	/** Data */
	private int mCurrentStep;
	
	/** Methods - Public */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.problem_report);
		
		initViews();
		initListeners();
		fillIntroTexts();

		// Show first frame
		showStep(0);
		
		mReportEditor.setOnEditorActionListener(new ReportEditorActionListener(this));
		
		mAgree.setOnCheckedChangeListener(new ReportCheckedChangeListener(this));
	}
	
	private void initViews() {
		mFrameDisclaimer = findViewById(ResourceIds.mFrameDisclaimer);
		mTextView1 = (TextView) findViewById(ResourceIds.mTextView1);
		mTextView2 = (TextView) findViewById(ResourceIds.mTextView2);
		mTextView3 = (TextView) findViewById(ResourceIds.mTextView3);
		mFrameEditor = findViewById(ResourceIds.mFrameEditor);
		mReportEditor = (EditText) findViewById(ResourceIds.mReportEditor);
		mFrameAgreement = findViewById(ResourceIds.mFrameAgreement);
		mAgree = (CheckBox) findViewById(ResourceIds.mAgree);
		
		mAgreementContinue = (Button) findViewById(ResourceIds.mAgreementContinue);
		mWriteEmail = (Button) findViewById(ResourceIds.mWriteEmail);
		mNoQuestion = (Button) findViewById(ResourceIds.mNoQuestion);
		mEditorContinue = (Button) findViewById(ResourceIds.mEditorContinue);
	}

	private void initListeners() {
		mWriteEmail.setOnClickListener(new ReportStepListener(this));
		mNoQuestion.setOnClickListener(new ReportCloseListener(this));
		mEditorContinue.setOnClickListener(new ProblemDescriptionListener(this));
		mAgreementContinue.setOnClickListener(new SendReportListener(this));
	}

	/**
	 * A step other than 0, 1 or 2 hides all three frames.
	 */
	void showStep(int step) {
		mCurrentStep = step;
		
		mFrameDisclaimer.setVisibility((step == 0) ? View.VISIBLE : View.GONE);
		mFrameEditor.setVisibility((step == 1) ? View.VISIBLE : View.GONE);
		mFrameAgreement.setVisibility((step == 2) ? View.VISIBLE : View.GONE);

		//Initialize step content
		if (mCurrentStep == 1){
			// Entering step 1 always reloads the static draftText, replacing whatever the editor
			// showed. draftText outlives this activity instance, and a null draft leaves the
			// editor empty. The editor then gets focus and the soft keyboard is requested.
			mReportEditor.setText(draftText);
			mReportEditor.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mReportEditor, InputMethodManager.SHOW_IMPLICIT);
		}
		// Refreshing on entry keeps the button in step with a checkbox that may have been checked
		// during an earlier visit.
		if (step == 2){
			updateContinueButton();
		}
	}
	
	final void updateContinueButton() {
		mAgreementContinue.setEnabled(mAgree.isChecked());
	}
	
	@Override
	public void onBackPressed() {
		if (mCurrentStep > 0){
			showStep(mCurrentStep - 1);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Any exception while reading the default locale counts as not Russian.
	 */
	final boolean isRussianLocale(){
		boolean isRussian = false;
		try{
			isRussian = Locale.getDefault().getLanguage().equals("ru");
		} catch (Exception e){}

		return isRussian;
	}

	private void fillIntroTexts() {
		ArrayList<String> strLanguages = new ArrayList<String>(10);
		strLanguages.add("Français");
		strLanguages.add("English");
		strLanguages.add("Español");
		strLanguages.add("Português");
		strLanguages.add("Italiano");
		strLanguages.add("(ein bisschen) Deutsch");
		// The Russian entry is listed only when the device language is "ru". Otherwise six lines
		// are built, each being bulletSymbol, the name and a newline.
		if (isRussianLocale()){
			strLanguages.add("Русский");
		}
		StringBuilder builder = new StringBuilder();
		for (String language : strLanguages){
			builder.append(bulletSymbol + language + "\n");
		}
		
		mTextView1.setText(StringIds.problem_intro_a_team);
		mTextView2.setText(builder.toString());
		mTextView3.setText(getString(StringIds.problem_intro_b) + "\n\n" + getString(StringIds.thanks_understanding));
	}
}
