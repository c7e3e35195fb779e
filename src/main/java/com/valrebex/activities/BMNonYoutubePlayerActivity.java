/*
 * Plays a video from the URL in the intent's business rules full screen, overlays sharing, close,
 * annotation and click-through controls, and reports each playback stage both as tracking requests
 * and as results to the resource manager. onCreate runs init, which reads the intent and starts
 * the play-time timer, then initUI, which builds the views and sets the video URI. onPrepared then
 * starts playback and arms delayed messages on mHandler for the valid view, the quartiles, the
 * callback fire time, the close button and the annotation. Those delays are counted from
 * mTimelinePosition, which onResume sets to the current position when it re-arms them for a video
 * still playing. When the rules carry a VAST block, the same stages also fire its tracking links
 * through trackforprerollEvent. Completion, the close button or a click-through sets the activity
 * result and finishes.
 */
package com.valrebex.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valrebex.activities.BMYouTubePlayerViewActivity.HANDLER_MESSAGE_TYPE;
import com.valrebex.customview.BMVideoView;
import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.common.Constants;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;
import com.valrebex.handler.VastTracking;
import com.valrebex.mraid.MRAIDInterstitialActionListener;
import com.valrebex.social.BMSocialSharingManager;
import com.valrebex.social.BMSocialSharingManager.SOCIAL_PLATFORMS;
import com.valrebex.util.Dips;
import com.valrebex.util.ImageUtils;
import com.valrebex.util.NetworkUtils;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class BMNonYoutubePlayerActivity extends BaseActivity
    implements View.OnClickListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,HandlerInf,BMVideoView.PlayPauseListener,MRAIDInterstitialActionListener {
	
	protected static final String TAG = "BMNonYoutubePlayerActivity";
	private BusinessRules mBusinessRules;
	private String mVPID;
	private BMVideoView mVideoPlayer;
	/**
	 * Whether the three platform buttons are showing; toggleAnimateButtons flips it on each tap of
	 * the share button.
	 */
	private boolean isShown;
	private ImageView imgFBButton,imgTWButton,imgGPButton, imgShare,imgCloseButton;
	private Button mBtnAnnotation,mPlayerClick;
	private ProgressBar progressBar;
	/**
	 * Seconds counted while playing. The timer thread started in init increments it, and
	 * trackProgress reads it on the main thread, hence volatile.
	 */
	private volatile int secondsPlayed = 0;
    private Timer mTimer;
    private boolean is_vast;
    /**
     * Seconds of playback after which progress posts VALID_VIEW for a non-reward video;
     * rewardsValidViewTime is the figure used when isReward is set.
     */
    private long preRollValidViewTime = 3L;
    private long rewardsValidViewTime = 15L;
    /**
     * Set by onPlay and cleared by onVideoPause; the timer task only counts seconds while it is
     * true.
     */
    private volatile boolean isToCountPlaytime = false;
    /**
     * One result object reused for every report, so a value given to setResult stays attached to
     * later messages until it is replaced.
     */
    private OperationResult mOperationResult;
    private boolean  isReward;
    private ValreBexResourceManager valreBexResourceManager;
    private RelativeLayout layout;
    private int duration;
    private String mCountryCode;
    /**
     * Each tracking call replaces these with a new handler; handler first holds the request that
     * generates the play ID.
     */
    private SDKAnalyticsHandler handler,prerollHandler;
    /**
     * Sent back to the caller by setPlayerResult; only onCompletion sets it.
     */
    private boolean isVideoCompleted;
    /**
     * Tracking links from the VAST block, grouped by event name and filled by get_tracking_event;
     * stays null for a non-VAST video.
     */
    private VastTracking vasttracking;
    private boolean isPlayerLaunchedFromOfferList;
	private boolean isRewardAlreadyGiven;
     private boolean isVideoStarted;// checked on completion so tracking only happens once the video has started
    private ArrayList<String> preroll_pg = new ArrayList<String>(Arrays.asList("firstQuartile","midpoint","thirdQuartile"));
    private int preroll_pg_n=0;
    // Video time (ms) the timeline is armed from: 0 when the video prepares, where it stands at a
    // resume.
    private long mTimelinePosition;
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			init();
			initUI();
		}
	/**
	 * Builds the view tree in code and starts loading the video. It reads mVideoPlayer and
	 * mBusinessRules, so init must run first. The numeric view IDs set here are the cases onClick
	 * switches on, so an ID change must be matched there.
	 */
	private void initUI() {
		layout = new RelativeLayout(this);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        lp.addRule(RelativeLayout.ALIGN_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_TOP);
        lp.addRule(RelativeLayout.ALIGN_LEFT);
        lp.addRule(RelativeLayout.ALIGN_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        layout.setLayoutParams(lp);
		// ID 90 lets onClick treat a tap on the bare layout as a click-through.
		layout.setId(90);
		setContentView(layout);
		mVideoPlayer.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(mVideoPlayer,lp);
		
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);
		
		imgFBButton = new ImageView(this);
		imgFBButton.setImageBitmap(ImageUtils.decodeImage(this,ImageUtils.facebookBase64));
		imgFBButton.setId(100); 
		
		imgTWButton = new ImageView(this);
		imgTWButton.setImageBitmap(ImageUtils.decodeImage(this,ImageUtils.twitterBase64));
		imgTWButton.setId(20);
		
		imgGPButton = new ImageView(this);
		imgGPButton.setImageBitmap(ImageUtils.decodeImage(this,ImageUtils.googleBase64));
		imgGPButton.setId(30);
		
		imgShare = new ImageView(this);
		imgShare.setImageBitmap(ImageUtils.decodeImage(this,ImageUtils.shareImageBase64));
	    imgShare.setId(60);
	    
		
	    // The share button sits top-left; the other three stack below it, each BELOW the one
	    // before and left-aligned with the share button, so their order depends on these IDs.
	    LayoutParams lpSharingButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		int margin_10_InDP = Dips.dipsToIntPixels(10,this);
		lpSharingButton.setMargins(margin_10_InDP, margin_10_InDP, 0, 0);
		layout.addView(imgShare,lpSharingButton);
		
		//Adding Facebook button
		lpSharingButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_LEFT,imgShare.getId());
		lpSharingButton.addRule(RelativeLayout.BELOW, imgShare.getId());
		lpSharingButton.setMargins(0, margin_10_InDP, 0, 0);
		layout.addView(imgFBButton,lpSharingButton);
		
		//Adding Twitter button
		lpSharingButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_LEFT,imgShare.getId());
		lpSharingButton.addRule(RelativeLayout.BELOW, imgFBButton.getId());
		lpSharingButton.setMargins(0, margin_10_InDP, 0, 0);
		layout.addView(imgTWButton,lpSharingButton);
		
		//Adding Google button
		lpSharingButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_LEFT,imgShare.getId());
		lpSharingButton.addRule(RelativeLayout.BELOW, imgTWButton.getId());
		lpSharingButton.setMargins(0, margin_10_InDP, 0, 0);
		layout.addView(imgGPButton,lpSharingButton);
		
		 //Adding close button
		imgCloseButton = new ImageView(this);
		imgCloseButton.setImageResource(android.R.drawable.ic_delete);
		imgCloseButton.setId(40); 
	    lpSharingButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSharingButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpSharingButton.setMargins(0, margin_10_InDP, margin_10_InDP, 0);
		imgCloseButton.setVisibility(Button.INVISIBLE);
		
		//Adding Annotation Button
		LayoutParams lpAnnotation = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpAnnotation.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpAnnotation.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpAnnotation.setMargins(0, margin_10_InDP, 0, margin_10_InDP);
		mBtnAnnotation = new Button(this);
		mBtnAnnotation.setId(50);
		layout.addView(mBtnAnnotation,lpAnnotation);
		mBtnAnnotation.setVisibility(Button.INVISIBLE);
		mBtnAnnotation.setBackgroundColor(Color.WHITE);
		
		//resize all buttons
		mPlayerClick = new Button(this);
		mPlayerClick.getBackground().setAlpha(0);
		mPlayerClick.setId(80);
		mPlayerClick.setBackgroundColor(0x0000FF00); // fully transparent green
		int imageSize = ImageUtils.getImageSize(this);
		// Sizes are set through getLayoutParams, which returns the params given to addView, so
		// this must follow the addView calls above.
		imgShare.getLayoutParams().height = imageSize;
		imgShare.getLayoutParams().width = imageSize;
		imgFBButton.getLayoutParams().height = imageSize;
		imgFBButton.getLayoutParams().width = imageSize;
		imgTWButton.getLayoutParams().height = imageSize;
		imgTWButton.getLayoutParams().width = imageSize;
		imgGPButton.getLayoutParams().height = imageSize;
		imgGPButton.getLayoutParams().width = imageSize;
		
		// The three platform buttons start hidden and appear only through the share button; the
		// share button itself is hidden when the rules disable social sharing.
		imgFBButton.setVisibility(View.INVISIBLE);
		imgGPButton.setVisibility(View.INVISIBLE);
		imgTWButton.setVisibility(View.INVISIBLE);
		if(!mBusinessRules.isSocialSharing()){
		imgShare.setVisibility(View.INVISIBLE);
		}
		//add listener
		imgFBButton.setOnClickListener(this);
		imgGPButton.setOnClickListener(this);
		imgTWButton.setOnClickListener(this);
		imgCloseButton.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		mBtnAnnotation.setOnClickListener(this);

		//set progress bar centered
		showProgress(true);
		
		String videoUrl = mBusinessRules.getYoutubeLink();
		// A VAST block in the rules switches on the VAST pings in trackforprerollEvent. Its
		// tracking links are sorted up front so that later stages can fire them by list. A failure
		// while sorting is logged, and playback still proceeds.
		if(mBusinessRules.getVast()==null){
			is_vast=false;
		}else{
			is_vast=true;
			try{
				get_tracking_event();
				Logger.e(TAG,"Displayed here Nora Vast"+mBusinessRules.getVast().getVAST_Impression().size());
			}catch(Exception e){
				Logger.e(TAG,"Displayed here Nora Vast Error"+e.getMessage());
			}
		}
		// With no URL there is nothing to play: the caller is told the video is unavailable and
		// receives a result before the screen closes. The return keeps the player setup below from
		// running.
		if (TextUtils.isEmpty(videoUrl)) {
			sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_UNAVAILABLE);
			setPlayerResult();
			finish();
			return;
		}

		try {
			MediaController mediacontroller = new MediaController(this);
			mediacontroller.setAnchorView(mVideoPlayer);
			Uri video = Uri.parse(videoUrl);
			mVideoPlayer.setMediaController(mediacontroller);
			mVideoPlayer.setVideoURI(video);
			// If the video has not prepared within Constants.YOUTUBE_IDLE_TIME seconds,
			// IDLE_TIMEOUT closes the screen; onPrepared removes this message.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT), Constants.YOUTUBE_IDLE_TIME * 1000);
		} catch (Exception e) {
			sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.PLAYER_INITAILIZATION_ERROR);
			setPlayerResult();
			finish();
		}
	} 
	/**
	 * Reads the intent, creates the video view with its listeners, and starts the play ID request
	 * and the play-time timer. The window feature is requested here, before initUI calls
	 * setContentView, as Android requires. The intent must carry the rules under BUSINESSRULES,
	 * because they are used directly below.
	 */
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mVideoPlayer = new BMVideoView(this);
		mVideoPlayer.setOnCompletionListener(BMNonYoutubePlayerActivity.this);
		mVideoPlayer.setOnPreparedListener(BMNonYoutubePlayerActivity.this);
		mVideoPlayer.setPlayPauseListener(BMNonYoutubePlayerActivity.this);
		mBusinessRules = (BusinessRules)getIntent().getSerializableExtra("BUSINESSRULES");
		isReward = getIntent().getBooleanExtra("IS_REWARD",false);
		// handleResponse stores the play ID when a GENERATE_VPID result arrives; until then mVPID
		// stays null.
		handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.GENERATE_VPID);
		isPlayerLaunchedFromOfferList = getIntent().getBooleanExtra("playerLaunchedFromOfferlist",false);
		// The already-given flag is read only for a launch from the offer list and stays false
		// otherwise.
		if(isPlayerLaunchedFromOfferList){
			isRewardAlreadyGiven = getIntent().getBooleanExtra("isRewardAlreadyGiven",false);
		}
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid",mBusinessRules.getmBoomguid()));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(TRACKING_TYPE.GENERATE_VPID));
		handler.execute();
		mTimer = new Timer();
        // Ticks every second from the start, on the timer's own thread. secondsPlayed only grows
        // while isToCountPlaytime is true, so paused time is left out. onDestroy cancels the
        // timer.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()
            {
            	if(isToCountPlaytime){
            		secondsPlayed++;
            	}
            }
        }, 0, 1000);
        mOperationResult = new OperationResult();
        mOperationResult.setOperationalCode(OperationResult.SUCCESS);
        valreBexResourceManager = ValreBexResourceManager.getInstance(this);
        mCountryCode = (getResources().getConfiguration().locale).getCountry().toUpperCase();
        Util.getAdvertisingId(this);
	}
	/**
	 * Result code 300, with the completion flag under the extra "demographic". It is called before
	 * finish on every path except onBackPressed.
	 */
	private void setPlayerResult() {
		Intent intent = new Intent();
		intent.putExtra("demographic", isVideoCompleted);
		setResult(300,intent);
	}
	/**
	 * Completion counts only after a preparation has started playback. The video is marked
	 * completed before tracking, so the setPlayerResult call inside handleVideoCompletion returns
	 * true to the caller.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if(isVideoStarted){
		isVideoCompleted = true;
		trackEvent(TRACKING_TYPE.WATHC_T100);
		handleVideoCompletion();
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.d(TAG, "on prepared called");
		// The video prepares again, from its start, when its surface comes back after the screen
		// was left: the timeline below is armed again, the impression, first play and overlay
		// happen once.
		boolean isFirstPreparation = !isVideoStarted;
	    isVideoStarted = true;
	    mTimelinePosition = 0;
	    mHandler.removeMessages(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT);
	    showProgress(false);
		mVideoPlayer.start();
		// Duration in ms, kept for progress and trackProgress. With 0, sendAhead skips all three
		// quartiles, since 0 is not after a timeline of 0.
		duration = mp.getDuration();
		if (isFirstPreparation) {
			trackEvent(TRACKING_TYPE.IMPRESSION);
			trackEvent(TRACKING_TYPE.FIRST_PLAY);
		}
		if(isFirstPreparation && mBusinessRules.getPlayerLink()!=null && !isReward){
			LayoutParams lpPlayerClick = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			lpPlayerClick.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpPlayerClick.setMargins(0, 10, 10, 0);
			layout.addView(mPlayerClick,lpPlayerClick);
		}
		startCallBackFireTimeTracking();
		// The close button is scheduled only when the rules carry a frequency cap value.
		if(mBusinessRules.getFreqCapValue()!=null)
		startCloseButtonTracking();
		
		startAnnotationTracking();
		progress(duration);
		// The click-through listeners on the overlay and the layout are attached only now, so
		// those taps do nothing before preparation.
		regPlayerClickListener();
		
	}
	private void regPlayerClickListener() {
		mPlayerClick.setOnClickListener(this);
		layout.setOnClickListener(this);
		
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Preparation did not happen in time, so the screen closes with a not-completed
			// result.
			case HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT: // close the player
					setPlayerResult();
					finish();
				break;
			case HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT:
				//show close button
				imgCloseButton.setVisibility(Button.VISIBLE);
				LayoutParams lpCloseButton;
				//Adding close button
			    lpCloseButton = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpCloseButton.setMargins(0, 10, 10, 0);
				// A second preparation posts CLOSE_BTN_TIMEOUT again: the view is added once.
				if (imgCloseButton.getParent() == null) {
					layout.addView(imgCloseButton,lpCloseButton);
				}
				//Track event
				trackEvent(TRACKING_TYPE.SKIP_VIEW);
				break;
			case HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT: // show or hide annotation
				// obj carries true for the start message and false for the end one;
				// startAnnotationTracking posts both.
				boolean isToShowAnnotation  = (boolean) msg.obj;
				if(isToShowAnnotation){
					mBtnAnnotation.setVisibility(Button.VISIBLE);
				}else{
					mBtnAnnotation.setVisibility(Button.INVISIBLE);
				}
				break;
			case HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT: // callback fire time reached
				trackEvent(TRACKING_TYPE.CALLBACK_FIRETIME_END);
				if(mBusinessRules.isReward()){
					trackEvent(TRACKING_TYPE.FCAP_FINISH);
				}
				// Stores "true" under the campaign GUID; startCallBackFireTimeTracking checks the
				// same GUID through Util.isOfferAlreadyAvailed before arming.
				Util.saveInPrefs(BMNonYoutubePlayerActivity.this,mBusinessRules.getGameCampaignGUID() ,"true");
				break;
			case HANDLER_MESSAGE_TYPE.VALID_VIEW: // valid view
				trackEvent(TRACKING_TYPE.VALID_VIEW);
				break;
			case HANDLER_MESSAGE_TYPE.SKIP_VIEW: // skip view
				trackEvent(TRACKING_TYPE.SKIP_VIEW);
				break;	
		    case HANDLER_MESSAGE_TYPE.PROGRESS: // playback progress
				// The exact equality checks hold because obj is always one of the three literal
				// values posted by progress.
				double progressTrack =(double) msg.obj;
				if(progressTrack==0.25){
					trackProgress(SDKAnalyticsHandler.TRACKING_TYPE.WATCH_T25);
				}else if(progressTrack==0.5){
					trackProgress(SDKAnalyticsHandler.TRACKING_TYPE.WATCH_T50);
				}else if(progressTrack==0.75){
					trackProgress(SDKAnalyticsHandler.TRACKING_TYPE.WATHCH_T75);
				}
				break;			
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pending timed messages are dropped so they don't fire while the screen is paused or
		// after it has closed. onResume, or the next preparation, arms them again.
		if (mHandler!=null) {
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.PROGRESS);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.VALID_VIEW);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A video still playing (its surface stayed) has its timeline armed again from where it
		// stands; one that stopped prepares again instead.
		if (isVideoStarted && mVideoPlayer.isPlaying()) {
			mTimelinePosition = mVideoPlayer.getCurrentPosition();
			startCallBackFireTimeTracking();
			if (mBusinessRules.getFreqCapValue() != null && imgCloseButton.getParent() == null)
				startCloseButtonTracking();
			startAnnotationTracking();
			progress(duration);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The play-time timer stops with the screen.
		mTimer.cancel();
	}

	/**
	 * Posts the valid-view message, after 3 s for a non-reward video or 15 s for a reward with the
	 * field values shown, then the three quartile messages. All of them go through sendAhead, so a
	 * step whose time is behind mTimelinePosition is not posted again.
	 */
	private void progress(int duration) {
		if(!isReward)
			sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.VALID_VIEW),(preRollValidViewTime*1000));
		else				
			sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.VALID_VIEW),(rewardsValidViewTime*1000));
			
			// Quartile delays are fractions of the duration in milliseconds. For example, a 40000
			// ms video posts messages at 10000, 20000 and 30000 ms. They are counted from
			// preparation (or mTimelinePosition), so they take no account of pauses.
			long time = (long) (duration*0.25);
	  		sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS,0.25), time);
	  		
	  		time = (long) (duration*0.5);
	  		sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS,0.5), time);
	  		
	  		time = (long) (duration*0.75);
	  		sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS,0.75), time);
	  		
	  		
	}

	// Posts msg for its video time (ms from the start), unless the timeline is armed from past it.
	private void sendAhead(Message msg, long time) {
		// Only times still ahead are posted, with the gap as the delay. For example, at a resume
		// with mTimelinePosition 12000, a quartile at 20000 ms is posted 8000 ms ahead, while one
		// at 10000 ms, already reached, is dropped.
		if (time > mTimelinePosition) {
			mHandler.sendMessageDelayed(msg, time - mTimelinePosition);
		}
	}

	/**
	 * Dispatches on the view IDs set in initUI; a new sharing manager is built for each click.
	 */
	public void onClick(View v) {
		BMSocialSharingManager sharingManager = new BMSocialSharingManager(this,mBusinessRules);
		switch (v.getId()) {
		case 100: // facebook
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.FACEBOOK);
			trackEvent(TRACKING_TYPE.FACEBOOK);
			break;
		case 20: // twitter
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.TWITTER);
			trackEvent(TRACKING_TYPE.TWITTER);
			break;
		case 30: // google plus
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.GOOGLE_PLUS);
			trackEvent(TRACKING_TYPE.GOOGLE_PLUS);
			break;
		case 60: // share
			
			// Only shows or hides the three platform buttons.
			toggleAnimateButtons();
			break;
		case 40: // close
			// handleVideoCompletion calls finish, which only requests the close, so the VAST close
			// pings after it still fire during this call.
			handleVideoCompletion(); 
			trackforprerollEvent(TRACKING_TYPE.INTERSTITIAL_CLOSE);
			break;
		case 50: // annotation
			String annotationLink = mBusinessRules.getAnnotationLink();
			// Nothing happens when the rules carry no annotation link.
			if(!TextUtils.isEmpty(annotationLink)){
				sharingManager.initViewIntent(annotationLink);
				trackEvent(TRACKING_TYPE.ANNOTATION_CLICK);
			}
			break;
		// The overlay and the bare layout both open the player link. The caller gets a video-ended
		// report and the result before the link opens and the screen closes; with an empty link
		// the tap is ignored.
		case 80: // player click overlay
			String playlink = mBusinessRules.getPlayerLink();
			Logger.e(TAG,"Displayed here Nora Playerclick"+playlink);
			if(!TextUtils.isEmpty(playlink)){
			sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_ENDED);
			setPlayerResult();
			sharingManager.initViewIntent(playlink);
			trackEvent(TRACKING_TYPE.PLAYER_LINK);
			finish();
			}
			break;
		case 90: // player layout
			String playlinkvalue = mBusinessRules.getPlayerLink();
			Logger.e(TAG,"Displayed here Nora Playerclick"+playlinkvalue);
			if(!TextUtils.isEmpty(playlinkvalue)){
			sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_ENDED);
			setPlayerResult();
			sharingManager.initViewIntent(playlinkvalue);
			trackEvent(TRACKING_TYPE.PLAYER_LINK);
			finish();
			}
			break;
			default:
			break;
		}
		
	}

	

	
	/**
	 * Starts the play-time count; onVideoPause stops it.
	 */
	@Override
	public void onPlay() {
		Logger.d(TAG, "video started to play ++ onPlay method called");
		isToCountPlaytime = true;
	}



	/**
	 * Stops the count and reports the pause; trackEvent drops the report while the position is
	 * still 0.
	 */
	@Override
	public void onVideoPause() {
			isToCountPlaytime = false;
			trackEvent(TRACKING_TYPE.VIDEO_PAUSE);
	}
	/**
	 * Maps a tracking result back to a report for the caller, by its tracking type. A null result,
	 * or one without a type, is ignored. Only GENERATE_VPID changes state here, by storing the
	 * play ID that later tracking parameters carry.
	 */
	@Override
	public void handleResponse(OperationResult operationResult) {
		
		if(null==operationResult || null ==operationResult.getTrackingType())
			return;
		switch (operationResult.getTrackingType()) {
			case GENERATE_VPID:
				mVPID = (String)operationResult.getResult();
			break;
			case FIRST_PLAY:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_FIRST_PLAY);
				break;	
			case WATCH_T25:
				// Each quartile sets its completion level on the shared result before that result
				// is reported as progress.
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_25P);
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATCH_T50:
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_50P);
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATHCH_T75:
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_75P); 
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATHC_T100:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_END_PLAY);
				break;
			case CALLBACK_FIRETIME_END:
				// The callback fire report carries the rules as its result, along with the rules'
				// value.
				mOperationResult.setResult(mBusinessRules);
				valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.VIDEO_CALLBACK_FIRETIME_COMPLETED,mBusinessRules.getValue());
				break;
			case FACEBOOK:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.FACEBOOK_SHARE_COMPLETED);
				break;
			case TWITTER:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.TWITTER_SHARE_COMPLETED);
				break;
			case GOOGLE_PLUS:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.GOOGLE_SHARE_COMPLETED);
				break;
			case ANNOTATION_CLICK:
					sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.ANNOTATION_CLICK);
				break;
			case VIDEO_PAUSE:
				sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_PAUSED);
				break;	
			default:
				break;
		}
		
	}
	/**
	 * Sends one tracking request for the given stage: base parameters from the rules and play ID,
	 * plus a stage-specific flag, through a new handler that replaces the field. For impression,
	 * completion, pause and player link, the VAST links for that stage are fired before the
	 * request.
	 */
	private void trackEvent(TRACKING_TYPE trackingType){
		ArrayList<BasicNameValuePair> alBasicNameValuePair ;
		String userID;
		// Falls back to the device ID when these preferences hold no advertising ID.
		SharedPreferences pref = getSharedPreferences("boom_preference", MODE_PRIVATE);
		userID = pref.getString("advertising_id",Util.getDeviceID(this));
		Logger.d(TAG, "advt id is "+userID);
		String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
		handler = new SDKAnalyticsHandler(this,trackingType);
		alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
		switch(trackingType){
		case FIRST_PLAY:
			alBasicNameValuePair.add(new BasicNameValuePair("PY", "Y"));
			break;
		case WATHC_T100:
			alBasicNameValuePair.add(new BasicNameValuePair("CP", "Y"));
			trackforprerollEvent(trackingType);
			break;
		case FACEBOOK:
			alBasicNameValuePair.add(new BasicNameValuePair("FB", "Y"));
			break;
		case TWITTER:
			alBasicNameValuePair.add(new BasicNameValuePair("TW", "Y"));
			break;
		case GOOGLE_PLUS:
			alBasicNameValuePair.add(new BasicNameValuePair("GP", "Y"));
			break;
		case ANNOTATION_CLICK:
			alBasicNameValuePair.add(new BasicNameValuePair("AN", "Y"));
			break;
		case VIDEO_PAUSE:
			// A pause at position 0 is not reported at all, neither the request nor the VAST pause
			// links.
			long currenttime = mVideoPlayer.getCurrentPosition();
			if (currenttime==0) {
				return;
			}
			// The handler and base pairs are rebuilt here, then the position is sent as a time
			// string.
			String currentMS = Util.convertToMMSS(currenttime);
			handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.VIDEO_PAUSE);
			alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
			alBasicNameValuePair.add(new BasicNameValuePair("TM", currentMS));
			trackforprerollEvent(trackingType);
			break;
		case VALID_VIEW:
			alBasicNameValuePair.add(new BasicNameValuePair("validview", "Y"));
			Logger.d(TAG, "valid view url called "+alBasicNameValuePair.toString());
			break;
		case SKIP_VIEW:
			alBasicNameValuePair.add(new BasicNameValuePair("TPB", "Y".toUpperCase()));
			Logger.d(TAG, "SKIP_VIEW url called "+alBasicNameValuePair.toString());
			break;
		case IMPRESSION:
			alBasicNameValuePair.add(new BasicNameValuePair("LD", "Y"));
			trackforprerollEvent(trackingType);
			break;
		case FCAP_FINISH:
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid",mBusinessRules.getBoomguid()));
			alBasicNameValuePair.add(new BasicNameValuePair("Ev","Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk","Y"));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID", android_id));
            // FRE_VALUE and GC_VALUE are static fields of Constants, so this request also leaves
            // them set for other code. The frequency cap comes from the rules, or is "1" when
            // missing or empty; the other value is 1 for a reward video and 0 otherwise.
            if(mBusinessRules.getFreqCapValue() != null && !TextUtils.isEmpty(mBusinessRules.getFreqCapValue())) {
                Constants.FRE_VALUE = mBusinessRules.getFreqCapValue();
            } else {
                Constants.FRE_VALUE = "1";
            }
			
			alBasicNameValuePair.add(new BasicNameValuePair("fre",Constants.FRE_VALUE));
			if(isReward) {
				Constants.GC_VALUE = "1";
			}else {
				Constants.GC_VALUE = "0";
			}
			alBasicNameValuePair.add(new BasicNameValuePair(Constants.GC, Constants.GC_VALUE));
			alBasicNameValuePair.add(new BasicNameValuePair("userID",userID));
			break;
		case PLAYER_LINK:
			alBasicNameValuePair.add(new BasicNameValuePair("PN", "Y"));
			trackforprerollEvent(trackingType);
			break;
			default:
				break;
		}
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(trackingType));
		handler.execute();
		Logger.e(TAG,"Displayed here Nora");
		
	}
	
		
	
	/**
	 * Closes without calling setPlayerResult, so the caller gets any result set earlier or, if
	 * there is none, the default cancelled result.
	 */
	public void onBackPressed() {
		finish();
	}
	/**
	 * Reports a quartile: first the VAST links for that quartile, then a request carrying the
	 * current position, the counted play time and the total, as numbers.
	 */
	private void trackVideoProgressEvent(TRACKING_TYPE type, double currentTime,
			double youtubeTime, double totalTime) {
		Logger.e(TAG,"Displayed here Nora-pregress-type"+type);
		trackforprerollEvent(type);
		handler = new SDKAnalyticsHandler(this,type);
		ArrayList<BasicNameValuePair> alBasicNameValuePair ;
		alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
		alBasicNameValuePair.add(new BasicNameValuePair("ct",currentTime+""));
		alBasicNameValuePair.add(new BasicNameValuePair("ytt",youtubeTime+""));
		alBasicNameValuePair.add(new BasicNameValuePair("tt",totalTime+""));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(type));
		handler.execute();
	}
	/**
	 * Fires every VAST link stored for the given stage, and only for a VAST video; stages without
	 * a case send nothing, and the player link sends its single click link only when it is
	 * present. Any exception, such as a list missing from the rules, is caught here and dropped,
	 * so it does not reach the tracking call that invoked this.
	 */
	private void trackforprerollEvent(SDKAnalyticsHandler.TRACKING_TYPE type) {
	    try {
		if(is_vast){
			int size = 0;
			switch (type) {
		        case IMPRESSION:
		        	size = mBusinessRules.getVast().getVAST_Impression().size();
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,mBusinessRules.getVast().getVAST_Impression().get(l).getImpression());
		    		}
		    		break;
		        case WATCH_T25:
		        	size = vasttracking.getfirstQuartile().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_25_size"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getfirstQuartile().get(l));
		    		}
		    		break;
		        case WATCH_T50:
		        	size = vasttracking.getmidpoint().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_50_size"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getmidpoint().get(l));
		    		}
		    		 break;
		        case WATHCH_T75:
		        	size = vasttracking.getthirdQuartile().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_75_size"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getthirdQuartile().get(l));
		    		}
		       		break;
		        case WATHC_T100:
		        	size = vasttracking.getcomplete_track().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_complete_size"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getcomplete_track().get(l));
		    		}
		    		break;
		        case INTERSTITIAL_CLOSE:	
		        	size = vasttracking.getclose_track().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_close"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getclose_track().get(l));
		    		}
		        	break;
		        case VIDEO_PAUSE:
		        	size = vasttracking.getpause_track().size();
		    		Logger.e(TAG,"Displayed here Nora_pre-roll_pause_size"+size);
		    		for (int l=0;l<size;l++) {
		    			firetrack(type,vasttracking.getpause_track().get(l));
		    		}	
		        	break;
		        case PLAYER_LINK:
		        	if(mBusinessRules.getVast().getClickTracking() != null){
		        	Logger.e(TAG,"Displayed here Nora_pre-roll_click"+mBusinessRules.getVast().getClickTracking());
		        	firetrack(type, mBusinessRules.getVast().getClickTracking());
		        	}
		        	break;
		        	default:
		        		break;
			
			}
	    }
		}catch (Exception e){
		
	    }
	}
	//fire the url
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void firetrack(TRACKING_TYPE type,String url){
		// Each link gets its own handler with an empty parameter list.
		try {
			prerollHandler = new SDKAnalyticsHandler(this,type);
			ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
			prerollHandler.setRequestParameter(alBasicNameValuePair);
			prerollHandler.setUrl(url+"&");
			Logger.e(TAG,"Displayed here Nora_pre-roll"+type+"Fire url"+url);
			// Runs on the thread-pool executor, which needs API 11 for executeOnExecutor, so
			// several links can go out together rather than one after another.
			prerollHandler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			Logger.e(TAG,"Displayed here Nora-Preroll-fire-errror"+e.getMessage());
		}
	}
	//to get the tracking event
	private void get_tracking_event() {
		try {
			if (is_vast) {
				vasttracking = new VastTracking();
				String event;
				// Each VAST tracking event is filed by its name; names other than the six handled
				// are ignored.
				int size = mBusinessRules.getVast().getVast_TrackingEvent().size();
				if (size > 0) {
					for (int l = 0; l < size; l++) {
						event = mBusinessRules.getVast().getVast_TrackingEvent().get(l).getEventName();
						// A bad entry, including a null name that makes the string switch throw,
						// is logged and skipped without stopping the rest.
						try {
							String tracklink = mBusinessRules.getVast().getVast_TrackingEvent().get(l).getTrackingEvent();
							Logger.e(TAG, "Displayed here Nora-get tracking event-event" + l + tracklink);
							switch (event) {
									case "firstQuartile":
										vasttracking.addfirstQuartile(tracklink);
										break;
									case "midpoint":
										vasttracking.addmidpoint(tracklink);
										break;
									case "thirdQuartile":
										vasttracking.addthirdQuartile(tracklink);
										break;
									case "pause":
										vasttracking.addpause_track(tracklink);
										break;
									case "complete":
										vasttracking.addcomplete_track(tracklink);
										break;
									case "close":
										vasttracking.addclose_track(tracklink);
										break;
							}
							Logger.e(TAG, "Displayed here Nora-get tracking event" + event + "Tracking link" + tracklink);
						} catch (Exception e) {
							Logger.e(TAG, "Displayed here Nora-get tracking event-error" + e.getMessage());
						}
					}
				}
			}
		}catch (Exception e){
			Logger.e(TAG,"Displayed here Nora-get tracking event-error"+e.getMessage());
		}
	}


	/**
	 * Fades the three platform buttons in when they are hidden and out when they are shown, then
	 * flips isShown.
	 */
	protected void toggleAnimateButtons() { // animate button
		
		Animation in = null;
		Animation out = null;
		
		if(!isShown){
			in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			imgFBButton.startAnimation(in);
			imgTWButton.startAnimation(in);
			imgGPButton.startAnimation(in);
			imgFBButton.setVisibility(Button.VISIBLE);
			imgTWButton.setVisibility(Button.VISIBLE);
			imgGPButton.setVisibility(Button.VISIBLE);
		}else{
			out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			imgFBButton.startAnimation(out);
			imgTWButton.startAnimation(out);
			imgGPButton.startAnimation(out);
			imgFBButton.setVisibility(Button.GONE);
			imgTWButton.setVisibility(Button.GONE);
			imgGPButton.setVisibility(Button.GONE);
		}
		
		
		isShown = !isShown;
	}
	/**
	 * Called with true once, from initUI; adding the same bar twice would throw, since a view can
	 * have only one parent. A later preparation's call with false has nothing left to remove.
	 */
	private void showProgress(boolean isToShow) {
		LayoutParams lpProgressBar = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpProgressBar.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (isToShow) {
			 layout.addView(progressBar,lpProgressBar);
		}else{
			 layout.removeView(progressBar);	
		}
	}
	/**
	 * Arms CALLBACKFIRE_TIMEOUT at the rules' callback fire time, in seconds, less the time
	 * already played. A value of 0 means 20 s; a negative value arms nothing, and neither does an
	 * offer already marked as availed for this campaign. For example, 0 at a resume from 5000 ms
	 * gives 20000 - 5000 = 15000 ms.
	 */
	public void startCallBackFireTimeTracking () {
		double callbackfiretime = mBusinessRules.getCallbackfiretime();
		if (callbackfiretime == 0)
			callbackfiretime = 20.0;
		if (!Util.isOfferAlreadyAvailed(this,mBusinessRules.getGameCampaignGUID())) {
			if (callbackfiretime > 0) {
				// A time already passed gives a negative delay, which Handler treats as zero, so
				// the message fires at once.
				long time = (long) (callbackfiretime * 1000) - mTimelinePosition;
				mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT), time);
			}
		}
	}
	/**
	 * Arms CLOSE_BTN_TIMEOUT only when the rules allow skipping; a skip time of 0 or less means 10
	 * s. For example, 5 at preparation posts it 5000 ms ahead. onResume calls this only while the
	 * close button is not yet in the layout.
	 */
	public void startCloseButtonTracking () {
		if (mBusinessRules.isSkip() ) {
			double skipTime = mBusinessRules.getSkiptime();
			if (skipTime <=0) 
				skipTime = 10.0;
			long time = (long) (skipTime * 1000) - mTimelinePosition;
	    	mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT), time);
		}
	}
	/**
	 * Shows the annotation button at its start time and hides it at its finish time, both in
	 * seconds from the video start, less mTimelinePosition. With no title nothing is scheduled.
	 * For example, start 3.5 and finish 8 at preparation post the two messages 3500 and 8000 ms
	 * ahead.
	 */
	public void startAnnotationTracking () {
		float annotationStartTime = mBusinessRules.getAnnotationStartTime();
		String annotationTitle = mBusinessRules.getAnnotationTitle();
		if (TextUtils.isEmpty(annotationTitle))
			return;
		mBtnAnnotation.setText(annotationTitle);
		long time =(long) (annotationStartTime * 1000) - mTimelinePosition;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT,true),time);
		float annotationEndTime = mBusinessRules.getAnnotationFinishTime();
		long endTime = (long) (annotationEndTime * 1000) - mTimelinePosition;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT,false),endTime);
	}
	/**
	 * Reads the position and the counted play time when the quartile message arrives, converts
	 * each through Util.convertToMMSS and parses the results back as doubles for the request.
	 */
	private void trackProgress(TRACKING_TYPE type) {
		long currenttime = mVideoPlayer.getCurrentPosition(); 
		long totalTime = duration;
		// Nothing is reported while the position or the duration is 0.
		if (currenttime==0||totalTime==0) {
			return;
		}
		String totalMS = Util.convertToMMSS(totalTime);
		String currentMS = Util.convertToMMSS(currenttime);
		// Counted seconds converted to ms; for example, 12 played seconds give 12000 ms, with no
		// paused time included.
		long playTimeMS = secondsPlayed * 1000;
		String playTime = Util.convertToMMSS(playTimeMS);
		trackVideoProgressEvent(type, Double.valueOf(currentMS),Double.valueOf(playTime), Double.valueOf(totalMS));
	}

	private void handleVideoCompletion () {
		// For non-reward videos the frequency-cap event is sent here. Reward videos send it from
		// CALLBACKFIRE_TIMEOUT when the callback fire time is reached.
		if(!mBusinessRules.isReward()){
			trackEvent(TRACKING_TYPE.FCAP_FINISH);
		}
		// The result carries the rules before the video-ended report; then the activity result is
		// set and the screen closes. This path is reached from onCompletion and from the close
		// button.
		mOperationResult.setResult(mBusinessRules);
		sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_ENDED);
		setPlayerResult();
		finish();
	}
	/**
	 * Sets the message on the shared result and hands the result to the resource manager; whatever
	 * value the object last held goes along with it.
	 */
	private void sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES messageType) {
		mOperationResult.setResultMessages(messageType);
		valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
	}

	/**
	 * Delegates this MRAID play-video action to the base activity.
	 */
	@Override public void mraidNativeFeaturePlayVideo(String url) {
		baseMraidNativeFeaturePlayVideo(url);
	}
	}
