/*
 * Checks that the campaigns array in the server's JSON shape maps through Gson onto BusinessRules,
 * and that every mapped field keeps its value after two further copies: a Gson round trip and Java
 * serialization. The first campaign fills nearly every field, including the nested survey,
 * brand-lift and VAST blocks. The second campaign only sets SocialSharing to false. The first
 * campaign leaves that key out and must still read true.
 */
package com.valrebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BusinessRulesTest {

	/**
	 * The JSON is written with single quotes, and replace turns every one of them into a double
	 * quote, so no value in it may contain an apostrophe.
	 */
	private static final String SERVER_JSON = ("[{'boomguid':'guid-1','PCGUID':'pc-1','VPID':'vp-1','sourceID':'src-1',"
			+ "'sponsorname':'Acme','sponsorlink':'http://ads.example/acme','GameCampaignGUID':'gc-1','value':50,"
			+ "'FreqCapValue':'3','Mraid':true,'Mraid_URL':'http://ads.example/m.html','NonVideoCampaign_Type':'Install',"
			+ "'NonVideoCampaign_AndroidUrl':'market://details?id=com.example.game','OptionId':'11','Option':'Yes please',"
			+ "'Survey':{'QuestionId':4,'Options':[{'OptionId':'12'},{'OptionId':'13'}]},'BrandLiftId':4,"
			+ "'BrandLiftQuestion':'Seen it?','BrandLiftAnswers':['Yes','No'],'VAST':{'ClickTracking':'http://ads.example/c',"
			+ "'VAST_Impression':[{'Impression':'http://ads.example/i'}],"
			+ "'VAST_TrackingEvent':[{'EventName':'complete','TrackingEvent':'http://ads.example/e'}]}},"
			+ "{'GameCampaignGUID':'gc-2','SocialSharing':false}]").replace('\'', '"');

	/** The handlers' mapping of the campaigns array, kept by PackageListener's Gson copy and an Intent extra's copy. */
	@Test
	public void serverJsonMapsToTheRulesTheSdkReadsAndSurvivesItsCopies() throws Exception {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// BusinessRules elements rather than plain maps.
		List<BusinessRules> campaigns = new Gson().fromJson(SERVER_JSON, new TypeToken<List<BusinessRules>>() {
		}.getType());
		// The second element's explicit false is checked here because the loop below only looks at
		// the first element, where the absent key must leave socialSharing true.
		assertFalse(campaigns.get(1).isSocialSharing());
		BusinessRules rules = campaigns.get(0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization must carry the nested survey, option and VAST objects too, since the
		// loop reads them from this copy; if one can't be serialized, writeObject throws and the
		// test fails.
		new ObjectOutputStream(bytes).writeObject(rules);
		BusinessRules serialized = (BusinessRules) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject();
		Gson gson = new Gson();
		// All three objects face the same checks: the mapped one, one sent through toJson and back
		// (so Gson's field names must match the server's keys both ways), and the deserialized
		// one.
		for (BusinessRules copy : Arrays.asList(rules, gson.fromJson(gson.toJson(rules), BusinessRules.class), serialized)) {
			// The seven string getters are compared as one list, so a failure shows every value at
			// once.
			assertEquals(Arrays.asList("guid-1", "pc-1", "vp-1", "src-1", "Acme", "http://ads.example/acme", "3"),
					Arrays.asList(copy.getmBoomguid(), copy.getPCGUID(), copy.getVPID(), copy.getSourceID(),
							copy.getSponsorname(), copy.getSponsorlink(), copy.getFreqCapValue()));
			assertEquals("gc-1", copy.getGameCampaignGUID());
			assertEquals(50, copy.getValue());
			assertTrue(copy.isMraid());
			assertEquals("http://ads.example/m.html", copy.getMraid_URL());
			assertEquals("Install", copy.getNonVideoCampaign_Type());
			assertEquals("market://details?id=com.example.game", copy.getNonVideoCampaign_AndroidUrl());
			assertEquals("11", copy.getOptionId());
			assertEquals("Yes please", copy.getOption());
			assertEquals(4, copy.getSurvey().getQuestionId());
			assertEquals("13", copy.getSurvey().getOptions().get(1).getOptionId());
			assertEquals(4, copy.getBrandLiftId());
			assertEquals("Seen it?", copy.getBrandLiftQuestion());
			assertEquals(Arrays.asList("Yes", "No"), copy.getBrandLiftAnswers());
			assertEquals("http://ads.example/c", copy.getVast().getClickTracking());
			assertEquals("http://ads.example/i", copy.getVast().getVAST_Impression().get(0).getImpression());
			assertEquals("http://ads.example/e", copy.getVast().getVast_TrackingEvent().get(0).getTrackingEvent());
			assertTrue(copy.isSocialSharing());
		}
	}
}
