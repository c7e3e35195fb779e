/*
 * Holds one campaign record as a flat set of fields that Gson fills from JSON and that Java
 * serialization can also write and read, with nested Survey, VAST, VAST_TrackingEvent and
 * VAST_Impression holders for grouped data. Most members are a private field with a plain getter
 * and setter. Gson writes fields directly, so the accessors matter only to code that calls them.
 * Several values can be reached by two or three accessor names that share one m-prefixed field,
 * and setGuid is the one setter that writes two fields. No setter checks its input: nulls, zero
 * and out-of-range numbers are stored as given.
 */
package com.valrebex.handler;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization writes every non-static field, including Survey, VAST and all the lists. Each
 * object reachable from these fields must itself be serializable, or writeObject throws
 * NotSerializableException partway through.
 */
public class BusinessRules implements Serializable{
	
	/**
	 * Changing this value makes instances written with Java serialization under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -1451127762775802703L;
	/*****
	 * BUSINESS RULES
	 *****/
	//Video Player Fields
	public String mThumbnaillink;
	
	//Boomguid
	@SerializedName("boomguid")
	public String mBoomguid;
	
	//Sponsor
	@SerializedName("sponsorname")
	public String mSponsorname;
	
	/**
	 * Filled from the JSON key "sponsorlink". The separate sponsor field further down has its own
	 * key and accessors, so setting one leaves the other unchanged.
	 */
	@SerializedName("sponsorlink")
	public String mSponsorlink;
	
	//SourceId
	@SerializedName("sourceID")
	public String mSourceID;
	
	/**
	 * Gson matches names case-sensitively, so only the exact key "VPID" fills this field; a key
	 * such as "vpid" leaves it null.
	 */
	@SerializedName("VPID")
	public String mVPID;
	
	//PCGUID
	@SerializedName("PCGUID")
	public String mPCGUID;
	
	/**
	 * No method in this class reads or writes this map. It still takes part in Java serialization
	 * and, under Gson's default naming, in the key "valueMap".
	 */
	private Map<String, String> valueMap;
	
	/**
	 * Primitive fields start at 0, false or 0.0. When a key is missing or its JSON value is null,
	 * Gson leaves that default in place, so an id of 0 cannot tell an absent id from a real 0.
	 */
	private int id;
	private String Name;
	private String Title;
	private String Description;
	private String guid;
	private boolean skip;
	private double skiptime;
	private int value;
	private int width;
	private int height;
	private boolean reward;
	private String currency;
	private boolean preroll;
	private String ImgThumbnail;
	private String PlayerLink;
	private String YoutubeLink;
	private String YoutubeId;
	public String MobileDescription;
	private String callbackurl;
	/**
	 * Gson reads int fields through JsonReader.nextInt. A whole-valued number such as 2.0 is
	 * accepted as 2, but a fractional value such as 2.5 fails the whole parse rather than being
	 * truncated.
	 */
	private int callbackfiretime;
	private String privatekey;
	private String VideoCampaignId;
	private String gamecampaigid;
	private String sponsor;
	private String CompletedTrackingPixel;
	private String GameCampaignGUID;
	private float AnnotationStartTime;
	private float AnnotationFinishTime;
	private String TrackingPixel;
	private String AnnotationLink;
	private String AnnotationTitle;
	
	private String NonVideoCampaign_AndroidUrl;
	private String NonVideoCampaign_Description;
	private String NonVideoCampaign_IOSUrl;
	private String NonVideoCampaign_ImgThumbnail;
	private String NonVideoCampaign_Name;
	private String NonVideoCampaign_Type;
	private String NonVideoCampaign_WebSiteUrl;
	/**
	 * Has a getter but no setter, so outside deserialization or reflection it keeps its default of
	 * null.
	 */
	private String NonVideoCampaignId;
	
	/**
	 * The annotation repeats the field name, which keeps the JSON key "Mraid_Dimension" fixed even
	 * if the Java field is renamed; the same holds for the other annotated fields below.
	 */
	@SerializedName("Mraid_Dimension")
	private String Mraid_Dimension;
	
	@SerializedName("Mraid_Type")
	private String Mraid_Type;
	
	@SerializedName("Mraid_URL")
	private String Mraid_URL;
	
	/**
	 * Stored as a String, so Gson takes a JSON number here as its text: "FreqCapValue": 3 gives
	 * "3", and callers must parse it themselves.
	 */
	@SerializedName("FreqCapValue")
	private String FreqCapValue;
	
	@SerializedName("FreqCap")
	private String FreqCap;
	
	/**
	 * Gson's boolean reader also accepts a JSON string and passes it to Boolean.parseBoolean, so
	 * "true" in any letter case gives true and any other string gives false.
	 */
	@SerializedName("Mraid")
	private boolean Mraid;
	
	@SerializedName("HTMLPageUrl")
	private String HTMLPageUrl;
	
	public String getMraid_Dimension() {
		return Mraid_Dimension;
	}
	public void setMraid_Dimension(String mraid_Dimension) {
		Mraid_Dimension = mraid_Dimension;
	}
	public String getMraid_Type() {
		return Mraid_Type;
	}
	public void setMraid_Type(String mraid_Type) {
		Mraid_Type = mraid_Type;
	}
	public String getMraid_URL() {
		return Mraid_URL;
	}
	public void setMraid_URL(String mraid_URL) {
		Mraid_URL = mraid_URL;
	}
	
	public String getFreqCapValue() {
		return FreqCapValue;
	}
	public void setFreqCapValue(String freqCapValue) {
		FreqCapValue = freqCapValue;
	}
	public String getFreqCap() {
		return FreqCap;
	}
	public void setFreqCap(String freqCap) {
		FreqCap = freqCap;
	}
	public boolean isMraid() {
		return Mraid;
	}
	public void setMraid(boolean mraid) {
		Mraid = mraid;
	}
	
	public String getHTMLPageUrl() {
		return HTMLPageUrl;
	}
	public void setHTMLPageUrl(String hTMLPageUrl) {
		HTMLPageUrl = hTMLPageUrl;
	}
	/**
	 * This pair and getPCGUID/setPCGUID share one field; a write through either is seen by both.
	 */
	public String getmPCGUID() {
		return mPCGUID;
	}

	public void setmPCGUID(String mPCGUID) {
		this.mPCGUID = mPCGUID;
	}

	/**
	 * Shares mVPID with getVPID/setVPID.
	 */
	public String getmVPID() {
		return mVPID;
	}

	public void setmVPID(String mVPID) {
		this.mVPID = mVPID;
	}

	/**
	 * Shares mSourceID with getSourceID/setSourceID.
	 */
	public String getmSourceID() {
		return mSourceID;
	}

	public void setmSourceID(String mSourceID) {
		this.mSourceID = mSourceID;
	}

	/**
	 * Shares mBoomguid with getBoomguid/setBoomguid and with setGuid. setBoomguid never updates
	 * guid, so the sync runs one way only.
	 */
	public String getmBoomguid() {
		return mBoomguid;
	}

	public void setmBoomguid(String mBoomguid) {
		this.mBoomguid = mBoomguid;
	}
/**
 * This pair, getSponsorname/setSponsorname and their reads all use mSponsorname.
 */
public String getmSponsorname() {
		return mSponsorname;
	}

	public void setmSponsorname(String mSponsorname) {
		this.mSponsorname = mSponsorname;
	}

	/**
	 * getSponsorlink and getsponsorlink return this same field.
	 */
	public String getmSponsorlink() {
		return mSponsorlink;
	}

	public void setmSponsorlink(String mSponsorlink) {
		this.mSponsorlink = mSponsorlink;
	}
	public String getmThumbnaillink() {
		return mThumbnaillink;
	}

	public void setmThumbnaillink(String mThumbnaillink) {
		this.mThumbnaillink = mThumbnaillink;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
	
	public float getAnnotationFinishTime() {
		return AnnotationFinishTime;
	}

	public void setAnnotationFinishTime(float annotationFinishTime) {
		AnnotationFinishTime = annotationFinishTime;
	}

	public float getAnnotationStartTime() {
		return AnnotationStartTime;
	}

	public void setAnnotationStartTime(float annotationStartTime) {
		AnnotationStartTime = annotationStartTime;
	}

	public String getAnnotationTitle() {
		return AnnotationTitle;
	}

	public void setAnnotationTitle(String annotationTitle) {
		AnnotationTitle = annotationTitle;
	}

	public String getCompletedTrackingPixel() {
		return CompletedTrackingPixel;
	}

	public void setCompletedTrackingPixel(String completedTrackingPixel) {
		CompletedTrackingPixel = completedTrackingPixel;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getGameCampaignGUID() {
		return GameCampaignGUID;
	}

	public void setGameCampaignGUID(String gameCampaignGUID) {
		GameCampaignGUID = gameCampaignGUID;
	}

	public String getImgThumbnail() {
		return ImgThumbnail;
	}

	public void setImgThumbnail(String imgThumbnail) {
		ImgThumbnail = imgThumbnail;
	}

	public String getMobileDescription() {
		return MobileDescription;
	}

	public void setMobileDescription(String mobileDescription) {
		MobileDescription = mobileDescription;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	

	public String getNonVideoCampaign_AndroidUrl() {
		return NonVideoCampaign_AndroidUrl;
	}

	public void setNonVideoCampaign_AndroidUrl(String nonVideoCampaign_AndroidUrl) {
		NonVideoCampaign_AndroidUrl = nonVideoCampaign_AndroidUrl;
	}

	public String getNonVideoCampaign_Description() {
		return NonVideoCampaign_Description;
	}

	public void setNonVideoCampaign_Description(
			String nonVideoCampaign_Description) {
		NonVideoCampaign_Description = nonVideoCampaign_Description;
	}

	public String getNonVideoCampaign_IOSUrl() {
		return NonVideoCampaign_IOSUrl;
	}

	public void setNonVideoCampaign_IOSUrl(String nonVideoCampaign_IOSUrl) {
		NonVideoCampaign_IOSUrl = nonVideoCampaign_IOSUrl;
	}

	public String getNonVideoCampaign_ImgThumbnail() {
		return NonVideoCampaign_ImgThumbnail;
	}

	public void setNonVideoCampaign_ImgThumbnail(
			String nonVideoCampaign_ImgThumbnail) {
		NonVideoCampaign_ImgThumbnail = nonVideoCampaign_ImgThumbnail;
	}

	public String getNonVideoCampaign_Name() {
		return NonVideoCampaign_Name;
	}

	public void setNonVideoCampaign_Name(String nonVideoCampaign_Name) {
		NonVideoCampaign_Name = nonVideoCampaign_Name;
	}

	public String getNonVideoCampaign_Type() {
		return NonVideoCampaign_Type;
	}

	public void setNonVideoCampaign_Type(String nonVideoCampaign_Type) {
		NonVideoCampaign_Type = nonVideoCampaign_Type;
	}

	public String getNonVideoCampaign_WebSiteUrl() {
		return NonVideoCampaign_WebSiteUrl;
	}

	public void setNonVideoCampaign_WebSiteUrl(String nonVideoCampaign_WebSiteUrl) {
		NonVideoCampaign_WebSiteUrl = nonVideoCampaign_WebSiteUrl;
	}

	public String getNonVideoCampaignId() {
		return NonVideoCampaignId;
	}

	public String getPlayerLink() {
		return PlayerLink;
	}

	public void setPlayerLink(String playerLink) {
		PlayerLink = playerLink;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTrackingPixel() {
		return TrackingPixel;
	}

	public void setTrackingPixel(String trackingPixel) {
		TrackingPixel = trackingPixel;
	}

	public String getYoutubeId() {
		return YoutubeId;
	}

	public void setYoutubeId(String youtubeId) {
		YoutubeId = youtubeId;
	}

	public String getYoutubeLink() {
		return YoutubeLink;
	}

	public void setYoutubeLink(String youtubeLink) {
		YoutubeLink = youtubeLink;
	}

	public int getCallbackfiretime() {
		return callbackfiretime;
	}

	public void setCallbackfiretime(int callbackfiretime) {
		this.callbackfiretime = callbackfiretime;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getGamecampaigid() {
		return gamecampaigid;
	}

	public void setGamecampaigid(String gamecampaigid) {
		this.gamecampaigid = gamecampaigid;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isPreroll() {
		return preroll;
	}

	public void setPreroll(boolean preroll) {
		this.preroll = preroll;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public boolean isReward() {
		return reward;
	}

	public void setReward(boolean reward) {
		this.reward = reward;
	}

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}

	public double getSkiptime() {
		return skiptime;
	}

	public void setSkiptime(double skiptime) {
		this.skiptime = skiptime;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	
	/**
	 * The argument is not used; the result is the same as from the no-arg constructor.
	 */
	public BusinessRules(String toString) {
	}
/**
 * With this constructor present, Gson builds instances through it, so field initializers such as
 * SocialSharing = true run before the JSON is applied.
 */
public BusinessRules() {
	}
	/**
	 * A second accessor pair over mPCGUID. Because both pairs write one field, whichever setter
	 * runs last decides what both getters return.
	 */
	public String getPCGUID() {
		return mPCGUID;
	}

	public void setPCGUID(String pCGUID) {
		this.mPCGUID = pCGUID;
	}

	public String getVPID() {
		return mVPID;
	}

	public void setVPID(String vPID) {
		this.mVPID = vPID;
	}

	public String getSourceID() {
		return mSourceID;
	}

	public void setSourceID(String sourceID) {
		this.mSourceID = sourceID;
	}

	public String getBoomguid() {
		return mBoomguid;
	}

	/**
	 * Writes only mBoomguid and leaves guid as it was. For example, after setGuid("a") then
	 * setBoomguid("b"), getGuid returns "a" and getBoomguid returns "b".
	 */
	public void setBoomguid(String boomguid) {
		this.mBoomguid = boomguid;
	}

	public String getSponsorname() {
		return mSponsorname;
	}

	public void setSponsorname(String sponsorname) {
		this.mSponsorname = sponsorname;
	}

	public String getSponsorlink() {
		return mSponsorlink;
	}

	public void setSponsorlink(String sponsorlink) {
		this.mSponsorlink = sponsorlink;
	}

	public String getThumbnaillink() {
		return mThumbnaillink;
	}

	public void setThumbnaillink(String thumbnaillink) {
		this.mThumbnaillink = thumbnaillink;
	}
	
	/**
	 * Third reader of mSponsorlink, next to getmSponsorlink and getSponsorlink.
	 */
	public String getsponsorlink(){
		return mSponsorlink;
	}
	
	public String getAnnotationLink() {
		return AnnotationLink;
	}

	public void setAnnotationLink(String annotationLink) {
		AnnotationLink = annotationLink;
	}

	/**
	 * Gson matches enum values by constant name, so renaming a constant changes which JSON strings
	 * it accepts. This type is separate from the string NonVideoCampaign_Type.
	 */
	public enum CAMPAIGN_TYPE {INSTALL, SURVEY, PURCHASE, SIGN_UP, SLIDE_SHARE, BLOG, INSTAGRAM, YOUTUBE, NON_YOUTUBE}
	
	/**
	 * Gson fills this from the key "campaignType" by exact constant name. A string that matches no
	 * constant, such as a lower-case "install", becomes null instead of failing the parse.
	 */
	private CAMPAIGN_TYPE campaignType;
	
	public CAMPAIGN_TYPE getCampaignType() {
		return campaignType;
	}

	public void setCampaignType(CAMPAIGN_TYPE campaignType) {
		this.campaignType = campaignType;
	}
	
	/**
	 * Stays true when the JSON has no "SocialSharing" key, because the no-arg constructor runs
	 * first.
	 */
	private boolean SocialSharing = true;
	
	public boolean isSocialSharing() {
		return SocialSharing;
	}

	public void setSocialSharing(boolean socialSharing) {
		SocialSharing = socialSharing;
	}
	
	private String OptionId;
	
	public String getOptionId() {
		return OptionId;
	}

	public void setOptionId(String optionId) {
		OptionId = optionId;
	}

	public String getGuid() {
		return guid;
	}

	// Also keeps the boomguid in sync
	public void setGuid(String guid) {
		// Gson fills guid and mBoomguid straight from their own keys without calling this method.
		// After parsing they therefore hold whatever "guid" and "boomguid" say and can differ;
		// only calls through this setter make them equal.
		this.guid = guid;
		this.mBoomguid = guid;
	}

	

	//Survey
	public static class Survey implements Serializable {
		private static final long serialVersionUID = -8500669734770776781L;
		
		//Options
		private List<BusinessRules> Options;
		/**
		 * Distinct from the outer class's Question field. This one is filled only from the
		 * "Question" key inside the "Survey" object.
		 */
		private String Question;
		private int QuestionId;
		
		public List<BusinessRules> getOptions() {
			return Options;
		}
		
		/**
		 * Stores the caller's list itself, not a copy, so later changes to that list show through
		 * getOptions. Each element is a full BusinessRules, so every option can carry the same
		 * nested structure again.
		 */
		public void setOptions(List<BusinessRules> options) {
			Options = options;
		}
		
		public String getQuestion() {
			return Question;
		}

		public void setQuestion(String question) {
			Question = question;
		}

		public int getQuestionId() {
			return QuestionId;
		}

		public void setQuestionId(int questionId) {
			QuestionId = questionId;
		}
	}
	
	/**
	 * The field shares its name with the nested type. In expressions the name means this field, so
	 * getSurvey returns the instance, not the class.
	 */
	private Survey Survey;
	
	public Survey getSurvey() {
		return Survey;
	}
	
	public void setSurvey(Survey survey) {
		Survey = survey;
	}
	
	//VAST
		public static class VAST implements Serializable {
			private static final long serialVersionUID = -403250971215465050L;
			
			private String Campaign;
			private String ClickTracking;
			/**
			 * The accessors for this field are getId_vst and setId_vst. Gson binds by field, so
			 * the JSON key stays "Id" whatever the accessors are called.
			 */
			private int Id;
			private int CreativeId;
			private String Error;
			/**
			 * The list elements must be Serializable for the enclosing BusinessRules to serialize,
			 * so the element types below implement it.
			 */
			private List<VAST_Impression> VAST_Impression;
			private List<VAST_TrackingEvent> VAST_TrackingEvent;
			
			
			
			public String getClickTracking() {
				return ClickTracking;
			}

			public void setClickTracking(String clicktracking) {
				ClickTracking = clicktracking;
			}

			public String getCampaign() {
				return Campaign;
			}

			public void setCampaign(String campaign) {
				Campaign = campaign;
			}
			public int getId_vst() {
				return Id;
			}

			public void setId_vst(int id) {
				Id = id;
			}
			
			public int getCreativeId() {
				return CreativeId;
			}

			public void setCreativeId(int creativeId) {
				CreativeId = creativeId;
			}
			
			public String getError_vst() {
				return Error;
			}
			public void setError_vst(String error) {
				Error = error;
			}
			
			/**
			 * Returns the stored list itself, or null when the JSON had no such key. Adding to the
			 * returned list changes this object.
			 */
			public List<VAST_Impression> getVAST_Impression() {
				return VAST_Impression;
			}

			public void setVAST_Impression(List<VAST_Impression> vast_Impression) {
				VAST_Impression = vast_Impression;
			}
			
			
			public List<VAST_TrackingEvent> getVast_TrackingEvent() {
				return VAST_TrackingEvent;
			}

			public void setVast_TrackingEvent(
					List<VAST_TrackingEvent> vast_TrackingEvent) {
				VAST_TrackingEvent = vast_TrackingEvent;
			}
			
			
		}
		public static class VAST_TrackingEvent implements Serializable {
			/**
			 * Each nested class keeps its own fixed serialVersionUID; changing one breaks reading
			 * stored objects of that class.
			 */
			private static final long serialVersionUID = -403250971215465053L;
			
			/**
			 * These three fields have no accessors in this class, yet Gson still fills them and
			 * Java serialization still writes them, so renaming one changes the key that is read.
			 */
			private int VAST_CampaignId;
			private int Id;
			private String VAST_CampaignInfo;
			private String TrackingEvent;
			private String EventName;
			
			public String getTrackingEvent() {
				return TrackingEvent;
			}

			public void setTrackingEvent(String trackingEvent) {
				TrackingEvent = trackingEvent;
			}

			public String getEventName() {
				return EventName;
			}

			public void setEventName(String eventName) {
				EventName = eventName;
			}


			
		}
		public static class VAST_Impression implements Serializable {
			private static final long serialVersionUID = -403250971215465051L;
			
			/**
			 * As in VAST_TrackingEvent, these three fields have no accessors and are reached only
			 * through Gson and Java serialization.
			 */
			private int VAST_CampiangId;
			private int Id;
			private String VAST_CampaignInfo;
			private String Impression;
			public String getImpression() {
				return Impression;
			}

			public void setImpression(String impression) {
				Impression = impression;
			}
			
			
		}
	

	/**
	 * This class has no setter for this field; it gets its value when a BusinessRules is
	 * deserialized.
	 */
	private VAST VAST;
	
	/**
	 * Returns the nested VAST object, or null when the JSON has no "VAST" key. Callers need to
	 * check for null before calling getVAST_Impression or getVast_TrackingEvent.
	 */
	public VAST getVast() {
		return VAST;
	}

	/**
	 * Top-level question fields, separate from the ones inside Survey; the JSON keys "Question",
	 * "Option" and "QuestionId" fill these.
	 */
	private String Question;
	
	/**
	 * The top-level Option is a single String. It is separate from Survey.getOptions, which
	 * returns a list of whole BusinessRules objects.
	 */
	public String getOption() {
		return Option;
	}

	public void setOption(String option) {
		Option = option;
	}

	private String Option;
	
	public String getQuestion() {
		return Question;
	}
	
	public void setQuestion(String question) {
		Question = question;
	}
	
	private int QuestionId;
	
	public int getQuestionId() {
		return QuestionId;
	}
	
	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}
	
	private int BrandLiftId;
	
	public int getBrandLiftId() {
		return BrandLiftId;
	}
	
	public void setBrandLiftId(int brandLiftId) {
		BrandLiftId = brandLiftId;
	}
	
	private String BrandLiftQuestion;
	
	public String getBrandLiftQuestion() {
		return BrandLiftQuestion;
	}
	
	public void setBrandLiftQuestion(String brandLiftQuestion) {
		BrandLiftQuestion = brandLiftQuestion;
	}
	
	/**
	 * Java serialization writes this list as its runtime class, so a list type that is not
	 * serializable makes writing the enclosing object fail. The ArrayList that Gson creates for a
	 * List field is serializable.
	 */
	private List<String> BrandLiftAnswers;
	
	public List<String> getBrandLiftAnswers() {
		return BrandLiftAnswers;
	}
	
	/**
	 * Keeps the given reference as it is: passing null clears the answers, and an empty list stays
	 * empty rather than becoming null.
	 */
	public void setBrandLiftAnswers(List<String> brandLiftAnswers) {
		BrandLiftAnswers = brandLiftAnswers;
	}
	
	/**
	 * A String id kept apart from the int id field. Nothing here links the two or checks that they
	 * agree.
	 */
	public String getVideoCampaignId() {
		return VideoCampaignId;
	}

	public void setVideoCampaignId(String videoCampaignId) {
		VideoCampaignId = videoCampaignId;
	}
}
