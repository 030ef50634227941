/*
 * Holds one login reply and converts it to and from the wire format. parseFrom walks the tags of a
 * byte array and fills the matching fields, while getSerializedSize and writeTo emit the same
 * fields in field-number order. The two int fields are always written; strings and sub-messages
 * are written only when non-null. Each public constructor fills one kind of reply and leaves the
 * other kind's fields at their defaults, so isError is false on an account reply. Size and write
 * must stay in agreement, because a nested message's length header comes from its
 * getSerializedSize before its bytes follow.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The login reply. The splash login (event 25) fills error (1, int, non-zero = failed), message
 * (2) and the coin (3), gift (4) and send (5) PriceRecords; the account login (event 3) fills
 * profile (6), sessionData (7), loginConfig (8), loginOptions (9), smsEntries (10, repeated
 * ServiceInfo), the notice shown after login as noticeType (11, int type), noticeText (12, text)
 * and noticeUrl (13, url), and updateInfo (14). Absent strings and messages read as null.
 */
public final class LoginResponse extends AbstractMessage {
	/**
	 * Kept as an int: the splash constructor stores 0 or 1, but any non-zero value read from the
	 * wire also counts as an error.
	 */
	private int error;
	private String message;
	private PriceRecord coinRecord;
	private PriceRecord giftRecord;
	private PriceRecord sendRecord;
	private PlayerProfile profile;
	private String sessionData;
	private String loginConfig;
	private String loginOptions;
	/**
	 * Starts empty so parseFrom can append field-10 entries to it; the account constructor
	 * replaces it with the caller's Vector.
	 */
	private Vector smsEntries = new Vector();
	private int noticeType;
	private String noticeText;
	private String noticeUrl;
	private UpdateInfo updateInfo;

	/**
	 * Used only by parseFrom; fields absent from the bytes keep their defaults, that is error 0,
	 * noticeType 0 and null references.
	 */
	private LoginResponse() {
	}

	/** The splash reply (event 25). */
	public LoginResponse(boolean error, String message, PriceRecord coinRecord,
			PriceRecord giftRecord, PriceRecord sendRecord) {
		// The boolean is kept as 1 or 0 so it travels as an int32 field.
		this.error = error ? 1 : 0;
		this.message = message;
		this.coinRecord = coinRecord;
		this.giftRecord = giftRecord;
		this.sendRecord = sendRecord;
	}

	/** The account login reply (event 3). */
	public LoginResponse(PlayerProfile profile, String sessionData, String loginConfig,
			String loginOptions, Vector smsEntries, int noticeType, String noticeText,
			String noticeUrl, UpdateInfo updateInfo) {
		this.profile = profile;
		this.sessionData = sessionData;
		this.loginConfig = loginConfig;
		this.loginOptions = loginOptions;
		this.smsEntries = smsEntries;
		this.noticeType = noticeType;
		this.noticeText = noticeText;
		this.noticeUrl = noticeUrl;
		this.updateInfo = updateInfo;
	}

	public final boolean isError() {
		return error != 0;
	}

	public final String getMessage() {
		return message;
	}

	public final PriceRecord getCoinRecord() {
		return coinRecord;
	}

	public final PriceRecord getGiftRecord() {
		return giftRecord;
	}

	public final PriceRecord getSendRecord() {
		return sendRecord;
	}

	public final PlayerProfile getProfile() {
		return profile;
	}

	public final String getSessionData() {
		return sessionData;
	}

	public final String getLoginConfig() {
		return loginConfig;
	}

	public final String getLoginOptions() {
		return loginOptions;
	}

	/** ServiceInfo entries, one SMS service each. */
	public final Vector getSmsEntries() {
		return smsEntries;
	}

	public final int getNoticeType() {
		return noticeType;
	}

	public final String getNoticeText() {
		return noticeText;
	}

	public final String getNoticeUrl() {
		return noticeUrl;
	}

	public final UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * A null string adds 0 bytes, matching the write helper that skips null strings.
	 */
	private static int size(int fieldNumber, String value) {
		return value == null ? 0 : StringSizer.computeStringSize(fieldNumber, value);
	}

	/**
	 * A nested message counts its field header plus its own serialized size; null counts 0.
	 */
	private static int size(int fieldNumber, AbstractMessage value) {
		return value == null ? 0 : FieldSizeCalculator.computeMessageSize(fieldNumber, value.getSerializedSize());
	}

	private static void write(CodedOutputStream output, int fieldNumber, String value)
			throws UnsupportedEncodingException {
		if (value != null) {
			output.writeString(fieldNumber, value);
		}
	}

	private static void write(CodedOutputStream output, int fieldNumber, AbstractMessage value)
			throws UnsupportedEncodingException {
		if (value != null) {
			// The length header is taken from getSerializedSize, so the nested message must write
			// exactly that many bytes after it.
			output.writeMessageHeader(fieldNumber, value.getSerializedSize());
			value.writeTo(output);
		}
	}

	public final int getSerializedSize() {
		// Each term matches one write in writeTo, in the same order; a new field has to be added
		// to both.
		return FieldSizeCalculator.sizeInt32(1, error) + size(2, message) + size(3, coinRecord)
				+ size(4, giftRecord) + size(5, sendRecord) + size(6, profile)
				+ size(7, sessionData) + size(8, loginConfig) + size(9, loginOptions)
				+ FieldSizeCalculator.sizeRepeated(10, 8, smsEntries)
				+ FieldSizeCalculator.sizeInt32(11, noticeType) + size(12, noticeText)
				+ size(13, noticeUrl) + size(14, updateInfo);
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		// error and noticeType are written even when 0, unlike the string and message fields.
		output.writeInt(1, error);
		write(output, 2, message);
		write(output, 3, coinRecord);
		write(output, 4, giftRecord);
		write(output, 5, sendRecord);
		write(output, 6, profile);
		write(output, 7, sessionData);
		write(output, 8, loginConfig);
		write(output, 9, loginOptions);
		output.writeRepeated(10, 8, smsEntries);
		output.writeInt(11, noticeType);
		write(output, 12, noticeText);
		write(output, 13, noticeUrl);
		write(output, 14, updateInfo);
	}

	public static LoginResponse parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		LoginResponse response = new LoginResponse();
		// Reading stops when readTag answers 0 or less, and each tag is matched directly against
		// the field numbers. A field seen twice keeps its last value, except field 10, whose
		// entries are all appended.
		int tag = input.readTag();
		while (tag > 0) {
			switch (tag) {
			case 1:
				response.error = input.readInt();
				break;
			case 2:
				response.message = input.readString();
				break;
			case 3:
				response.coinRecord = PriceRecord.parseFrom(bytes(input, tag));
				break;
			case 4:
				response.giftRecord = PriceRecord.parseFrom(bytes(input, tag));
				break;
			case 5:
				response.sendRecord = PriceRecord.parseFrom(bytes(input, tag));
				break;
			case 6:
				response.profile = PlayerProfile.parseFrom(bytes(input, tag));
				break;
			case 7:
				response.sessionData = input.readString();
				break;
			case 8:
				response.loginConfig = input.readString();
				break;
			case 9:
				response.loginOptions = input.readString();
				break;
			case 10: {
				// ServiceInfo has no parseFrom; its fields are read until the entry ends.
				CodedInputStream entry = new CodedInputStream(bytes(input, tag), null);
				ServiceInfoBuilder builder = ServiceInfo.newBuilder();
				while (ServiceInfo.parseField(entry, builder, entry.readTag())) {
				}
				// Each occurrence of field 10 adds one entry, in the order they appear on the
				// wire.
				response.smsEntries.addElement(new ServiceInfo(builder));
				break;
			}
			case 11:
				response.noticeType = input.readInt();
				break;
			case 12:
				response.noticeText = input.readString();
				break;
			case 13:
				response.noticeUrl = input.readString();
				break;
			case 14:
				response.updateInfo = UpdateInfo.parseFrom(bytes(input, tag));
				break;
			default:
				// Unrecognised field numbers are skipped and reading goes on with the next tag.
				input.skipField();
			}
			tag = input.readTag();
		}
		return response;
	}

	private static byte[] bytes(CodedInputStream input, int fieldNumber) {
		// The embedded message's bytes are the first element of the Vector that readRepeatedBytes
		// returns for this field.
		return (byte[]) input.readRepeatedBytes(fieldNumber).elementAt(0);
	}
}
