/*
 * Holds one campaign's settings as parsed from JSON by Gson. @SerializedName fixes the JSON key
 * for some fields, and the rest use their field names. The nested Survey, VAST, VAST_Impression
 * and VAST_TrackingEvent types carry survey and ad-tracking data. The class and all nested types
 * implement Serializable, so a whole instance, lists included, can be put into an Intent extra.
 * The id lives in two fields: setGuid writes guid and mBoomguid, while setBoomguid and
 * setmBoomguid write only mBoomguid. Accessors do no checks, so a key missing from the JSON leaves
 * its field null, 0 or false.
 */
package com.valrebex.handler;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BusinessRules implements Serializable {
    /**
     * Java serialization compares this fixed value when reading an instance back. Changing it
     * makes instances written under the old value unreadable.
     */
    private static final long serialVersionUID = -1451127762775802703L;
    private Map<String, String> valueMap;
    /**
     * mPCGUID and mBoomguid are public, so callers can read and write them directly as well as
     * through the accessors.
     */
    @SerializedName("PCGUID")
    public String mPCGUID;
    @SerializedName("boomguid")
    public String mBoomguid;
    public String getPCGUID() {
        return mPCGUID;
    }
    /**
     * getBoomguid and getmBoomguid return the same field, and setBoomguid and setmBoomguid write
     * the same field.
     */
    public String getBoomguid() {
        return mBoomguid;
    }
    public void setBoomguid(String boomguid) {
        mBoomguid = boomguid;
    }
    /**
     * The rules executor opens an interstitial when Mraid_URL is non-empty and Mraid_Type matches
     * "Interstitial" ignoring case.
     */
    @SerializedName("Mraid_URL")
    private String Mraid_URL;
    @SerializedName("Mraid_Type")
    private String Mraid_Type;
    public String getMraid_Type() {
        return Mraid_Type;
    }
    private String GameCampaignGUID;
    private String VideoCampaignId;
    private String AnnotationLink;
    private String NonVideoCampaign_ImgThumbnail;
    private String NonVideoCampaign_Description;
    private String NonVideoCampaign_Name;
    private String NonVideoCampaign_Type;
    private String NonVideoCampaign_WebSiteUrl;
    private String NonVideoCampaignId;
    private String Name;
    private int id;
    private String gamecampaigid;
    private String currency;
    private int value;
    private String privatekey;
    private float AnnotationFinishTime;
    private float AnnotationStartTime;
    private String AnnotationTitle;
    private String YoutubeId;
    private boolean skip;
    private double skiptime;
    private String NonVideoCampaign_AndroidUrl;
    private String NonVideoCampaign_IOSUrl;
    private String PlayerLink;
    private String YoutubeLink;
    private String TrackingPixel;
    private String CompletedTrackingPixel;
    private int callbackfiretime;
    private String callbackurl;
    private String Description;
    private boolean reward;
    private boolean preroll;
    private int height;
    private int width;
    private String ImgThumbnail;
    public String getNonVideoCampaignId() {
        return NonVideoCampaignId;
    }
    private String sponsor;
    public String getMraid_URL() {
        return Mraid_URL;
    }
    /**
     * FreqCap and FreqCapValue are kept as strings exactly as received, so any numeric use has to
     * parse them first.
     */
    @SerializedName("FreqCap")
    private String FreqCap;
    @SerializedName("FreqCapValue")
    private String FreqCapValue;
    @SerializedName("Mraid_Dimension")
    private String Mraid_Dimension;
    @SerializedName("HTMLPageUrl")
    private String HTMLPageUrl;
    public String getFreqCapValue() {
        return FreqCapValue;
    }
    /**
     * Gson and Java serialization both store enum constants by name. Renaming a constant therefore
     * stops existing JSON or serialized data from mapping to it.
     */
    public enum CAMPAIGN_TYPE
    {
        INSTALL,
        SURVEY,
        PURCHASE,
        SIGN_UP,
        SLIDE_SHARE,
        BLOG,
        INSTAGRAM,
        YOUTUBE,
        NON_YOUTUBE
    }
    private int BrandLiftId;
    private String BrandLiftQuestion;
    /**
     * getBrandLiftAnswers hands out this same list reference, so a caller's changes to the list
     * show up in this object.
     */
    private List<String> BrandLiftAnswers;
    private CAMPAIGN_TYPE campaignType;
    @SerializedName("Mraid")
    private boolean Mraid;
    public boolean isMraid() {
        return Mraid;
    }
    public void setMraid(boolean mraid) {
        Mraid = mraid;
    }
    public String getmBoomguid() {
        return mBoomguid;
    }
    public void setmBoomguid(String mBoomguid) {
        this.mBoomguid = mBoomguid;
    }
    /**
     * SocialSharing is a final field set to the constant true, so isSocialSharing always returns
     * true.
     */
    private final boolean SocialSharing = true;
    public float getAnnotationFinishTime() {
        return AnnotationFinishTime;
    }
    public float getAnnotationStartTime() {
        return AnnotationStartTime;
    }
    public String getAnnotationTitle() {
        return AnnotationTitle;
    }
    public String getGameCampaignGUID() {
        return GameCampaignGUID;
    }
    public void setGameCampaignGUID(String gameCampaignGUID) {
        this.GameCampaignGUID = gameCampaignGUID;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        this.Name = name;
    }
    public String getNonVideoCampaign_AndroidUrl() {
        return NonVideoCampaign_AndroidUrl;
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
    public String getPlayerLink() {
        return PlayerLink;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title = title;
    }
    public String getYoutubeId() {
        return YoutubeId;
    }
    public String getYoutubeLink() {
        return YoutubeLink;
    }
    public void setYoutubeLink(String youtubeLink) {
        this.YoutubeLink = youtubeLink;
    }
    public int getCallbackfiretime() {
        return callbackfiretime;
    }
    public String getCallbackurl() {
        return callbackurl;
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
    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }
    public boolean isReward() {
        return reward;
    }
    public boolean isSkip() {
        return skip;
    }
    public double getSkiptime() {
        return skiptime;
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
     * This constructor ignores its argument. Like the no-argument one, it leaves every field at
     * its Java default, apart from SocialSharing.
     */
    public BusinessRules(String string){}
    public BusinessRules(){

    }

    public String getAnnotationLink() {
        return AnnotationLink;
    }

    public void setCampaignType(CAMPAIGN_TYPE campaignType) {
        this.campaignType = campaignType;
    }


    public boolean isSocialSharing() {
        return SocialSharing;
    }

    /**
     * Survey.Options is a list of BusinessRules, so these question and option fields let a
     * BusinessRules instance also serve as one survey option.
     */
    private String Question;
    private int QuestionId;
    private String Option;
    private String OptionId;
    private Survey Survey;
    private VAST VAST;
    private String guid;
    public String getOptionId() {
        return OptionId;
    }
    public String getGuid() {
        return guid;
    }
    /**
     * setGuid keeps guid and mBoomguid equal. After setGuid("a"), getGuid, getBoomguid and
     * getmBoomguid all return "a" until a boomguid setter changes mBoomguid alone.
     */
    public void setGuid(String id) {
        this.guid = id;
        this.mBoomguid = id;
    }
    private String Title;
    public Survey getSurvey() {
        return Survey;
    }
    public VAST getVast() {
        return VAST;
    }
    public String getOption() {
        return Option;
    }
    public void setQuestion(String question) {
        this.Question = question;
    }
    public int getBrandLiftId() {
        return BrandLiftId;
    }
    public String getBrandLiftQuestion() {
        return BrandLiftQuestion;
    }
    public List<String> getBrandLiftAnswers() {
        return BrandLiftAnswers;
    }
    public String getVideoCampaignId() {
        return VideoCampaignId;
    }
    /**
     * Survey has to be Serializable because BusinessRules holds it as a field. Serializing a
     * survey also serializes every BusinessRules in Options.
     */
    public static class Survey implements Serializable
    {
        private static final long serialVersionUID = -8500669734770776781L;
        private String Question;
        private int QuestionId;
        private List<BusinessRules> Options;

        public int getQuestionId() {
            return QuestionId;
        }
    }

    /**
     * VAST groups the impression and tracking-event lists with the click-tracking and error
     * strings. Its getters return the lists directly, which stay null when the JSON has no
     * matching key.
     */
    public static class VAST implements Serializable
    {
        private String Campaign;
        private List<VAST_Impression> VAST_Impression;
        public List<VAST_TrackingEvent> getVast_TrackingEvent() {
            return VAST_TrackingEvent;
        }
        private List<VAST_TrackingEvent> VAST_TrackingEvent;
        private String ClickTracking;
        private String Error;
        private int CreativeId;
        private int Id;

        private static final long serialVersionUID = -403250971215465050L;

        public String getClickTracking() {
            return ClickTracking;
        }
        public List<VAST_Impression> getVAST_Impression() {
            return VAST_Impression;
        }
    }

    /**
     * Each nested Serializable type declares its own serialVersionUID, which has to stay fixed for
     * stored instances to read back.
     */
    public static class VAST_Impression implements Serializable
    {
        private String VAST_CampaignInfo;
        private String Impression;
        private int VAST_CampiangId;
        private int Id;

        private static final long serialVersionUID = -403250971215465051L;

        public String getImpression() {
            return Impression;
        }
    }

    /**
     * A tracking event pairs an event name with its tracking string, and both are returned exactly
     * as parsed.
     */
    public static class VAST_TrackingEvent implements Serializable
    {
        private String TrackingEvent;
        private String EventName;

        private static final long serialVersionUID = -403250971215465053L;

        public String getTrackingEvent() {
            return TrackingEvent;
        }
        public String getEventName() {
            return EventName;
        }
    }
}
