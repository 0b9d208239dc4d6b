/*
 * Base type for an action's payload, which Jackson reads and writes polymorphically. The "@type"
 * property in the JSON names the concrete subclass, chosen from the list registered below. Each
 * subclass adds its own fields and supplies getMetadata, a short text taken from or fixed for its
 * data. The local id and the metadata are kept out of JSON. The whole hierarchy is Serializable.
 */
package com.talvazo.applite.android.model.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.talvazo.applite.android.model.Action;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped rather than failing the read. Null or empty values are left
 * out when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@type", use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
        // Each name here must match the @JsonTypeName on its subclass, and an "@type" value not
        // listed cannot be resolved to a subtype. For example {"@type":"sms"} is read as an
        // SmsData, and writing an SmsData emits "@type":"sms".
        @JsonSubTypes.Type(value = ActionGroupData.class, name = "actionGroup"),
        @JsonSubTypes.Type(value = CallData.class, name = "call"),
        @JsonSubTypes.Type(value = SmsData.class, name = "sms"),
        @JsonSubTypes.Type(value = MapData.class, name = "address"),
        @JsonSubTypes.Type(value = EmailData.class, name = "email"),
        @JsonSubTypes.Type(value = ScheduleData.class, name = "schedule"),
        @JsonSubTypes.Type(value = CalendarData.class, name = "calendar"),
        @JsonSubTypes.Type(value = RatingData.class, name = "rating"),
        @JsonSubTypes.Type(value = ResponseActionData.class, name = "response"),
        @JsonSubTypes.Type(value = AppliteLinkData.class, name = "appliteLink"),
        @JsonSubTypes.Type(value = UrlData.class, name = "url"),
        @JsonSubTypes.Type(value = FacebookData.class, name = "facebook"),
        @JsonSubTypes.Type(value = TwitterData.class, name = "twitter"),
        @JsonSubTypes.Type(value = OfferData.class, name = "offer"),
        @JsonSubTypes.Type(value = InfoData.class, name = "info"),
        @JsonSubTypes.Type(value = CallbackData.class, name = "callback"),
        @JsonSubTypes.Type(value = RestaurantFeedbackData.class, name = "restaurantFeedback"),
        @JsonSubTypes.Type(value = GooglePlusData.class, name = "googlePlus"),
        @JsonSubTypes.Type(value = PinterestData.class, name = "pinterest"),
        @JsonSubTypes.Type(value = InstagramData.class, name = "instagram"),
        @JsonSubTypes.Type(value = LinkedinData.class, name = "linkedin"),
        @JsonSubTypes.Type(value = YoutubeData.class, name = "youtube"),
        @JsonSubTypes.Type(value = FileData.class, name = "file"),
        @JsonSubTypes.Type(value = YoutubeVideoData.class, name = "youtubeVideo"),
        @JsonSubTypes.Type(value = ContactCardData.class, name = "contactCard"),
        @JsonSubTypes.Type(value = ImageData.class, name = "image"),
        @JsonSubTypes.Type(value = InlineHtmlInfoData.class, name = "inlineHtmlInfo"),
        @JsonSubTypes.Type(value = HtmlInfoData.class, name = "htmlInfo"),
        @JsonSubTypes.Type(value = DocumentData.class, name = "document"),
        @JsonSubTypes.Type(value = JsonTextData.class, name = "jsonText"),
        @JsonSubTypes.Type(value = InlineTextData.class, name = "inlineText"),
        @JsonSubTypes.Type(value = ClaimActionSetData.class, name = "claimActionSet"),
        @JsonSubTypes.Type(value = ImageTextData.class, name = "imageText"),
        @JsonSubTypes.Type(value = ImageCarouselData.class, name = "imageCarousel"),
        @JsonSubTypes.Type(value = MultipleFilesData.class, name = "multipleFiles"),
        @JsonSubTypes.Type(value = SubscribeData.class, name = "subscribe")
})
public abstract class ActionData implements Serializable {

    // Not part of the JSON, so it stays null after reading until code calls setId.
    @JsonIgnore
    private Long id;

    // Bound to the JSON property "authRequired" through the getter and setter below.
    private boolean authRequired;
    // Protected so subclasses can reach the owning Action; no accessor for it is declared in this
    // class.
    protected Action action;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    // Kept out of JSON by @JsonIgnore. Each subclass decides the text, and some return null or an
    // empty string, so callers may receive either.
    @JsonIgnore
    public abstract String getMetadata();
}
