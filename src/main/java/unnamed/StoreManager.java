/*
 * Lazily creates one ProfileStore, MediaStore and HistoryStore under fixed store names.
 * onAccountChanged wipes all three when both arguments are non-null and differ. Each clear drops
 * the cached instance before deleting the store, so the next getter builds a fresh one.
 */
package unnamed;

public class StoreManager {
	private ProfileStore profileStore;
	private MediaStore mediaStore;
	private HistoryStore historyStore;
	public int index;
	public int offset;

	public void onAccountChanged(String userName, String accountKey) {
		// Example: a null key, or a key equal to userName, keeps all data.
		if (accountKey != null && userName != null && !StringUtil.equals(accountKey, userName)) {
			clearMediaStore();
			clearHistoryStore();
			clearProfileStore();
		}
	}

	public ProfileStore getProfileStore() {
		if (profileStore == null) {
			profileStore = new ProfileStore("profilerms");
		}
		return profileStore;
	}

	public MediaStore getMediaStore() {
		if (mediaStore == null) {
			mediaStore = new MediaStore("mediarms");
		}
		return mediaStore;
	}

	public HistoryStore getHistoryStore() {
		if (historyStore == null) {
			historyStore = new HistoryStore("historyrms");
		}
		return historyStore;
	}

	public void clearMediaStore() {
		mediaStore = null;
		RecordStoreBase.deleteStore("mediarms");
	}

	public void clearHistoryStore() {
		historyStore = null;
		RecordStoreBase.deleteStore("historyrms");
	}

	public void clearProfileStore() {
		profileStore = null;
		RecordStoreBase.deleteStore("profilerms");
	}
}
