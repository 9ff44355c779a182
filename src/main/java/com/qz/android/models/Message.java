/*
 * Message holds one stored chat message: its annotated fields become columns of the message table.
 * userActions is filled eagerly from UserAction rows, and nextMessagePath is kept as a reference
 * to another row. toTimelineMessage turns a loaded Message into a TimelineMessage, choosing by
 * messageType which extra fields to copy.
 */
package com.qz.android.models;

import android.util.Log;
import android.webkit.URLUtil;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.field.ForeignCollectionField;
import co.touchlab.squeaky.table.DatabaseTable;

import java.util.List;

@DatabaseTable public class Message {
	public static final String TAG = Message.class.getSimpleName();

	@DatabaseField(generatedId = true) public int _id;
	@DatabaseField public String messageType;
	@DatabaseField public String text;
	@DatabaseField public String nextActionType;
	/**
	 * Filled from UserAction rows whose "_message" field points back to this Message; the list
	 * itself is not a column of the message table.
	 */
	@ForeignCollectionField(eager = true, foreignFieldName = "_message")
	public List<UserAction> userActions;
	@DatabaseField public String url;
	@DatabaseField public String imageUrl;
	@DatabaseField public int imageHeight;
	@DatabaseField public int imageWidth;
	/**
	 * Stored as the NextMessagePath's id in the column nextMessagePath_id.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public NextMessagePath nextMessagePath;
	@DatabaseField public String dynamic;
	@DatabaseField public String preSendAction;
	@DatabaseField public String urlLabel;
	@DatabaseField public String chromeless;
	@DatabaseField public String messageId;
	@DatabaseField public String frameId;
	@DatabaseField public String sectionName;

	@Override
	public String toString() {
		return "Message{" +
				"_id=" + _id +
				", messageType='" + messageType + '\'' +
				", text='" + text + '\'' +
				", nextActionType='" + nextActionType + '\'' +
				", userActions=" + userActions +
				", url='" + url + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", imageHeight=" + imageHeight +
				", imageWidth=" + imageWidth +
				", nextMessagePath=" + nextMessagePath +
				", dynamic='" + dynamic + '\'' +
				", preSendAction='" + preSendAction + '\'' +
				", urlLabel='" + urlLabel + '\'' +
				", chromeless='" + chromeless + '\'' +
				", messageId='" + messageId + '\'' +
				", frameId='" + frameId + '\'' +
				", sectionName='" + sectionName + '\'' +
				'}';
	}

	/**
	 * messageType must not be null, since a switch on a null String throws NullPointerException.
	 * Common fields are copied first, then type-specific ones: "image" adds the image URL and
	 * size, and "linkedText" with a valid url adds caption and chromeless. A "linkedText" with an
	 * invalid url becomes a "text" message, though message.url still holds the value copied above.
	 */
	public TimelineMessage toTimelineMessage() {
		TimelineMessage message = new TimelineMessage();
		message.nextActionType = nextActionType;
		message.messageType = messageType;
		message.messageId = messageId;
		message.parentFrameId = frameId;
		message.url = url;
		message.text = text;
		message.preSendAction = preSendAction;
		message.sectionName = sectionName;

		switch (messageType) {
			case "text":
				message.text = text;
				break;
			case "outgoingText":
				message.text = text;
				break;
			case "image":
				message.imageUrl = imageUrl;
				message.imageWidth = imageWidth;
				message.imageHeight = imageHeight;
				break;
			case "linkedText":
				if (isValidUrl(url)) {
					message.caption = urlLabel;
					message.text = text;
					message.url = url;
					message.chromeless = chromeless;
				} else {
					message.text = text;
					message.messageType = "text";
				}
				break;
			default:
				Log.d(TAG, "Unhandled message type: " + messageType);
				break;
		}

		return message;
	}

	public boolean isValidUrl(final String url) {
		return URLUtil.isValidUrl(url);
	}
}
