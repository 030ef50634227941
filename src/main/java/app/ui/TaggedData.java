/*
 * Pairs an integer type with either a tag object or an object array. It also offers static helpers
 * that read a resource into a byte array and decode one image from a packed byte buffer.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class TaggedData
{
  private int type;

  public final Object[] getData()
  {
    return data;
  }

  public final int getType()
  {
    return type;
  }

  private Object[] data;
  private Object tag;

  public TaggedData(int type)
  {
    this.type = type;
  }
  public TaggedData(int type, Object tag) {
    this.type = type;
    this.tag = tag;
  }

  public final Object getTag()
  {
    return tag;
  }

  public TaggedData(int type, Object[] data) {
    this.type = type;
    this.data = data;
  }

  public TaggedData()
  {
  }

  // Decodes the image stored between offsets[index] and offsets[index + 1].
  public static Image sliceImage(int index, byte[] buffer, int[] offsets){
    // offsets needs one more entry than there are images; for example, {0, 120, 300} gives image 1
    // from bytes 120 to 299.
    int length = offsets[index + 1] - offsets[index];
    byte[] imgBytes = new byte[length];
    System.arraycopy(buffer, offsets[index], imgBytes, 0, length);
    return Image.createImage(imgBytes, 0, length);
  }

  public static byte[] readResource(String path, int size)
          throws IOException {
    int offset = 0;
    int bytesRead;
    byte[] data = new byte[size];

    InputStream in = TaggedData.class.getResourceAsStream(path);

    // Reads until size bytes arrive or the stream ends; a short resource leaves the rest of the
    // array zero.
    while ((offset < size) && ((bytesRead = in.read(data, offset, size - offset)) != -1)) {
      offset += bytesRead;
    }

    in.close();
    return data;
  }
}
