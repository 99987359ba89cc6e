/*
 * Keeps a preferences map from issue id to an uploaded flag and sends one vote request per issue
 * still flagged false. registerKnownIssue adds an id as false only when it is absent, so an id
 * already marked true is never reset. It then calls uploadPending, which starts a
 * KnownIssueUploadTask for each false entry.
 */
package ch.garmevio.common.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import ch.garmevio.common.application.BaseApplication;
import ch.garmevio.common.device.AndroidUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class KnownIssueUploader {

	// Register new entry and start upload
	public static void registerKnownIssue(String issueId){
		SharedPreferences uploadedPrefs = BaseApplication.getInstance().getSharedPreferences("FEEDBACK_KNOWN_ISSUES_UPLOADED", Context.MODE_PRIVATE);
		if (!uploadedPrefs.contains(issueId)){
			SharedPreferences.Editor edit = uploadedPrefs.edit();
			edit.putBoolean(issueId, false);
			edit.commit();
		}
		
		uploadPending();
	}
	
	public static void uploadPending(){
		// Upload all pending known issues
		SharedPreferences uploadedPrefs = BaseApplication.getInstance().getSharedPreferences("FEEDBACK_KNOWN_ISSUES_UPLOADED", Context.MODE_PRIVATE);
		Map<String, ?> ids = uploadedPrefs.getAll();
		for (String issueId : ids.keySet()){
			// Skip uploaded
			if (uploadedPrefs.getBoolean(issueId, false)){
				continue;
			}

			String voteUrl = buildVoteUrl(issueId);
			new KnownIssueUploadTask(issueId, voteUrl).execute();
		}
	}
	
	private static String buildVoteUrl(String issueId){
		String url = "";
		
		try {
			// The id and every report info pair are URL-encoded; an id "a b" becomes "a+b", and
			// each remaining pair is appended as "&key=value".
			url = AndroidUtils.serverUrl("http://votes.example/bugcounter?VoteKnownIssue=") + URLEncoder.encode(issueId, "UTF-8");
			
			Map<String, String> info = BaseApplication.getInstance().getReportInfo();
			for (String key : info.keySet()){
				// Skip AppLink entries
				if (key.contains("AppLink")){
					continue;
				}
				String param = URLEncoder.encode(key, "UTF-8");
				String value = URLEncoder.encode(info.get(key), "UTF-8");
				url += "&" + param + "=" + value;
			}
		} catch (UnsupportedEncodingException e) {
			// Returning an empty string makes the upload task fail and leaves the entry pending.
			url = "";
		}
		
		return url;
	}
}
