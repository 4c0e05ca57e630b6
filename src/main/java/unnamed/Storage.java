package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/** The phone's store of files, one record store each. */
public class Storage {

    /** The file to read, or null when there is none. */
    public StoreFile open(String name) throws Exception {
        try {
            return new StoreFile(RecordStore.openRecordStore(name, false), null);
        } catch (RecordStoreNotFoundException e) {
            return null;
        }
    }

    /** The file to write over; a missing one is made when createIfMissing is set. */
    public StoreFile create(String name, boolean createIfMissing) throws Exception {
        return new StoreFile(RecordStore.openRecordStore(name, createIfMissing), new StringBuffer());
    }
}
