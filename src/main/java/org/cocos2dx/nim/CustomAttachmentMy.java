/*
 * Carries a JSON object as a message attachment and parses it back: toJson nests it under
 * messageObject, and parse reads that key into a new instance.
 */
package org.cocos2dx.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachmentMy implements MsgAttachment,MsgAttachmentParser{
	private JSONObject messageJson;

	public JSONObject getMessageJson() {
		return messageJson;
	}


	public void setMessageJson(JSONObject messageJson) {
		this.messageJson = messageJson;
	}


	@Override
	public String toJson(boolean b) {
		JSONObject json = new JSONObject();
		try {
			// A null messageJson removes the key, giving {}.
			json.put("messageObject", messageJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public MsgAttachment parse(String s) {
		CustomAttachmentMy attachment = null;
		try {
			// Invalid JSON or no object under messageObject throws here, so parse returns null.
			JSONObject messageJson = new JSONObject(s).getJSONObject("messageObject");
			attachment = new CustomAttachmentMy();
			attachment.messageJson = messageJson;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attachment;
	}
}
