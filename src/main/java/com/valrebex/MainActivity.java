/*
 * Hosts a demo screen whose buttons request ads from the ValreBexResourceManager singleton, and
 * whose callback turns each reported event into a toast. Each ad button first checks that the GUID
 * field holds text. It then passes that text, this activity as the listener and a player type to
 * showVideoAds. The banner button instead starts DisplayBannerActivity. Tapping the GUID field
 * opens a single-choice list, and the chosen entry is written back into the field, so the field is
 * the only state the buttons share. Events come back through onVideoTrackEvent, where the message
 * enum picks the toast text.
 */
package com.valrebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDViewTrackerInf;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexResourceManager.VIDEO_PLAYER_TYPE;
import com.valrebex.videotracker.ValreBexTrackerInf;

/**
 * Demo screen: each button asks ValreBexResourceManager for one ad type, and results come back to
 * this activity through onVideoTrackEvent.
 */
public class MainActivity extends Activity implements ValreBexTrackerInf,
		MRAIDViewTrackerInf {
	/**
	 * The GUID the demo was written for; it is also among the GUIDs the field's list offers. The
	 * showVideoAds calls below send the text in edtGuid.
	 */
	private final String Boom_GUID = "YOUR_BOOM_GUID";

	/**
	 * Holds the GUID sent with every ad request. It is filled by typing or by the picker dialog,
	 * and each button click reads it afresh.
	 */
	private EditText edtGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buttonscreen_main);
		edtGuid = findViewById(R.id.edtGuid);
		// A click on the field opens the picker, and the chosen entry replaces whatever text was
		// there.
		edtGuid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog();
			}
		});
		Button btnPreRoll = findViewById(R.id.preroll);

		btnPreRoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field makes validateGuid return false, so the click does nothing and
				// shows no message.
				if (validateGuid()) {
					String guid = edtGuid.getText().toString();
					// getInstance is called on each click with this activity. The same activity is
					// also passed as the tracker, so results for this request arrive in
					// onVideoTrackEvent.
					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							VIDEO_PLAYER_TYPE.PREROLL);
				}
			}
		});
		Button btnRewards_yt = findViewById(R.id.rewards_yt);

		btnRewards_yt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateGuid()) {
					String guid = edtGuid.getText().toString();
					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							VIDEO_PLAYER_TYPE.REWARDS);
				}
			}
		});
		Button btnrewards_nonyt = findViewById(R.id.rewards_nonyt);

		btnrewards_nonyt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateGuid()) {
					String guid = edtGuid.getText().toString();
					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							VIDEO_PLAYER_TYPE.REWARDS);
				}
			}
		});
		Button btnOfferlist = findViewById(R.id.offerlist);

		btnOfferlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateGuid()) {
					String guid = edtGuid.getText().toString();
					ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
							.getInstance(MainActivity.this);
					// Same flow as the other ad buttons, differing only in the OFFLIST player
					// type.
					valreBexResourceManager.showVideoAds(guid,
							MainActivity.this,
							VIDEO_PLAYER_TYPE.OFFLIST);
				}
			}
		});

		Button btnBannerAd = findViewById(R.id.btnBannerAd);
		btnBannerAd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner is shown on its own screen, so this button skips the GUID check.
				Intent intent = new Intent(MainActivity.this,
						DisplayBannerActivity.class);
				startActivity(intent);

			}
		});
		int density = getResources().getDisplayMetrics().densityDpi;

		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			break;
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_XHIGH:
		case DisplayMetrics.DENSITY_XXHIGH:
			break;
		default:
			break;
		}
	}

	/**
	 * Only length is checked: any non-empty text passes, even whitespace, and only an empty field
	 * returns false.
	 */
	protected boolean validateGuid() {
		String guid = edtGuid.getText().toString();
		if (TextUtils.isEmpty(guid)) {
			return false;
		}
		return true;
	}

	protected void showAlertDialog() {
		final String items[] = { "BOOM_GUID_1",
				"BOOM_GUID_2",
				"BOOM_GUID_3",
				"BOOM_GUID_4",
				"BOOM_GUID_5",
				"BOOM_GUID_6",
				"BOOM_GUID_7",
				"YOUR_BOOM_GUID",
				"BOOM_GUID_8", };
		// Passing null as the item listener means taps only move the check mark, and the choice is
		// read when Select is pressed. Item 0 starts checked, so pressing Select without tapping
		// writes BOOM_GUID_1.
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(items, 0, null)
				.setPositiveButton("Select",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();

								// The checked position indexes straight into items. For example,
								// choosing the eighth row gives 7, and the field becomes
								// YOUR_BOOM_GUID.
								int selectedPosition = ((AlertDialog) dialog)
										.getListView().getCheckedItemPosition();
								String guid = items[selectedPosition];
								edtGuid.setText(guid);
							}
						}).show();
	}

	@Override
	public void onVideoTrackEvent(OperationResult operationResult) {
		// Dispatches on the result message enum. Any message without a case here, such as the
		// interstitial lifecycle messages, reaches default and shows nothing.
		switch (operationResult.getResultMessages()) {
		case UKNOWN_ERROR:
			Toast.makeText(this, "Unknown error", Toast.LENGTH_SHORT).show();
			break;
		case VIDEO_UNAVAILABLE:
			Toast.makeText(this, "Video unavailable", Toast.LENGTH_SHORT)
					.show();
			break;
		case PLAYER_INITAILIZATION_ERROR:
			Toast.makeText(this, "PLAYER_INITAILIZATION_ERROR",
					Toast.LENGTH_SHORT).show();
			break;
		case VIDEO_FIRST_PLAY:
			Toast.makeText(this, "VIDEO_FIRST_PLAY", Toast.LENGTH_SHORT).show();
			break;
		case VIDEO_END_PLAY:
			Toast.makeText(this, "VIDEO_END_PLAY", Toast.LENGTH_SHORT).show();
			break;
		case ANNOTATION_CLICK:
			Toast.makeText(this, "ANNOTATION_CLICK", Toast.LENGTH_SHORT).show();
			break;
		// Reward-style messages append getPoints(), the points reported with that event.
		case VIDEO_CALLBACK_FIRETIME_COMPLETED:
			Toast.makeText(
					this,
					"Congrats rewards gained :: "
							+ operationResult.getPoints(), Toast.LENGTH_SHORT)
					.show();
			break;
		case FACEBOOK_SHARE_COMPLETED:
			Toast.makeText(this, "FACEBOOK_COMPLETED", Toast.LENGTH_SHORT)
					.show();
			break;
		case GOOGLE_SHARE_COMPLETED:
			Toast.makeText(this, "GOOGLE_SHARE_COMPLETED", Toast.LENGTH_SHORT)
					.show();
			break;
		case TWITTER_SHARE_COMPLETED:
			Toast.makeText(this, "TWITTER_SHARE_COMPLETED", Toast.LENGTH_SHORT)
					.show();
			break;
		case VIDEO_PAUSED:
			Toast.makeText(this, "VIDEO_PAUSED", Toast.LENGTH_SHORT).show();
			break;
		case INSTAGRAM_URL:
			Toast.makeText(
					this,
					"INSTAGRAM_SHARE_COMPLETED - "
							+ operationResult.getPoints(), Toast.LENGTH_SHORT)
					.show();
			break;

		case SLIDESHARE_URL:
			Toast.makeText(this,
					"SLIDESHARE_URL - " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;
		case SURVEY_COMPLETED:
			Toast.makeText(this,
					"SURVEY_CLICKED - " + operationResult.getPoints(),
					Toast.LENGTH_SHORT).show();
			break;
		case BLOG_URL:
			Toast.makeText(this,
					"BLOG_URL- " + operationResult.getPoints(), Toast.LENGTH_SHORT)
					.show();
			break;
		case APP_INSTALLED:
			Toast.makeText(this,
					"APP_INSTALLED- " + operationResult.getPoints(), Toast.LENGTH_SHORT)
					.show();

			break;
		case VIDEO_PROGRESS:
			// For progress events the result carries an Integer threshold, compared against the
			// three OperationResult constants. Any other value shows no toast.
			int progressRule = (Integer) operationResult.getResult();
			if (progressRule == OperationResult.VIDEO_COMPLETED_25P) {

				Toast.makeText(this, "Progress completed 25% ",
						Toast.LENGTH_SHORT).show();

			} else if (progressRule == OperationResult.VIDEO_COMPLETED_50P) {

				Toast.makeText(this, "Progress completed 50%",
						Toast.LENGTH_SHORT).show();

			} else if (progressRule == OperationResult.VIDEO_COMPLETED_75P) {
				Toast.makeText(this, "Progress completed 75%",
						Toast.LENGTH_SHORT).show();

			}
			break;

		case INTERNET_UNAVAILABLE:
			Toast.makeText(this, "INTERNET_UNAVAILABLE", Toast.LENGTH_SHORT)
					.show();
			break;
		case OFFER_AVAILED_ALREADY:
			Toast.makeText(this, "You have already availed the offer!",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Required by MRAIDViewTrackerInf; both MRAID load callbacks are left empty on this screen.
	 */
	@Override
	public void viewLoadingFinished(BOOMMRAIDView boomMraidView) {
		
	}

	@Override
	public void viewLoadingFailed(BOOMMRAIDView boomMraidView) {
		
	}

	/**
	 * Returns this activity, so the SDK has an Activity to work with.
	 */
	@Override
	public Activity getContext() {
		return this;
	}
}
