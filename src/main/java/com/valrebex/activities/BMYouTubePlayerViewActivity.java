/*
 * Plays one YouTube video full screen in landscape, with share icons on the left, a close button
 * on the right and an optional annotation button above the player, and reports playback both to an
 * analytics endpoint and to the SDK's resource manager. onCreate reads the business rules from the
 * intent and builds the player view. When the player initializes it cues the video and attaches
 * the nested listener, whose callbacks drive a main-thread Handler timeline of delayed messages:
 * valid view, quartiles, annotation, skip, callback fire and idle. A Timer thread counts seconds
 * while the shared isToCountPlaytime flag is set. onPause drops the timeline and onResume rearms
 * it relative to mTimelinePosition, while completion, the close button or a player-link tap sets
 * result 300 and finishes.
 */
package com.valrebex.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrebex.customview.SquareImageView;
import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.common.Constants;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;
import com.valrebex.social.BMSocialSharingManager;
import com.valrebex.social.BMSocialSharingManager.SOCIAL_PLATFORMS;
import com.valrebex.util.Dips;
import com.valrebex.util.ImageUtils;
import com.valrebex.util.NetworkUtils;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * Activity to play Youtube Video
 * 
 */
public class BMYouTubePlayerViewActivity extends YouTubeFailureRecoveryActivity implements OnClickListener,
		HandlerInf {
	public final static String TAG = "BMYouTubePlayerViewActivity";
	/**
	 * Deserialized from the BUSINESSRULES intent extra; init and initUI dereference it without a
	 * null check, so the extra must be present.
	 */
	private BusinessRules mBusinessRules;
	private YouTubePlayerView youTubeView;
	private YouTubePlayer mYoutubePlayer;
	private YTPlayerStateChangeListener playerStateListener;
	private SDKAnalyticsHandler handler;
	private LinearLayout linearBase;
	private Button mBtnAnnotation;
	private SquareImageView imgShare;
	private RelativeLayout layout;
	private ImageView imgCloseButton;
	private boolean isShown;
	private SquareImageView imgFBButton;
	private SquareImageView imgTWButton;
	private SquareImageView imgGPButton;
	private RelativeLayout.LayoutParams lpAnnotation;
	/**
	 * Whole seconds of actual playback, incremented by the Timer thread in init and read on the UI
	 * thread by trackProgress; volatile makes each write visible across those threads.
	 */
	private volatile int secondsPlayed = 0;
	private Timer mTimer;
	/**
	 * Set true by onPlaying and onVideoStarted and false by pause, stop, error, seek, end and each
	 * onBuffering call, so secondsPlayed does not count those stretches.
	 */
	private volatile boolean isToCountPlaytime = false;
	/**
	 * From the IS_REWARD extra; it picks the valid-view delay in progress, while the reward checks
	 * in mHandler and handleVideoCompletion read mBusinessRules.isReward() instead.
	 */
	private boolean isReward;
	/**
	 * Seconds of video before VALID_VIEW fires: 3 without reward, 15 with reward, converted to
	 * milliseconds in progress.
	 */
	private long preRollValidViewTime = 3;
	private long rewardsValidViewTime = 15;
	/**
	 * Together with isRewardAlreadyGiven, both read from intent extras, this forces the gc value
	 * to 0 in the FCAP_FINISH request.
	 */
	private boolean isPlayerLaunchedFromOfferList;
	private boolean isRewardAlreadyGiven;
	/**
	 * One result object is reused for every report to the resource manager; each call overwrites
	 * its message or result before triggering, so the last write wins.
	 */
	private OperationResult mOperationResult;
	private ValreBexResourceManager valreBexResourceManager;
	private String mCountryCode;
	/**
	 * Set only by onVideoEnded; it becomes the demographic extra of the activity result.
	 */
	private boolean isVideoCompleted;
	/**
	 * Filled by the GENERATE_VPID response; tracking requests sent before that response carry
	 * whatever this holds at the time, initially null.
	 */
	private String mVPID;
	/**
	 * Video time (ms) the timeline is armed from: 0 when the video starts, where it stands at a
	 * resume.
	 */
	private long mTimelinePosition;

	/**
	 * Message.what codes for mHandler; delayed messages with these codes make up the playback
	 * timeline.
	 */
	interface HANDLER_MESSAGE_TYPE {
		int PROGRESS = 10;
		int IDLE_TIMEOUT = 20;
		int CLOSE_BTN_TIMEOUT = 30;
		int ANNOTATION_TIMEOUT = 40;
		int CALLBACKFIRE_TIMEOUT = 50;
		int VALID_VIEW = 60;
		int SKIP_VIEW = 70;

	}

	/**
	 * Receives both player-state and playback callbacks, being registered for both in
	 * onInitializationSuccess; it flips the play-time flag and starts the timeline. duration holds
	 * whole seconds from onLoaded and is read again by onResume.
	 */
	private final class YTPlayerStateChangeListener implements PlayerStateChangeListener, PlaybackEventListener {

		private int duration;

		@Override
		public void onPlaying() {
			isToCountPlaytime = true;

		}

		@Override
		public void onPaused() {
			// The VIDEO_PAUSE report is dropped inside trackEvent when the player is gone or still
			// at 0 ms.
			isToCountPlaytime = false;
			trackEvent(TRACKING_TYPE.VIDEO_PAUSE);
		}

		@Override
		public void onStopped() {
			isToCountPlaytime = false;

		}

		@Override
		public void onBuffering(boolean isBuffering) {
			isToCountPlaytime = false;

		}

		@Override
		public void onSeekTo(int newPositionMillis) {
			isToCountPlaytime = false;
		}

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onError(ErrorReason reason) {
			isToCountPlaytime = false;

		}

		@Override
		public void onLoading() {

		}

		@Override
		public synchronized void onLoaded(String videoId) {
			// Integer division truncates: a 125400 ms video gives 125, so the quartiles later land
			// at 31250, 62500 and 93750 ms.
			duration = mYoutubePlayer.getDurationMillis() / 1000;
			trackEvent(TRACKING_TYPE.IMPRESSION);
			// Arms IDLE_TIMEOUT; if onVideoStarted does not remove it within
			// Constants.YOUTUBE_IDLE_TIME seconds, the activity finishes.
			startIdleTimer();

		}

		@Override
		public void onVideoEnded() {
			// Set before handleVideoCompletion so that the result it builds reports demographic as
			// true.
			isVideoCompleted = true;
			trackEvent(TRACKING_TYPE.WATHC_T100);
			handleVideoCompletion();
			isToCountPlaytime = false;

		}

		@Override
		public void onVideoStarted() {
			// Only from this point does a tap on the player view reach onClick, so the player-link
			// case cannot fire before playback starts.
			regListener();
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT);
			// Schedules relative to mTimelinePosition, which is still 0 on the first start.
			progress(duration);
			startAnnotationTracking(duration);
			// A null frequency-cap value skips both the close button and the callback fire timer;
			// the close button then stays invisible, since only CLOSE_BTN_TIMEOUT shows it.
			if (mBusinessRules.getFreqCapValue() != null) {
				startCloseButtonTracking();
				startCallBackFireTimeTracking();
			}
			trackEvent(TRACKING_TYPE.FIRST_PLAY);
			isToCountPlaytime = true;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must run before initUI: it requests the no-title feature, which Android requires
		// before setContentView, and it creates youTubeView and reads mBusinessRules, both of
		// which initUI uses.
		super.onCreate(savedInstanceState);
		init();
		initUI();
	}

	private void regListener() {
		youTubeView.setOnClickListener(this);
	}

	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		playerStateListener = new YTPlayerStateChangeListener();
		mBusinessRules = (BusinessRules) getIntent().getSerializableExtra("BUSINESSRULES");
		isReward = getIntent().getBooleanExtra("IS_REWARD", false);
		isPlayerLaunchedFromOfferList = getIntent().getBooleanExtra("playerLaunchedFromOfferlist", false);
		isRewardAlreadyGiven = getIntent().getBooleanExtra("isRewardAlreadyGiven", false);
		youTubeView = new YouTubePlayerView(this);
		// Id 80 routes taps on the player to the player-link case of onClick; it must stay
		// distinct from the ids set in initUI.
		youTubeView.setId(80);
		// The player arrives asynchronously through onInitializationSuccess, which sets
		// mYoutubePlayer; until then that field is null.
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

		// Requests a video play id for the rule's guid; the GENERATE_VPID result is what
		// handleResponse stores in mVPID.
		handler = new SDKAnalyticsHandler(this, TRACKING_TYPE.GENERATE_VPID);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid", mBusinessRules.getmBoomguid()));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(TRACKING_TYPE.GENERATE_VPID));
		handler.execute();

		// Ticks every 1000 ms on the Timer's own thread from now until onDestroy cancels it; the
		// task only increments a counter and never touches views.
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isToCountPlaytime) {
					secondsPlayed++;
				}
			}
		}, 0, 1000);

		mOperationResult = new OperationResult();
		mOperationResult.setOperationalCode(OperationResult.SUCCESS);
		valreBexResourceManager = ValreBexResourceManager.getInstance(this);
		mCountryCode = this.getResources().getConfiguration().locale.getCountry().toUpperCase();
		Util.getAdvertisingId(this);
	}

	/**
	 * Returns result code 300. The "demographic" extra is true only after onVideoEnded has set
	 * isVideoCompleted, so a skip or a player-link exit reports false.
	 */
	private void setPlayerResult() {
		Intent intent = new Intent();
		intent.putExtra("demographic", isVideoCompleted);
		setResult(300, intent);
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Kept for trackProgress, the VIDEO_PAUSE branch of trackEvent and onResume, each of which
		// checks it for null.
		mYoutubePlayer = player;

		String youTubeId = mBusinessRules.getYoutubeId();
		if (!TextUtils.isEmpty(youTubeId)) {
			// cueVideo loads the video without playing it, so onLoaded fires and the idle timer
			// starts while the player waits for the user to press play.
			mYoutubePlayer.cueVideo(youTubeId);
			mYoutubePlayer.setPlayerStateChangeListener(playerStateListener);
			mYoutubePlayer.setPlaybackEventListener(playerStateListener);
		} else {
			// Without an id no listener is attached, so neither the timeline nor the idle timeout
			// is armed and the screen stays until the user leaves.
			sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_UNAVAILABLE);
		}
	}

	@Override
	protected Provider getYouTubePlayerProvider() {
		return youTubeView;
	}

	@Override
	public void onClick(View v) {

		// A fresh sharing manager is built from the current rules on every click.
		BMSocialSharingManager sharingManager = new BMSocialSharingManager(this, mBusinessRules);
		switch (v.getId()) {
		// Cases match the integer ids set in init and initUI: 60 share toggle, 40 close, 80
		// player, 50 annotation, and 100, 20 and 30 the three share targets.
		case 60:
			toggleAnimateButtons();
			break;
		case 40:
			handleVideoCompletion();
			break;
		case 80:
			String playlink = mBusinessRules.getPlayerLink();
			// With an empty player link, a tap on the video does nothing here.
			if (!TextUtils.isEmpty(playlink)) {
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_ENDED);
				// The result is set before finish so the caller receives it; demographic is false
				// unless the video has already ended.
				setPlayerResult();
				sharingManager.initViewIntent(playlink);
				trackEvent(TRACKING_TYPE.PLAYER_LINK);
				finish();
			}
			break;
		case 50:
			sharingManager.initViewIntent(mBusinessRules.getAnnotationLink());
			trackEvent(TRACKING_TYPE.ANNOTATION_CLICK);
			break;
		case 100:
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.FACEBOOK);
			trackEvent(TRACKING_TYPE.FACEBOOK);
			break;
		case 20:
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.TWITTER);
			trackEvent(TRACKING_TYPE.TWITTER);
			break;
		case 30:
			sharingManager.shareTextUrl(SOCIAL_PLATFORMS.GOOGLE_PLUS);
			trackEvent(TRACKING_TYPE.GOOGLE_PLUS);
			break;

		default:
			break;
		}

	}

	private void initUI() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Builds a black horizontal row of three weighted columns taking 7%, 86% and 7% of the
		// width: share icons on the left, annotation and player in the centre, close button on the
		// right.
		linearBase = new LinearLayout(this);
		linearBase.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linearBase.setOrientation(LinearLayout.HORIZONTAL);
		linearBase.setBackgroundColor(android.graphics.Color.BLACK);

		LinearLayout linearLeft = new LinearLayout(this);
		LinearLayout linearMiddle = new LinearLayout(this);
		LinearLayout linearRight = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.07f);

		linearLeft.setOrientation(LinearLayout.VERTICAL);
		linearLeft.setLayoutParams(lp);
		linearBase.addView(linearLeft);

		RelativeLayout.LayoutParams lpCloseButton = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpCloseButton.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		imgFBButton = new SquareImageView(this);
		imgFBButton.setImageBitmap(ImageUtils.decodeImage(this, ImageUtils.facebookBase64));
		imgFBButton.setId(100);

		// 5 dp converted to pixels for the current density, used as padding on every icon.
		int paddingPx = Dips.dipsToIntPixels(5, this);

		imgFBButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		imgTWButton = new SquareImageView(this);
		imgTWButton.setImageBitmap(ImageUtils.decodeImage(this, ImageUtils.twitterBase64));
		imgTWButton.setId(20);
		imgTWButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		imgGPButton = new SquareImageView(this);
		imgGPButton.setImageBitmap(ImageUtils.decodeImage(this, ImageUtils.googleBase64));
		imgGPButton.setId(30);
		imgGPButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		imgShare = new SquareImageView(this);
		imgShare.setImageBitmap(ImageUtils.decodeImage(this, ImageUtils.shareImageBase64));
		imgShare.setId(60);
		imgShare.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

		linearLeft.addView(imgShare, lpImage);
		linearLeft.addView(imgFBButton, lpImage);
		linearLeft.addView(imgTWButton, lpImage);
		linearLeft.addView(imgGPButton, lpImage);

		lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.86f);
		linearMiddle.setLayoutParams(lp);
		linearBase.addView(linearMiddle);

		layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lpRel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		linearMiddle.addView(layout, lpRel);

		lpAnnotation = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpAnnotation.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpAnnotation.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mBtnAnnotation = new Button(this);
		mBtnAnnotation.setText(mBusinessRules.getAnnotationTitle());
		mBtnAnnotation.setId(50);
		mBtnAnnotation.setBackgroundColor(android.graphics.Color.WHITE);
		layout.addView(mBtnAnnotation, lpAnnotation);
		int margin_10_InDP = Dips.dipsToIntPixels(10, this);
		mBtnAnnotation.setPadding(margin_10_InDP, margin_10_InDP, margin_10_InDP, margin_10_InDP);
		// Hidden until an ANNOTATION_TIMEOUT message carrying true shows it.
		mBtnAnnotation.setVisibility(View.GONE);
		// Alpha 45 out of 255 makes the white background mostly transparent.
		mBtnAnnotation.getBackground().setAlpha(45);

		RelativeLayout.LayoutParams lpYoutube = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Places the player under the annotation button by referring to its id 50.
		lpYoutube.addRule(RelativeLayout.BELOW, mBtnAnnotation.getId());
		layout.addView(youTubeView, lpYoutube);

		lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.07f);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		int margin_20_InDP = Dips.dipsToIntPixels(20, this);
		// Adds a 20 dp top margin to the close column.
		lp.setMargins(0, margin_20_InDP, 0, 0);
		linearRight.setLayoutParams(lp);
		linearBase.addView(linearRight, lp);

		imgCloseButton = new ImageView(this);
		imgCloseButton.setImageResource(android.R.drawable.ic_delete);
		imgCloseButton.setId(40);
		linearRight.addView(imgCloseButton, lpCloseButton);

		// Invisible until CLOSE_BTN_TIMEOUT; onResume checks this visibility to decide whether the
		// skip still needs arming.
		imgCloseButton.setVisibility(View.INVISIBLE);
		setContentView(linearBase);

		imgFBButton.setOnClickListener(this);
		imgGPButton.setOnClickListener(this);
		imgTWButton.setOnClickListener(this);
		imgCloseButton.setOnClickListener(this);
		mBtnAnnotation.setOnClickListener(this);
		imgShare.setOnClickListener(this);

		// The three share icons start gone; the share icon with id 60 toggles them through
		// toggleAnimateButtons.
		imgGPButton.setVisibility(View.GONE);
		imgFBButton.setVisibility(View.GONE);
		imgTWButton.setVisibility(View.GONE);

		if (!mBusinessRules.isSocialSharing()) {
			// Invisible, not gone, so the share column keeps its space without showing the icon.
			imgShare.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread creating the activity, which is
	 * the main thread, so handleMessage may touch views; every delayed timeline message is posted
	 * to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Marks the campaign as availed in preferences under its GUID; for reward rules
			// FCAP_FINISH is sent here rather than at completion.
			case HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT:
				trackEvent(TRACKING_TYPE.CALLBACK_FIRETIME_END);
				if (mBusinessRules.isReward()) {
					trackEvent(TRACKING_TYPE.FCAP_FINISH);
				}
				Util.saveInPrefs(BMYouTubePlayerViewActivity.this, mBusinessRules.getGameCampaignGUID(),
						"true");
				break;
			case HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT:
				imgCloseButton.setVisibility(View.VISIBLE);
				trackEvent(TRACKING_TYPE.SKIP_VIEW);
				break;
			case HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT:
				// Reached only when the video did not start in time; reward users are told so,
				// then the screen closes without setting a result.
				if (mBusinessRules.isReward()) {
					Toast.makeText(BMYouTubePlayerViewActivity.this, "Reward will not be given", Toast.LENGTH_SHORT)
							.show();
				}
				finish();
				break;
			case HANDLER_MESSAGE_TYPE.PROGRESS:
				// msg.obj is the boxed Double passed in progress; exact equality holds because
				// both sides come from the same literals 0.25, 0.5 and 0.75.
				double progressTrack = (Double) msg.obj;
				if (progressTrack == 0.25) {
					trackProgress(TRACKING_TYPE.WATCH_T25);
				} else if (progressTrack == 0.5) {
					trackProgress(TRACKING_TYPE.WATCH_T50);
				} else if (progressTrack == 0.75) {
					trackProgress(TRACKING_TYPE.WATHCH_T75);
				}
				break;
			case HANDLER_MESSAGE_TYPE.VALID_VIEW:
				trackEvent(TRACKING_TYPE.VALID_VIEW);
				break;
			case HANDLER_MESSAGE_TYPE.SKIP_VIEW:
				trackEvent(TRACKING_TYPE.SKIP_VIEW);
				break;

			case HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT:
				// The Boolean set by startAnnotationTracking: true at the start time, false at the
				// finish time.
				boolean isToShowAnnotation = (Boolean) msg.obj;
				if (isToShowAnnotation) {
					mBtnAnnotation.setVisibility(View.VISIBLE);
				} else {
					mBtnAnnotation.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	private void trackProgress(TRACKING_TYPE trackingType) {
		if (mYoutubePlayer == null) {
			return;
		}
		long currenttime = mYoutubePlayer.getCurrentTimeMillis();
		long totalTime = mYoutubePlayer.getDurationMillis();
		// A zero current or total time leaves nothing to report, so this quartile is dropped.
		if (currenttime != 0 && totalTime != 0) {
			// Each string from Util.convertToMMSS is parsed by Double.valueOf below, so that
			// method's output must parse as a number or NumberFormatException is thrown.
			String totalMS = Util.convertToMMSS(totalTime);
			String currentMS = Util.convertToMMSS(currenttime);
			// Play time comes from the Timer counter: 42 counted seconds give 42000 ms, which can
			// differ from the position after a seek or a stall.
			long playTimeMS = (secondsPlayed * 1000);
			String playTime = Util.convertToMMSS(playTimeMS);
			trackVideoProgressEvent(trackingType, Double.valueOf(currentMS), Double.valueOf(playTime),
					Double.valueOf(totalMS));
		}
	}

	/**
	 * Nulling the player makes trackProgress and the VIDEO_PAUSE tracking return early after
	 * destruction. The play-time timer stops with the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mYoutubePlayer = null;
		mTimer.cancel();
	}

	/**
	 * Schedules the valid-view and quartile messages as delays measured from video start (or, at a
	 * resume, from mTimelinePosition), not from the playback position, so pausing does not shift
	 * them. For example, a 120 s video posts PROGRESS at 30000, 60000 and 90000 ms.
	 */
	private void progress(int duration) {
		// The intent flag picks the valid-view delay: 3000 ms without reward, 15000 ms with
		// reward.
		if (!isReward) {
			sendAhead(
					mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.VALID_VIEW),
					preRollValidViewTime * 1000L);
		} else {
			sendAhead(
					mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.VALID_VIEW),
					rewardsValidViewTime * 1000L);
		}

		long time = (long) ((duration * 0.25) * 1000.0);
		sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS, 0.25), time);

		time = (long) ((duration * 0.5) * 1000.0);
		sendAhead(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS, 0.5), time);

		time = (long) ((duration * 0.75) * 1000.0);
		sendAhead(
				mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.PROGRESS, 0.75), time);

	}

	/** Posts msg for its video time (ms from start), unless the timeline is armed from past it. */
	private void sendAhead(Message msg, long time) {
		// Example: after resuming at 20000 ms, a reward VALID_VIEW at 15000 ms is dropped as
		// already passed, while a 30000 ms quartile is posted 10000 ms ahead.
		if (time > mTimelinePosition) {
			mHandler.sendMessageDelayed(msg, time - mTimelinePosition);
		}
	}

	/**
	 * Posts a show message at the rule's start time and a hide message at its finish time, both
	 * given in seconds and shifted by mTimelinePosition; nothing is scheduled when the title is
	 * empty.
	 */
	public void startAnnotationTracking(int totalDuration) {
		float annotationStartTime = mBusinessRules.getAnnotationStartTime();
		String annotationTitle = mBusinessRules.getAnnotationTitle();
		if (!TextUtils.isEmpty(annotationTitle)) {
			mBtnAnnotation.setText(annotationTitle);

			// A time already passed gives a negative delay, which Handler treats as zero: a start
			// of 5.5 s resumed at 8000 ms gives -2500, so the button shows at once, and a finish
			// of 12 s hides it 4000 ms later.
			long time = (long) (annotationStartTime * 1000.0f) - mTimelinePosition;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT, true), time);

			float annotationEndTime = mBusinessRules.getAnnotationFinishTime();
			long endTime = (long) (annotationEndTime * 1000.0f) - mTimelinePosition;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT, false),
					endTime);
		}
	}

	public void startIdleTimer() {
		// Constants.YOUTUBE_IDLE_TIME is in seconds; onLoaded calls this method and onVideoStarted
		// removes the message it posts.
		int idleTimeout = Constants.YOUTUBE_IDLE_TIME * 1000;
		mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT), idleTimeout);
	}

	public void startCloseButtonTracking() {

		// Only skippable rules get a close button; a skip time of zero or less falls back to 10 s,
		// so 0 gives a 10000 ms delay from video start.
		if (mBusinessRules.isSkip()) {
			double skipTime = mBusinessRules.getSkiptime();
			if (skipTime <= 0) {
				skipTime = 10.0;
			}
			long time = (long) (skipTime * 1000.0) - mTimelinePosition;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT), time);

		}
	}

	public void startCallBackFireTimeTracking() {
		double callbackfiretime = mBusinessRules.getCallbackfiretime();
		// A zero fire time defaults to 20 s; a negative one stays negative and fails the
		// greater-than-zero test below, so nothing is scheduled.
		if (callbackfiretime == 0) {
			callbackfiretime = 20.0;
		}
		// Also skipped when Util.isOfferAlreadyAvailed is true for this campaign GUID.
		if (!Util.isOfferAlreadyAvailed(this, mBusinessRules.getGameCampaignGUID()) && callbackfiretime > 0) {
			long time = (long) (callbackfiretime * 1000.0) - mTimelinePosition;
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT), time);
		}
	}

	@Override
	public void handleResponse(OperationResult operationRes) {
		// Maps tracking results to messages for the developer; a null result or tracking type is
		// ignored. The quartile cases also record the percentage on mOperationResult before
		// reporting.
		if (operationRes != null && operationRes.getTrackingType() != null) {
			switch (operationRes.getTrackingType()) {
			case GENERATE_VPID:
				// Stores the play id that later requests pass to
				// NetworkUtils.getBaseNameValuePairs.
				mVPID = (String) operationRes.getResult();
				break;
			case FIRST_PLAY:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_FIRST_PLAY);
				break;
			case WATCH_T25:
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_25P);
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATCH_T50:
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_50P);
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATHCH_T75:
				mOperationResult.setResult(OperationResult.VIDEO_COMPLETED_75P);
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_PROGRESS);
				break;
			case WATHC_T100:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_END_PLAY);
				break;
			case CALLBACK_FIRETIME_END:
				// The callback fire time reports the rules object itself together with the rule's
				// value, through the three-argument trigger.
				mOperationResult.setResult(mBusinessRules);
				valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,
						OPERATIONAL_RESULT_MESSAGES.VIDEO_CALLBACK_FIRETIME_COMPLETED, mBusinessRules.getValue());
				break;
			case FACEBOOK:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.FACEBOOK_SHARE_COMPLETED);
				break;
			case TWITTER:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.TWITTER_SHARE_COMPLETED);
				break;
			case GOOGLE_PLUS:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.GOOGLE_SHARE_COMPLETED);
				break;
			case ANNOTATION_CLICK:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.ANNOTATION_CLICK);
				break;
			case VIDEO_PAUSE:
				sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_PAUSED);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the base parameters from the rules and play id, adds one flag per tracking type, and
	 * sends the request on a new SDKAnalyticsHandler that replaces the handler field. Types
	 * without a case are sent with only the base parameters.
	 */
	private void trackEvent(TRACKING_TYPE track) {
		ArrayList<BasicNameValuePair> alBasicNameValuePair;
		String android_id = Util.getDeviceID(this);
		handler = new SDKAnalyticsHandler(this, track);
		SharedPreferences preferences = getSharedPreferences("boom_preference", Context.MODE_PRIVATE);
		// The advertising id stored in boom_preference, falling back to the device id; only
		// FCAP_FINISH sends it.
		String userID = preferences.getString("advertising_id", Util.getDeviceID(this));
		Logger.d(TAG, "advt id is " + userID);
		alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
		switch (track) {
		case IMPRESSION:
			alBasicNameValuePair.add(new BasicNameValuePair("LD", "Y".toUpperCase()));
			break;
		case VALID_VIEW:
			alBasicNameValuePair.add(new BasicNameValuePair("validview", "Y"));
			Logger.d(TAG, "valid view url called " + alBasicNameValuePair.toString());
			break;
		case FIRST_PLAY:
			alBasicNameValuePair.add(new BasicNameValuePair("PY", "Y"));
			break;
		case ANNOTATION_CLICK:
			alBasicNameValuePair.add(new BasicNameValuePair("AN", "Y"));
			break;
		case WATHC_T100:
			alBasicNameValuePair.add(new BasicNameValuePair("CP", "Y".toUpperCase()));
			break;
		case CALLBACK_FIRETIME_END:
			alBasicNameValuePair.add(new BasicNameValuePair("TPB", "Y".toUpperCase()));
			break;
		case FACEBOOK:
			alBasicNameValuePair.add(new BasicNameValuePair("FB", "Y".toUpperCase()));
			break;
		case TWITTER:
			alBasicNameValuePair.add(new BasicNameValuePair("TW", "Y"));
			break;
		case GOOGLE_PLUS:
			alBasicNameValuePair.add(new BasicNameValuePair("GP", "Y"));
			break;
		case SKIP_VIEW:
			alBasicNameValuePair.add(new BasicNameValuePair("TPB", "Y".toUpperCase()));
			Logger.d(TAG, "SKIP_VIEW url called " + alBasicNameValuePair.toString());
			break;
		case PLAYER_LINK:
			alBasicNameValuePair.add(new BasicNameValuePair("PN", "Y"));
			break;
		case FCAP_FINISH:
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid", mBusinessRules.getBoomguid()));
			alBasicNameValuePair.add(new BasicNameValuePair("Ev", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID", android_id));

			// Writes the shared static Constants.FRE_VALUE, defaulting to 1 when the cap is empty,
			// before sending it as fre.
			if (!TextUtils.isEmpty(mBusinessRules.getFreqCapValue())) {
				Constants.FRE_VALUE = mBusinessRules.getFreqCapValue();
			} else {
				Constants.FRE_VALUE = "1";
			}
			alBasicNameValuePair.add(new BasicNameValuePair("fre", Constants.FRE_VALUE));

			// gc is 0 when the user picked a preroll type or when a launch from the offer list has
			// already given the reward, and 1 otherwise; the value also stays in
			// Constants.GC_VALUE.
			if (Util.hasUserSelectedPrerollType(this) || (isPlayerLaunchedFromOfferList && isRewardAlreadyGiven)) {
				Constants.GC_VALUE = "0";
			} else {
				Constants.GC_VALUE = "1";
			}
			alBasicNameValuePair.add(new BasicNameValuePair(Constants.GC, Constants.GC_VALUE));
			alBasicNameValuePair.add(new BasicNameValuePair("userID", userID));
			break;

		case VIDEO_PAUSE:
			// Returning here sends nothing, so a pause after destruction or at position 0 is never
			// reported.
			if (mYoutubePlayer == null) {
				return;
			}
			long currenttime = mYoutubePlayer.getCurrentTimeMillis();
			if (currenttime == 0) {
				return;
			}
			String currentMS = Util.convertToMMSS(currenttime);
			handler = new SDKAnalyticsHandler(this, TRACKING_TYPE.VIDEO_PAUSE);
			alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
			alBasicNameValuePair.add(new BasicNameValuePair("TM", currentMS));
			break;
		default:
			break;
		}

		// The handler field now refers to this request's handler, built either at the top or in
		// the VIDEO_PAUSE case.
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(track));
		handler.execute();

	}

	/**
	 * Sends one quartile event with the player position as ct, the counted play time as ytt and
	 * the total length as tt, each appended as a double in string form.
	 */
	private void trackVideoProgressEvent(TRACKING_TYPE trackingType, double currentTime, double youtubeTime,
			double totalTime) {

		handler = new SDKAnalyticsHandler(this, trackingType);
		ArrayList<BasicNameValuePair> alBasicNameValuePair;
		alBasicNameValuePair = NetworkUtils.getBaseNameValuePairs(mBusinessRules, mVPID);
		alBasicNameValuePair.add(new BasicNameValuePair("ct", currentTime + ""));
		alBasicNameValuePair.add(new BasicNameValuePair("ytt", youtubeTime + ""));
		alBasicNameValuePair.add(new BasicNameValuePair("tt", totalTime + ""));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(trackingType));
		handler.execute();
	}

	private void handleVideoCompletion() {
		// Reward rules send FCAP_FINISH from the CALLBACKFIRE_TIMEOUT message instead, so only
		// non-reward rules send it here.
		if (!mBusinessRules.isReward()) {
			trackEvent(TRACKING_TYPE.FCAP_FINISH);
		}
		sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.VIDEO_ENDED);
		// The result is set before finish; this path is reached from onVideoEnded and from the
		// close button.
		setPlayerResult();
		finish();
	}

	private void sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES message) {
		// Overwrites the shared result message, then pushes it to the resource manager.
		mOperationResult.setResultMessages(message);
		valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
	}

	public void onBackPressed() {
		// Leaves without setResult, so the caller gets the default canceled result.
		finish();
	}

	protected void toggleAnimateButtons() {

		// isShown starts false, so the first tap fades the icons in; it flips after either branch.
		if (!isShown) {
			// One Animation instance is started on all three icons so that they fade together.
			Animation in = AnimationUtils.loadAnimation(BMYouTubePlayerViewActivity.this,
					android.R.anim.fade_in);
			imgFBButton.startAnimation(in);
			imgTWButton.startAnimation(in);
			imgGPButton.startAnimation(in);
			imgFBButton.setVisibility(View.VISIBLE);
			imgTWButton.setVisibility(View.VISIBLE);
			imgGPButton.setVisibility(View.VISIBLE);
		} else {
			Animation out = AnimationUtils.loadAnimation(BMYouTubePlayerViewActivity.this,
					android.R.anim.fade_out);
			imgFBButton.startAnimation(out);
			imgTWButton.startAnimation(out);
			imgGPButton.startAnimation(out);
			imgFBButton.setVisibility(View.GONE);
			imgTWButton.setVisibility(View.GONE);
			imgGPButton.setVisibility(View.GONE);
		}
		isShown = !isShown;
	}

	/**
	 * Drops the pending timeline messages so that they do not fire while the activity is paused
	 * or after it has closed; onResume arms them again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mHandler != null)
		{
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.ANNOTATION_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.CALLBACKFIRE_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.CLOSE_BTN_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.IDLE_TIMEOUT);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.PROGRESS);
			mHandler.removeMessages(HANDLER_MESSAGE_TYPE.VALID_VIEW);
		}
	}

	/**
	 * Once the video has started, arms the timeline onPause dropped again from where the video
	 * stands: the valid view and quartiles still ahead, the annotation, and the close button and
	 * callback fire time until they have come.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Before the video has started there is nothing to rearm; onVideoStarted schedules the
		// timeline itself.
		if (mYoutubePlayer == null || mYoutubePlayer.getCurrentTimeMillis() == 0) {
			return;
		}
		// From here on, sendAhead and the start methods subtract this position from each video
		// time.
		mTimelinePosition = mYoutubePlayer.getCurrentTimeMillis();
		// Uses the duration in whole seconds stored by onLoaded.
		progress(playerStateListener.duration);
		startAnnotationTracking(playerStateListener.duration);
		if (mBusinessRules.getFreqCapValue() != null) {
			// Once the button is showing, the skip is not armed again, so SKIP_VIEW is not sent a
			// second time.
			if (imgCloseButton.getVisibility() != View.VISIBLE) {
				startCloseButtonTracking();
			}
			startCallBackFireTimeTracking();
		}
	}
}
