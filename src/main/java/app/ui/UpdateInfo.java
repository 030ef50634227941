/*
 * Keeps the five optional version strings in one array where index i holds field number i + 1.
 * Sizing, writing and parsing therefore share a single loop rule instead of code for each field.
 * getSerializedSize and writeTo both skip null slots in the same order, so the size matches what
 * is written.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * Version part of the login reply (event 3), all strings: latestVersion (1) and minVersion (2) as
 * dotted digits, forceUpdateMessage (3), updateMessage (4), updateUrl (5).
 */
public final class UpdateInfo extends AbstractMessage {
	private final String[] values = new String[5];

	public UpdateInfo(String latestVersion, String minVersion,
			String forceUpdateMessage, String updateMessage, String updateUrl) {
		values[0] = latestVersion;
		values[1] = minVersion;
		values[2] = forceUpdateMessage;
		values[3] = updateMessage;
		values[4] = updateUrl;
	}

	public final String getLatestVersion() {
		return values[0];
	}

	public final String getMinVersion() {
		return values[1];
	}

	public final String getForceUpdateMessage() {
		return values[2];
	}

	public final String getUpdateMessage() {
		return values[3];
	}

	public final String getUpdateUrl() {
		return values[4];
	}

	public final int getSerializedSize() {
		int size = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				size += StringSizer.computeStringSize(i + 1, values[i]);
			}
		}
		return size;
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				output.writeString(i + 1, values[i]);
			}
		}
	}

	public static UpdateInfo parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		UpdateInfo info = new UpdateInfo(null, null, null, null, null);
		int tag = input.readTag();
		while (tag > 0) {
			// Tags 1 to 5 fill slots 0 to 4; for example, tag 3 lands in values[2], the
			// force-update message. Because the loop keeps tag above zero, tag - 1 never goes
			// negative. A repeated tag overwrites the earlier value.
			if (tag <= info.values.length) {
				info.values[tag - 1] = input.readString();
			} else {
				// Field numbers above 5 are skipped, so extra fields do not break parsing.
				input.skipField();
			}
			tag = input.readTag();
		}
		return info;
	}
}
