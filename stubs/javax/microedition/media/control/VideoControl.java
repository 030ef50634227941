// Stand-in for the MMAPI VideoControl that MicroEmulator lacks: only the member PhotoCaptureScreen's snapshot uses.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    byte[] getSnapshot(String imageType) throws MediaException;
}
