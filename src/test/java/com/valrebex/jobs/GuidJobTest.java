/*
 * Checks the GUID field on the main screen. The four ad buttons start nothing while the field is
 * empty. Once it holds a GUID, the reward button sends one campaign request that carries it. The
 * second test picks GUIDs from the list dialog that a tap on the field opens.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GuidJobTest extends AdServerSupport {

	@Test
	public void adButtonsAskForCampaignsOnlyWithAGuid() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int button : new int[] { R.id.preroll, R.id.rewards_yt, R.id.rewards_nonyt, R.id.offerlist }) {
			activity.findViewById(button).performClick();
		}
		// Idling the main looper lets anything the empty-field clicks posted run before the test
		// checks that no screen started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		((EditText) activity.findViewById(R.id.edtGuid)).setText("BOOM_GUID_4");
		activity.findViewById(R.id.rewards_yt).performClick();
		// Waits for the first request containing Reward=Y and returns its URL, which must carry
		// the GUID and the US country code.
		String request = awaitRequest("Reward=Y");
		assertTrue(request, request.contains("publisherGUID=BOOM_GUID_4&countrycode=US&"));
		// Waiting for the started screen means the campaign request has completed before the list
		// is counted.
		awaitStarted(activity);
		// The requests go out one after another: one from an empty field would be in the list too.
		int campaignRequests = 0;
		for (String url : AdServer.requests()) {
			campaignRequests += url.contains("GetCampaigns") ? 1 : 0;
		}
		assertEquals(1, campaignRequests);
	}

	@Test
	public void guidListPutsTheSelectedGuidInTheField() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText guid = (EditText) activity.findViewById(R.id.edtGuid);
		// Position 2 gives BOOM_GUID_3, and position 7 gives the YOUR_BOOM_GUID entry.
		assertEquals("BOOM_GUID_3", choose(guid, 2));
		assertEquals("YOUR_BOOM_GUID", choose(guid, 7));
	}

	/** Taps the GUID field, taps the item at position in the list and then Select. */
	private static String choose(EditText guid, int position) {
		// The item click passes position as both position and id. The positive button then writes
		// the choice into the field, which is read after the looper idles.
		guid.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return guid.getText().toString();
	}
}
