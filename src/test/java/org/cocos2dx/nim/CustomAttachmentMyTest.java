/*
 * Checks that an attachment's toJson text parses back into one holding the same message JSON, and
 * that parse returns null for non-JSON text and for a JSON object without a payload.
 */
package org.cocos2dx.nim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachmentMyTest {

    @Test
    public void toJsonParsesBackAndTextWithoutAPayloadParsesToNull() throws Exception {
        CustomAttachmentMy attachment = new CustomAttachmentMy();
        attachment.setMessageJson(new JSONObject("{\"gift\":7}"));
        // The cast fails the test if parse returns any other attachment type.
        CustomAttachmentMy parsed = (CustomAttachmentMy) attachment.parse(attachment.toJson(false));
        assertEquals(7, parsed.getMessageJson().getInt("gift"));
        assertNull(attachment.parse("not json"));
        // Valid JSON alone isn't enough; an empty object must still give null.
        assertNull(attachment.parse("{}"));
    }
}
