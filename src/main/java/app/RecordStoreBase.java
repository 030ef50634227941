/*
 * Keeps one record of strings in a device record store, plus a static entry point that shows a
 * first screen and starts the navigator's loop. writeRecord encodes the array as an int count
 * followed by each string as modified UTF-8 and stores the bytes as record 1. readRecord decodes
 * that same layout back. Both open the store by the name given to the constructor, creating it if
 * absent, and close it in finally.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import app.ui.BaseScreen2;
import app.ui.tvlib.controller.AppController;

/**
 * One record of strings kept in a record store of the device, and the start of the screens.
 */
public abstract class RecordStoreBase {

    private final String name;

    protected RecordStoreBase(String name) {
        this.name = name;
    }

    /** Shows the first screen and starts the loop. */
    public static void start(BaseScreen2 first) {
        AppController.navigator.show(first);
        AppController.navigator.start();
    }

    /** Replaces the record with these strings. */
    protected final void writeRecord(String[] values) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                // A null element is stored as an empty string, so readRecord gives back "" where
                // null was written.
                out.writeUTF(values[i] == null ? "" : values[i]);
            }
            out.close();
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(name, true);
            // A new store's first record gets id 1, so after the first add the record is
            // overwritten in place and the store keeps a single record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /** The strings of the record; null when there is none. */
    protected final String[] readRecord() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                return null;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // The leading count from writeRecord; for example, {"a", "b"} is read as 2, then two
            // UTF strings.
            String[] values = new String[in.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readUTF();
            }
            return values;
        } catch (Exception e) {
            // Any store or decoding failure reads the same as no record at all.
            e.printStackTrace();
            return null;
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
