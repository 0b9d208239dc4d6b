/*
 * Maps each ActionType to the ActionHandler subclass that carries it out, and builds a fresh
 * handler for each Action. The table is filled once in a static block; RESPONSE, RATING, CALLBACK
 * and RESTAURANT_FEEDBACK all share ResponseAction. forAction instantiates through the no-argument
 * constructor and attaches the action; the caller still has to supply the context and range before
 * use.
 */
package com.talvazo.applite.android.action.launch;

import android.util.Log;

import com.talvazo.applite.android.model.Action;
import com.talvazo.applite.android.enums.ActionType;

import java.util.HashMap;

public class ActionHandlerFactory {
	private static final String tag = ActionHandlerFactory.class.getSimpleName();
	
	/**
	 * Keyed by ActionType; a type absent from this table yields a null class in forAction.
	 */
	private static HashMap<ActionType, Class<? extends ActionHandler>> handlersByType = null;
	static {
		handlersByType = new HashMap<ActionType, Class<? extends ActionHandler>>();
		handlersByType.put(ActionType.CALL, CallAction.class);
		handlersByType.put(ActionType.SMS, SmsAction.class);
		handlersByType.put(ActionType.CALENDAR, CalendarAction.class);
		handlersByType.put(ActionType.URL, WebsiteAction.class);
		handlersByType.put(ActionType.EMAIL, EmailAction.class);
		handlersByType.put(ActionType.ADDRESS, MapAction.class);
		handlersByType.put(ActionType.FACEBOOK, FacebookAction.class);
		handlersByType.put(ActionType.TWITTER, TwitterAction.class);
		handlersByType.put(ActionType.LINKEDIN, LinkedinAction.class);
		handlersByType.put(ActionType.RESPONSE, ResponseAction.class);
		handlersByType.put(ActionType.RATING, ResponseAction.class);
		handlersByType.put(ActionType.CALLBACK, ResponseAction.class);
		handlersByType.put(ActionType.RESTAURANT_FEEDBACK, ResponseAction.class);
		handlersByType.put(ActionType.SUBSCRIBE, SubscribeAction.class);
		handlersByType.put(ActionType.INFO, InfoAction.class);
		handlersByType.put(ActionType.HTML_INFO, HtmlInfoAction.class);
		handlersByType.put(ActionType.APPLITE_LINK, AppliteLinkAction.class);
		handlersByType.put(ActionType.SCHEDULE, ScheduleAction.class);
		handlersByType.put(ActionType.JSON_TEXT, JsonTextAction.class);
		handlersByType.put(ActionType.ACTION_GROUP, GroupAction.class);
		handlersByType.put(ActionType.IMAGE, ImageAction.class);
		handlersByType.put(ActionType.YOUTUBE_URL, YoutubeChannelAction.class);
		handlersByType.put(ActionType.YOUTUBE_VIDEO, YoutubeVideoAction.class);
        handlersByType.put(ActionType.IMAGE_GALLERY, ImageGalleryAction.class);
	}
	
	/**
	 * action must not be null, since getType() runs outside the try. A type with no entry makes
	 * handlerClass null, so newInstance throws NullPointerException, the error is logged and an
	 * UnsupportedAction is returned. That fallback is returned without setAction, so its action
	 * field stays null.
	 */
	public static ActionHandler forAction(Action action) {
		Class<? extends ActionHandler> handlerClass = handlersByType.get(action.getType());
		ActionHandler actionHandler = null;
		try{
			actionHandler = handlerClass.newInstance();
			actionHandler.setAction(action);
		} catch(Exception ex) {
			Log.e(tag, "Exception while instantiating. Type: "+action.getType());
		} 
		return actionHandler == null ? new UnsupportedAction() : actionHandler;
	}
}
