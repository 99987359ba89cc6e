/*
 * Background task that requests a vote URL once, then on the main thread marks the issue as
 * uploaded in a preferences file. It marks it only when the server answers HTTP 200; any other
 * code or error leaves the entry false, so a later uploadPending retries it.
 */
package ch.garmevio.common.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ch.garmevio.common.application.BaseApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class KnownIssueUploadTask extends AsyncTask<Void, Void, Boolean>{

	/** Data */
	private String issueId, voteUrl;
	
	@Override
	protected void onPostExecute(Boolean result) {
		markUploaded(result);
	}
	
	public KnownIssueUploadTask(String issueId, String voteUrl){
		this.issueId = issueId;
		this.voteUrl = voteUrl;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return upload(params);
	}
	
	protected Boolean upload(Void... params) {
		return pingUrl(voteUrl);
	}
	
	/**
	 * Uses the same preferences file name as KnownIssueUploader, which reads these flags to decide
	 * what is still pending.
	 */
	protected void markUploaded(Boolean ok){
		if (ok){
			SharedPreferences uploadedPrefs = BaseApplication.getInstance().getSharedPreferences("FEEDBACK_KNOWN_ISSUES_UPLOADED", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = uploadedPrefs.edit();
			edit.putBoolean(issueId, true);
			edit.commit();
		}
	}
	
	private boolean pingUrl(String url){
		HttpURLConnection urlConnection;
		try {
			urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
			try{
				int code = urlConnection.getResponseCode();
				return code == HttpURLConnection.HTTP_OK;
			} finally {
				urlConnection.disconnect();
			}
		} catch (MalformedURLException e) {
			// An empty URL, as produced when building the vote URL fails, ends up here.
			return false;
		} catch (IOException e) {
			return false;
		}
	}
}
