/*
 * Thin facade over AppMessageStore: every message query, count, status update and delete is
 * forwarded unchanged to one store that getStore creates on first use and reuses afterwards.
 */
package com.talvazo.applite.android.history;

import android.content.Context;

import com.talvazo.applite.android.entries.IdValueEntry;
import com.talvazo.applite.android.model.AppMessage;
import com.talvazo.applite.android.storage.AppMessageStore;

import java.util.HashMap;
import java.util.List;

/*
 * DB Handler for Message object
 */

public class MessageCache {

	private Context context;
	private AppMessageStore store;

	public MessageCache(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the store with the context given to the constructor, so no store is built
	 * until a message operation is called.
	 */
	public AppMessageStore getStore() {
		if(store == null)
			store = new AppMessageStore(context);
		return store;
	}

    public void deleteMessage(long msgId){
        getStore().deleteMessage(msgId);
    }

    public HashMap<Long, Long> countReceivedByApplite(){
        return getStore().countReceivedByApplite();
    }

    public long getMessageCount(){
        return getStore().countAllReceivedMessages();
    }


    public long countReceivedMessages(long appliteId){
        return getStore().countReceivedMessages(appliteId);
    }

	public List<AppMessage> listMessages(IdValueEntry filter) {
		return getStore().searchMessages(filter);
	}

	public void updateMessageStatus(long id, String status) {
		getStore().updateMessageStatus(id, status);
	}

}
