package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Each instance holds the record store it opened; saveFile uses one of its own.
 */
public final class RecordStoreHelper {

	private RecordStore store = null;
	private String storeName = null;

	public RecordStoreHelper(String storeName) {
		store = null;
		this.storeName = storeName;
	}

	/**
	 * 开启普通的该对象指定名称的存储档案
	 * @return 是否打开成功
	 */
	public final boolean open() {

		// Passing false means the store must already exist. If it does not, false is returned.
		try {

			// Open the existing record store
			store = RecordStore.openRecordStore(storeName, false, RecordStore.AUTHMODE_PRIVATE, true);

			return true;

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 开启普通的指定名称的存储档案
	 * @param name 档案名称
	 * @return 是否打开成功
	 */
	public final boolean openNamed(String name) {

		try {

			// Open the existing record store
			store = RecordStore.openRecordStore(name, false, RecordStore.AUTHMODE_PRIVATE, true);

			return true;

		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 创建该对象指定名称的存储档案，默认打开
	 */
	public final void create() {

		try {
			// Open the record store, creating it if necessary
			store = RecordStore.openRecordStore(storeName, true, RecordStore.AUTHMODE_PRIVATE, true);

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public static final void saveFile(int fileId, byte[] data) {

		// Opens or creates "<fileId>.dat" and appends a new record on each call. Earlier records
		// are kept.
		String fileName = fileId + ".dat";

		try {

			// 新建并打开存储档案
			RecordStore file = RecordStore.openRecordStore(fileName, true);

			try {
				// 新增一条记录，记录内容为data
				file.addRecord(data, 0, data.length);

			} finally {
				// 关闭存储档案
				file.closeRecordStore();
			}

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public final void close() {

		try {

			if (store != null) {

				// Close the data file
				store.closeRecordStore();
				store = null;
			}

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public final void clearRecord(int recordId) {
		writeRecord(recordId, EMPTY_RECORD);
	}

	public static final byte[] EMPTY_RECORD = new byte[0];

	public final void writeRecord(int recordId, byte[] data) {

		try {

			// Add an empty first record if the store has none
			if (store.getNumRecords() == 0) {
				// An empty store gets a record 1 first, since record IDs start at 1.
				store.addRecord(EMPTY_RECORD, 0, EMPTY_RECORD.length);
			}

			// Pad records with empty data if the requested ID exceeds current number of
			// records
			if (recordId > store.getNumRecords()) {

				// Pads with empty records until the count reaches recordId. This assumes IDs run
				// from 1 with no gaps. Example: with 2 records, writeRecord(5, d) adds 3, 4 and 5,
				// then sets 5.
				while (store.getNumRecords() < recordId) {

					store.addRecord(EMPTY_RECORD, 0, EMPTY_RECORD.length);
				}

				// Set the data for the last record
				store.setRecord(recordId, data, 0, data.length);

			} else {

				// Set the data for the requested record
				store.setRecord(recordId, data, 0, data.length);
			}

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public final byte[] readRecord(int recordId) {

		// Any ID up to the record count is assumed to exist. IDs below 1 throw, are caught, and
		// give null.
		try {

			// See if the record exists
			if (recordId <= this.store.getNumRecords()) {

				// Get the data from the requested record
				return this.store.getRecord(recordId);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		return null;
	}

	public final boolean hasRecord(int recordId) {

		if (readRecord(recordId) != null) {

			return true;
		}

		return false;
	}
}
