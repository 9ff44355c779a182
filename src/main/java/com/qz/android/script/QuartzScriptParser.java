/*
 * Turns a script's JSON text into a QuartzScript model: parseScript reads the top-level fields,
 * then sections, then frames, and last fills in dynamic user-action text. Frames and messages
 * arrive as JSON objects keyed by id and are flattened into lists in the order their keys iterate;
 * each message keeps its key as its id. Required fields are read with get* and throw JSONException
 * when missing, while optional ones use opt* and fall back to "" or 0. The dynamic step must run
 * after both sections and frames exist, because it reads text pools from sections and writes them
 * into frames.
 */
package com.qz.android.script;

import com.qz.android.models.DynamicMessageText;
import com.qz.android.models.FirstFrameWrapper;
import com.qz.android.models.Frame;
import com.qz.android.models.FrameOrder;
import com.qz.android.models.IntroFrameWrapper;
import com.qz.android.models.Message;
import com.qz.android.models.NextFrameWrapper;
import com.qz.android.models.NextMessagePath;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.Section;
import com.qz.android.models.TimeOfDay;
import com.qz.android.models.UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for converting the script in JSON format to the in memory model representation.
 */
public class QuartzScriptParser {

    /**
     * Parses the JSON into the in memory model
     */
    public QuartzScript parseScript(String rawJsonString) throws JSONException {
        JSONObject rawJsonScript = new JSONObject(rawJsonString);
        QuartzScript script = new QuartzScript();
        // optInt falls back to 1 only for scriptId; the other integer fields fall back to 0 and
        // the string fields to "" when absent.
        script.scriptId = rawJsonScript.optInt("scriptId", 1);
        script.publishedTimestamp = rawJsonScript.optString("publishedTS");
        script.authorUserId = rawJsonScript.optInt("authorUserId");
        script.parentScriptId = rawJsonScript.optInt("parentScriptId");
        script.createdTimestamp = rawJsonScript.optString("createdTS");
        script.updatedTimestamp = rawJsonScript.optString("updatedTS");
        script.version = rawJsonScript.optString("version");
        script.published = rawJsonScript.optInt("published");
        script.active = rawJsonScript.optInt("active");
        script.service = rawJsonScript.optInt("service");
        // Stays null, not an empty list, when the sections array is absent.
        script.sections = parseSections(rawJsonScript.optJSONArray("sections"));
        // A frames object must be present, because parseFrames iterates its keys with no null
        // check.
        script.frames = parseFrames(rawJsonScript.optJSONObject("frames"));
        // Must come last, since it needs both the parsed sections and the parsed frames.
        updateDynamicData(script);
        return script;
    }

    /**
     * Update dynamic script data so that it is useable by the script parsing
     */
    private void updateDynamicData(QuartzScript script){
        // collect the dynamic message texts from the sections
        List<String> nextFrameDynamic = new ArrayList<>();
        List<String> firstFrameDynamic = new ArrayList<String>();
        List<String> introFrameDynamic = new ArrayList<String>();

        // Texts from every section go into one shared pool, not one pool per section, so any frame
        // can receive text from any section.
        if(script.sections != null) {
            for (Section section : script.sections) {
                DynamicMessageText  dmt =section.dynamicMessageText;
                if(dmt != null) {
                    if(dmt.intro != null) {
                        for (IntroFrameWrapper frameWrapper : dmt.intro) {
                            introFrameDynamic.add(frameWrapper.data);
                        }
                    }

                    if (dmt.nextFrame != null) {
                        for (NextFrameWrapper nextFrameWrapper : dmt.nextFrame) {
                            nextFrameDynamic.add(nextFrameWrapper.data);
                        }
                    }
                    if (dmt.firstFrame != null ) {
                        for (FirstFrameWrapper firstFrameWrapper : dmt.firstFrame) {
                            firstFrameDynamic.add(firstFrameWrapper.data);
                        }
                    }
                }
            }
        }

        if(script.frames != null) {
            // pick a next frame text, seeded by the message content so the choice is stable
            for (Frame frame : script.frames) {
                // parseMessages always returns a list, so messages needs no null check here.
                for (Message message : frame.messages) {
                    if (message.userActions != null) {
                        for(int i = 0; i< message.userActions.size(); i++ ) {
                            UserAction userAction = message.userActions.get(i);
                            // Only actions marked nextFrame whose text is empty get replaced.
                            // Because parseUserActions uses optString, a missing text arrives as
                            // "" and is caught by isEmpty. An empty pool leaves the action
                            // unchanged.
                            if ((QuartzScriptConstants.DYNAMIC_NEXT_FRAME.equalsIgnoreCase(userAction.dynamic)
                                    && (userAction.text == null || userAction.text.isEmpty()))
                                    && !nextFrameDynamic.isEmpty()) {
                                // String.hashCode is fixed by the language spec, so the same text,
                                // image URL and action index give the same seed on every parse.
                                // For example, with a pool of 3 texts, nextInt(3) always returns
                                // the same 0–2 index for that action. The index i makes sibling
                                // actions of one message differ. If the pool's contents or order
                                // change, the pick changes too.
                                String combinedString = message.text + message.imageUrl + i;
                                userAction.text = nextFrameDynamic.get(new Random(combinedString.hashCode()).nextInt(nextFrameDynamic.size()));
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Delves into the JSON to retrieve an array of sections
     */
    private List<Section> parseSections(JSONArray jsonArray) throws JSONException {
        // Returns null when the array is absent, which is why updateDynamicData checks
        // script.sections before looping.
        List<Section> sections = null;
        if (jsonArray != null) {
            sections = new ArrayList<Section>();
            JSONObject sectionsObj;
            for (int i = 0; i < jsonArray.length(); i++) {
                sectionsObj = jsonArray.getJSONObject(i);
                Section section = new Section();
                // name and priority are required, so a section missing either aborts the whole
                // parse with JSONException.
                section.name = sectionsObj.getString("name");
                section.priority = sectionsObj.getInt("priority");
                JSONObject timeOfDay = sectionsObj.optJSONObject("timeOfDay");
                if (timeOfDay != null) {
                    section.timeOfDay = parseTimeOfDay(timeOfDay);
                }
                JSONObject dynamicMessageText = sectionsObj.optJSONObject("dynamicMessageText");
                if(dynamicMessageText != null){
                    section.dynamicMessageText = parseDynamicMessageText(dynamicMessageText);
                }
                // Ends up null when frameOrder is missing or empty.
                section.frameOrder = parseSectionFrameOrder(sectionsObj.optJSONArray("frameOrder"));
                sections.add(section);
            }
        }
        return sections;
    }

    /**
     * Parses dynamic message text json
     */
    private DynamicMessageText parseDynamicMessageText(JSONObject jsonObject) {
        // Always returns an object. Each of the three lists is set only when its key holds an
        // array, which is why updateDynamicData checks each one for null.
        DynamicMessageText dynamicMessageText = new DynamicMessageText();
        if (jsonObject != null) {
            JSONArray firstFrame = jsonObject.optJSONArray("firstFrame");
            FirstFrameWrapper firstFrameWrapper;
            if (firstFrame != null) {
                List<FirstFrameWrapper> frameList = new ArrayList<>();
                for(int i = 0; i< firstFrame.length(); i++){
                    firstFrameWrapper = new FirstFrameWrapper();
                    // optString turns each entry into a string, and an entry with no value becomes
                    // "".
                    firstFrameWrapper.data = firstFrame.optString(i);
                    frameList.add(firstFrameWrapper);
                }
                dynamicMessageText.firstFrame = frameList;
            }
            JSONArray nextFrame = jsonObject.optJSONArray("nextFrame");
            NextFrameWrapper nextFrameWrapper;
            if (nextFrame !=null){
                List<NextFrameWrapper> frameList = new ArrayList<NextFrameWrapper>();
                for(int i = 0; i< nextFrame.length(); i++){
                    nextFrameWrapper = new NextFrameWrapper();
                    nextFrameWrapper.data = nextFrame.optString(i);
                    frameList.add(nextFrameWrapper);
                }
                dynamicMessageText.nextFrame = frameList;
            }

            JSONArray introFrame = jsonObject.optJSONArray("intro");
            IntroFrameWrapper introFrameWrapper;
            if (introFrame !=null){
                List<IntroFrameWrapper> frameList = new ArrayList<IntroFrameWrapper>();
                for(int i = 0; i< introFrame.length(); i++){
                    introFrameWrapper = new IntroFrameWrapper();
                    introFrameWrapper.data = introFrame.optString(i);
                    frameList.add(introFrameWrapper);
                }
                dynamicMessageText.intro = frameList;
            }
        }
        return dynamicMessageText;
    }

    /**
     * Retrieves the time of day object
     */
    private TimeOfDay parseTimeOfDay(JSONObject timeOfDayObj) throws JSONException {
        TimeOfDay timeOfDay = null;
        if (timeOfDayObj != null) {
            timeOfDay = new TimeOfDay();
            // When a timeOfDay object is present, all three keys must be strings or the parse
            // fails.
            timeOfDay.morning = timeOfDayObj.getString("morning");
            timeOfDay.afternoon = timeOfDayObj.getString("afternoon");
            timeOfDay.evening = timeOfDayObj.getString("evening");
        }
        return timeOfDay;
    }

    /**
     * Parses the section frame order
     */
    private List<FrameOrder> parseSectionFrameOrder(JSONArray jsonArray) throws JSONException {
        List<FrameOrder> frameOrderList = null;
        // An empty array is treated like a missing one, so callers get null rather than an empty
        // list.
        if (jsonArray != null && jsonArray.length() > 0) {
            frameOrderList = new ArrayList<FrameOrder>(jsonArray.length());
            FrameOrder frameOrder;
            for (int i = 0; i < jsonArray.length(); i++) {
                frameOrder = new FrameOrder();
                frameOrder.data = jsonArray.getString(i);
                frameOrderList.add(frameOrder);
            }
        }
        return frameOrderList;
    }

    /**
     * Parses each of the frames section in the script.
     * Even though the frames are in a JSON Object structure, we iterate through that structure using its keys to
     * convert it into an array for easier representation in the model.
     */
    private List<Frame> parseFrames(JSONObject framesObj) throws JSONException {
        // Frame values are first copied into a JSONArray, so the list follows the key iterator's
        // order rather than any order given by frameId or frameOrder.
        Iterator<String> keys = framesObj.keys();
        JSONArray frameArray = new JSONArray();
        while (keys.hasNext()) {
            String key = keys.next();
            frameArray.put(framesObj.get(key));
        }
        List<Frame> listOfFrameObjects = new ArrayList<Frame>(frameArray.length());
        for (int i = 0; i < frameArray.length(); i++) {
            // getJSONObject throws if a frame value is not a JSON object.
            JSONObject frame = frameArray.getJSONObject(i);
            Frame frameObj = new Frame();
            // frameId, section, startMessageId and messages are required for every frame.
            frameObj.frameId = frame.getString("frameId");
            frameObj.section = frame.getString("section");
            frameObj.createdTimestamp = frame.optString("createdTS");
            frameObj.startMessageId = frame.getString("startMessageId");
            // The frame's section name is passed down so that each message records which section
            // it belongs to.
            frameObj.messages = parseMessages(frame.getJSONObject("messages"), frameObj.section);
            listOfFrameObjects.add(frameObj);
        }
        return listOfFrameObjects;
    }

    /**
     * Parses the messages in the specified messages Json Object;
     * Again, for easier manipulation, we need to "unwrap" the JSON Object so that we can
     * iterate over each key and retrieve the children.
     */
    private List<Message> parseMessages(JSONObject messagesObj, String sectionName) throws JSONException {
        Message messageObj;
        List<Message> messages = new ArrayList<Message>();
        for (Iterator<String> iterator = messagesObj.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            // The cast throws ClassCastException, not JSONException, if a message value is not an
            // object. The map key becomes the message id.
            messageObj = parseMessage((JSONObject) messagesObj.get(key), key);
            messageObj.sectionName = sectionName;
            messages.add(messageObj);
        }
        return messages;
    }

    /**
     * Parses the Message found in the Json provided
     *
     * @param messageId the id of the message
     */
    private Message parseMessage(JSONObject json, String messageId) throws JSONException {
        Message messageObj = null;
        if (json != null) {
            messageObj = new Message();
            messageObj.messageId = messageId;
            messageObj.text = json.optString("text");
            // messageType and nextActionType are required, while every other message field is
            // optional.
            messageObj.messageType = json.getString("messageType");
            messageObj.url = json.optString("url");
            messageObj.dynamic = json.optString("dynamic");
            messageObj.nextActionType = json.getString("nextActionType");
            // Reads the flat imageUrl first. A nested image object, if present, overwrites it in
            // updateImageData.
            messageObj.imageUrl = json.optString("imageUrl");
            messageObj.urlLabel = json.optString("urlLabel");
            messageObj.chromeless = json.optString("chromeless");
            messageObj.nextMessagePath = parseNextMessagePath(json.optJSONObject("nextMessagePath"));
            messageObj.userActions = parseUserActions(json.optJSONArray("userActions"));
            messageObj.preSendAction = json.optString("preSendAction");
            JSONObject imageObj;
            imageObj = json.optJSONObject("image");
            // Must run after the flat imageUrl is read, so that the nested image's URL takes
            // precedence.
            updateImageData(messageObj, imageObj);
        }
        return messageObj;
    }

    /**
     * Updates the image data fields on the Message
     */
    private void updateImageData(Message message, JSONObject image) throws JSONException {
        if (image != null) {
            // When an image object exists, imageUrl, height and width are all required.
            message.imageUrl = image.getString("imageUrl");
            message.imageHeight = image.getInt("height");
            message.imageWidth = image.getInt("width");
        }
    }

    /**
     * Parses the userActions array
     */
    private List<UserAction> parseUserActions(JSONArray jsonUserActions) throws JSONException {
        List<UserAction> userActions = null;
        if (jsonUserActions != null) {
            int userActionCnt = jsonUserActions.length();
            userActions = new ArrayList<UserAction>(userActionCnt);
            UserAction userAction;
            JSONObject json;
            for (int i = 0; i < userActionCnt; i++) {
                userAction = new UserAction();
                // Entries that are not objects are dropped, so the list can be shorter than the
                // array. The indexes used as seeds in updateDynamicData refer to this filtered
                // list.
                json = jsonUserActions.optJSONObject(i);
                if (json != null) {
                    userAction.actionType = json.optString("actionType");
                    userAction.dynamic = json.optString("dynamic");
                    userAction.text = json.optString("text");
                    userAction.messagePath = parseNextMessagePath(json.optJSONObject("messagePath"));
                    userActions.add(userAction);
                }
            }
        }
        return userActions;
    }

    /**
     * Parses the Next Message Path Json Object to create the NextMessagePath model objects
     */
    private NextMessagePath parseNextMessagePath(JSONObject jsonObject) throws JSONException {
        // Returns null when the path is absent. When it is present, both frameId and messageId are
        // required.
        NextMessagePath nextMessagePath = null;
        if (jsonObject != null) {
            nextMessagePath = new NextMessagePath();
            nextMessagePath.frameId = jsonObject.getString("frameId");
            nextMessagePath.messageId = jsonObject.getString("messageId");
        }
        return nextMessagePath;
    }
}
