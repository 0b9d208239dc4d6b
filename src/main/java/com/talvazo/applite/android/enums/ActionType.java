/*
 * Maps each kind of action to the ActionData subclass that holds its data, and newData builds
 * empty instances of that class by reflection. The five container kinds all share ActionGroupData,
 * so two constants can yield objects of the same class.
 */
package com.talvazo.applite.android.enums;

import com.talvazo.applite.android.model.data.ActionData;
import com.talvazo.applite.android.model.data.ActionGroupData;
import com.talvazo.applite.android.model.data.AppliteLinkData;
import com.talvazo.applite.android.model.data.CalendarData;
import com.talvazo.applite.android.model.data.CallData;
import com.talvazo.applite.android.model.data.CallbackData;
import com.talvazo.applite.android.model.data.ClaimActionSetData;
import com.talvazo.applite.android.model.data.ContactCardData;
import com.talvazo.applite.android.model.data.EmailData;
import com.talvazo.applite.android.model.data.FacebookData;
import com.talvazo.applite.android.model.data.FileData;
import com.talvazo.applite.android.model.data.GooglePlusData;
import com.talvazo.applite.android.model.data.HtmlInfoData;
import com.talvazo.applite.android.model.data.ImageCarouselData;
import com.talvazo.applite.android.model.data.ImageData;
import com.talvazo.applite.android.model.data.ImageTextData;
import com.talvazo.applite.android.model.data.InfoData;
import com.talvazo.applite.android.model.data.InlineHtmlInfoData;
import com.talvazo.applite.android.model.data.InlineTextData;
import com.talvazo.applite.android.model.data.InstagramData;
import com.talvazo.applite.android.model.data.JsonTextData;
import com.talvazo.applite.android.model.data.LinkedinData;
import com.talvazo.applite.android.model.data.MapData;
import com.talvazo.applite.android.model.data.MultipleFilesData;
import com.talvazo.applite.android.model.data.OfferData;
import com.talvazo.applite.android.model.data.PinterestData;
import com.talvazo.applite.android.model.data.RatingData;
import com.talvazo.applite.android.model.data.ResponseActionData;
import com.talvazo.applite.android.model.data.RestaurantFeedbackData;
import com.talvazo.applite.android.model.data.ScheduleData;
import com.talvazo.applite.android.model.data.SmsData;
import com.talvazo.applite.android.model.data.SubscribeData;
import com.talvazo.applite.android.model.data.TwitterData;
import com.talvazo.applite.android.model.data.UrlData;
import com.talvazo.applite.android.model.data.YoutubeData;
import com.talvazo.applite.android.model.data.YoutubeVideoData;

/**
 * Defines Action types and the data class of each
 */
public enum ActionType
{
    /**
     * A constant's name does not give its data class; for example ADDRESS builds MapData while URL
     * builds UrlData.
     */
    EMAIL(EmailData.class),
    CALL(CallData.class),
    RESPONSE(ResponseActionData.class),
    FACEBOOK(FacebookData.class),
    ADDRESS(MapData.class),
    SMS(SmsData.class),
    TWITTER(TwitterData.class),
    INFO(InfoData.class),
    URL(UrlData.class),
    LINKEDIN(LinkedinData.class),
    CLAIMACTIONSET(ClaimActionSetData.class),
    SUBSCRIBE(SubscribeData.class),
    CALENDAR(CalendarData.class),
    APPLITE_LINK(AppliteLinkData.class),
    JSON_TEXT(JsonTextData.class),
    SCHEDULE(ScheduleData.class),
    HTML_INFO(HtmlInfoData.class),
    ACTION_GROUP(ActionGroupData.class),
    IMAGE(ImageData.class),
    YOUTUBE_URL(YoutubeData.class),
    YOUTUBE_VIDEO(YoutubeVideoData.class),
    INLINE_TEXT(InlineTextData.class),
    INLINE_HTML_INFO(InlineHtmlInfoData.class),
    FILE(FileData.class),
    RATING(RatingData.class),
    CALLBACK(CallbackData.class),
    RESTAURANT_FEEDBACK(RestaurantFeedbackData.class),
    CONTACT_CARD(ContactCardData.class),
    GOOGLE_PLUS(GooglePlusData.class),
    PINTEREST(PinterestData.class),
    INSTAGRAM(InstagramData.class),
    IMAGE_CAROUSEL(ImageCarouselData.class),
    MULTIPLE_FILES(MultipleFilesData.class),
    OFFER(OfferData.class),
    IMAGE_TEXT(ImageTextData.class),

    // Container action types
    IMAGE_GALLERY(ActionGroupData.class),
    NEWS_BOARD(ActionGroupData.class),
    GENERIC_ACTIONS(ActionGroupData.class),
    TAB(ActionGroupData.class),
    VALUE_ADS_BOARD(ActionGroupData.class);

    /**
     * Set once per constant by the constructor. Bounding it to ActionData subclasses lets newData
     * return ActionData without a cast.
     */
    private Class<? extends ActionData> dataClass;

    private ActionType(Class<? extends ActionData> dataClass)
    {
        this.dataClass = dataClass;
    }

    /**
     * Creates a new instance of this type's data class, or null if it cannot be created.
     */
    public ActionData newData()
    {
        ActionData action;
        try
        {
            // Class.newInstance calls the public no-argument constructor, so each listed data
            // class needs one. A missing, inaccessible or throwing constructor lands in the catch.
            action = dataClass.newInstance();
        }
        catch (Exception err)
        {
            // The failure is only printed, so callers must check for null. For example,
            // EMAIL.newData() yields a fresh EmailData, or null if EmailData cannot be built.
            err.printStackTrace();
            action = null;
        }
        // Each successful call returns a new object, so no data instance is shared through the
        // enum.
        return action;
    }
}
