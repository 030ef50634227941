/*
 * Keeps one record store named "REC_BEM" through RecordStoreBase, saving and loading an array of
 * update info, confirmed version and HTTP URL in that order.
 */
package net.obbera;

import app.RecordStoreBase;

public final class BemRecordStore extends RecordStoreBase
{
    public BemRecordStore()
    {
        super("REC_BEM");
    }
    public final void save(String updateInfo, String confirmVersion, String httpUrl)
    {
        writeRecord(new String[] {updateInfo, confirmVersion, httpUrl});
    }
    public final String[] load()
    {
        return readRecord();
    }
}
