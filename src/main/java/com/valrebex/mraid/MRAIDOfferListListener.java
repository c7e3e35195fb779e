/*
 * Callbacks an offer-list or survey page raises toward native code, mostly passing string data
 * through. They cover submissions, brandlift and demographic answers, showing surveys and awarding
 * points, fetching a URL, closing pages, video playback and the offer list finishing loading.
 */
package com.valrebex.mraid;

public interface MRAIDOfferListListener {

	public void submitButton(String data);

	public void brandliftsubmit(String value);
	
	public void brandliftvideocampaignid(String value);
	
	public void needhelp(String value);

	public void showSurvey(String data);

	public void fetchUrl(String URL);

	public void terminalEnd(String data);

	public void CloseSurveyPopupPage();

	public void closeOfferlist();

	public void surveyPoints(String rewards, String parentQuestionId,
			String gameCampaignGUID);

	public void demographicssumbit(String demType, String Option);
	
	public void mraidNativeFeaturePlayVideo(String url);
	
	public void offerlistLoaded();

}
