/*
 * Feeds QuartzScriptParser small JSON scripts, written with single quotes and swapped to double
 * quotes before parsing. The tests check which keys are required, the defaults for optional keys,
 * that an image object wins over a top-level imageUrl, that non-object user actions are filtered
 * out, and how blank nextFrame actions get a text from the section's dynamicMessageText.
 */
package com.qz.android.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qz.android.models.Message;
import com.qz.android.models.QuartzScript;
import com.qz.android.models.UserAction;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuartzScriptParserTest {

    /**
     * The same five strings as the nextFrame list in SECTIONS.
     */
    private static final List<String> NEXT_TEXTS = Arrays.asList("Next", "More", "Go on", "And?", "Then?");
    private static final String SECTIONS = "'sections':[{'name':'news','priority':1,"
            + "'dynamicMessageText':{'nextFrame':['Next','More','Go on','And?','Then?']}}],";

    /** The sections above and one frame whose message m1 has the given fields. */
    private static String script(String messageFields) {
        // Puts the given extra fields, each with a leading comma, into message m1 of frame f1 in
        // section news.
        return "{" + SECTIONS + "'frames':{'f1':{'frameId':'f1','section':'news','startMessageId':'m1','messages':{"
                + "'m1':{'messageType':'text','nextActionType':'userAction','text':'Hi'" + messageFields + "}}}}}";
    }

    private static Message parse(String json) throws Exception {
        // Returns the first message of the first frame, which is m1 in these scripts.
        return new QuartzScriptParser().parseScript(json.replace('\'', '"')).frames.get(0).messages.get(0);
    }

    @Test
    public void missingRequiredKeyFailsTheParse() throws Exception {
        String json = script(",'image':{'imageUrl':'http://a.example/i.png','width':2,'height':1},"
                + "'nextMessagePath':{'frameId':'f2','messageId':'m2'}");
        // The unchanged script must parse, so any failure in the loop below comes from the one
        // renamed key.
        parse(json);
        String[] required = {"frames':", "frameId':'f1", "section':", "startMessageId':", "messages':",
                "messageType':", "nextActionType':", "width':", "messageId':'m2", "name':", "priority':"};
        for (String key : required) {
            try {
                // Prefixing x renames the key; for example "'width':" becomes "'xwidth':". Keys
                // with a value attached pick one occurrence: "frameId':'f1" hits the frame's own
                // id, and "messageId':'m2" hits the nextMessagePath entry.
                new QuartzScriptParser().parseScript(json.replace("'" + key, "'x" + key).replace('\'', '"'));
                fail("parsed without " + key);
            } catch (Exception expected) {
                // the parse fails
            }
        }
    }

    @Test
    public void absentOptionalKeysGetDefaults() throws Exception {
        QuartzScript script = new QuartzScriptParser().parseScript(script("").replace('\'', '"'));
        Message message = script.frames.get(0).messages.get(0);

        // With no scriptId or version given, these are the defaults, and sectionName comes from
        // the frame's section.
        assertEquals(1, script.scriptId);
        assertEquals("", script.version);
        assertEquals("", message.url);
        assertEquals("", message.chromeless);
        assertEquals("", message.preSendAction);
        assertEquals("news", message.sectionName);
    }

    @Test
    public void imageObjectOverridesImageUrlAndChromelessIsRead() throws Exception {
        // The top-level imageUrl is given but must lose to the one inside the image object.
        Message message = parse(script(",'imageUrl':'http://a.example/top.png','chromeless':'1',"
                + "'image':{'imageUrl':'http://a.example/i.png','width':2000,'height':1000}"));

        assertEquals("http://a.example/i.png", message.imageUrl);
        assertEquals(2000, message.imageWidth);
        assertEquals(1000, message.imageHeight);
        assertEquals("1", message.chromeless);
    }

    @Test
    public void userActionsThatAreNotObjectsAreSkipped() throws Exception {
        // The string 'x' and the number 7 are dropped, and the two object entries keep their
        // order.
        Message message = parse(script(",'userActions':['x',{'text':'A'},7,{'text':'B'}]"));

        assertEquals(2, message.userActions.size());
        assertEquals("A", message.userActions.get(0).text);
        assertEquals("B", message.userActions.get(1).text);
    }

    @Test
    public void onlyBlankNextFrameActionsGetATextStableAcrossParses() throws Exception {
        // Five actions: a blank nextFrame, an upper-case NEXTFRAME that already has text, another
        // dynamic type, and two more blank nextFrames.
        String json = script(",'userActions':[{'dynamic':'nextFrame'},{'dynamic':'NEXTFRAME','text':'Set'},"
                + "{'dynamic':'other'},{'dynamic':'nextFrame'},{'dynamic':'nextFrame'}]");
        List<UserAction> actions = parse(json).userActions;

        assertTrue(actions.get(0).text, NEXT_TEXTS.contains(actions.get(0).text));
        assertEquals("Set", actions.get(1).text);
        // Only nextFrame actions get a filled-in text; other dynamic types stay empty.
        assertEquals("", actions.get(2).text);
        List<UserAction> again = parse(json).userActions;
        // Parsing the same JSON a second time must give the same text for each blank nextFrame
        // action.
        for (int i : new int[] {0, 3, 4}) {
            assertEquals(actions.get(i).text, again.get(i).text);
        }
    }

    @Test
    public void blankNextFrameActionStaysBlankWithoutNextFrameTexts() throws Exception {
        // Removing the sections leaves no nextFrame texts to pick from.
        String json = script(",'userActions':[{'dynamic':'nextFrame'}]").replace(SECTIONS, "");

        assertEquals("", parse(json).userActions.get(0).text);
    }
}
