package unnamed;

import javax.microedition.rms.RecordStore;

/** A small text file kept in a record store of the phone: its lines are read or written in turn. */
public class StoreFile {

    private RecordStore store;
    private final StringBuffer written;
    private String text;
    private int position;

    /** Reads the store's text, or writes a new one when written is given. */
    StoreFile(RecordStore store, StringBuffer written) throws Exception {
        this.store = store;
        this.written = written;
        if (written == null) {
            text = new String(store.getRecord(1), "UTF-8");
        }
    }

    public String readLine() {
        int end = text.indexOf('\n', position);
        String line = text.substring(position, end);
        position = end + 1;
        return line;
    }

    public void writeLine(String line) {
        written.append(line).append('\n');
    }

    /** Saves what was written and closes the store; closing again does nothing. */
    public void close() throws Exception {
        if (store == null) {
            return;
        }
        if (written != null) {
            byte[] data = written.toString().getBytes("UTF-8");
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        }
        store.closeRecordStore();
        store = null;
    }
}
