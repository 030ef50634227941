package app.ui;

/**
 * Recolours a palette PNG in its raw bytes, before it is decoded: each colour of the PLTE chunk
 * found in from[] becomes the colour at the same index in to[].
 */
public final class Palette {

    private Palette() {
    }

    /**
     * Changes png in place. Only the first PLTE chunk is touched, and a PNG without one stays as
     * it was. Colours are 0xRRGGBB, and entries past the shorter of from and to are ignored.
     */
    public static void swap(byte[] png, int offset, int length, int[] from, int[] to) {
        int end = offset + length;
        // chunks start after the 8-byte signature: length, type, data, CRC
        int pos = offset + 8;
        while (pos + 8 <= end) {
            // Big-endian chunk length, counting the data only.
            int size = ((png[pos] & 0xFF) << 24) | ((png[pos + 1] & 0xFF) << 16) | ((png[pos + 2] & 0xFF) << 8) | (png[pos + 3] & 0xFF);
            if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
                int data = pos + 8;
                // Three bytes per palette entry, R G B; a trailing partial entry is skipped.
                for (int i = data; i + 2 < data + size; i += 3) {
                    int rgb = ((png[i] & 0xFF) << 16) | ((png[i + 1] & 0xFF) << 8) | (png[i + 2] & 0xFF);
                    // The first match in from wins.
                    for (int k = 0; k < from.length && k < to.length; k++) {
                        if ((from[k] & 0xFFFFFF) == rgb) {
                            png[i] = (byte) (to[k] >> 16);
                            png[i + 1] = (byte) (to[k] >> 8);
                            png[i + 2] = (byte) to[k];
                            break;
                        }
                    }
                }
                // The CRC covers type and data but not the length, so it must be rewritten after
                // the colours change, or the chunk's check no longer holds.
                int crc = crc(png, pos + 4, size + 4);
                int at = data + size;
                png[at] = (byte) (crc >>> 24);
                png[at + 1] = (byte) (crc >>> 16);
                png[at + 2] = (byte) (crc >>> 8);
                png[at + 3] = (byte) crc;
                return;
            }
            // Skip 4 length bytes, 4 type bytes, size data bytes and 4 CRC bytes.
            pos += size + 12;
        }
    }

    /** CRC-32 of the bytes, as the PNG chunks carry it. */
    private static int crc(byte[] buf, int offset, int length) {
        int c = 0xFFFFFFFF;
        for (int i = offset; i < offset + length; i++) {
            c ^= buf[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
            }
        }
        return ~c;
    }
}
