/*
 * Holds one player's record and converts it to and from the tagged wire format. getSerializedSize
 * and writeTo walk the same fields in the same order (userId, optional name, the five counters,
 * then the levels list), so the counted size matches the bytes written. parseFrom reads tags until
 * readTag gives 0 or less, sets each known field and skips the rest. look is neither sized,
 * written nor read here.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * A player as the server describes one (events 20, 23, 318, 801 and Challenge.players): userId
 * (1, getId), name (2), level (3), wins (4), losses (5), time (6), balance (7) and the per-game
 * levels (8, repeated MatchResult). look is the avatar the rows draw, field 9 read by app.Network.
 */
public final class PlayerInfo extends AbstractMessage {
	public Anchor look;
	public Vector levels = new Vector();
	private int userId;
	private String name;
	private int level;
	private int wins;
	private int losses;
	private int time;
	private int balance;

	public PlayerInfo() {
	}

	public PlayerInfo(int userId, String name, int level, int wins, int losses, int time, int balance) {
		this.userId = userId;
		this.name = name;
		this.level = level;
		this.wins = wins;
		this.losses = losses;
		this.time = time;
		this.balance = balance;
	}

	public final int getId() {
		return userId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getLevel() {
		return level;
	}

	public final int getWins() {
		return wins;
	}

	public final int getLosses() {
		return losses;
	}

	public final int getTime() {
		return time;
	}

	public final int getBalance() {
		return balance;
	}

	public final int getSerializedSize() {
		// name is counted only when set, as writeTo skips it when null; the int fields are always
		// counted, even at 0.
		int size = FieldSizeCalculator.sizeInt32(1, userId);
		if (name != null) {
			size += StringSizer.computeStringSize(2, name);
		}
		// The repeated levels field is sized with the same two arguments (8, 8) that writeTo
		// passes to writeRepeated, so size and output agree.
		return size + FieldSizeCalculator.sizeInt32(3, level) + FieldSizeCalculator.sizeInt32(4, wins)
				+ FieldSizeCalculator.sizeInt32(5, losses) + FieldSizeCalculator.sizeInt32(6, time)
				+ FieldSizeCalculator.sizeInt32(7, balance) + FieldSizeCalculator.sizeRepeated(8, 8, levels);
	}

	public final void writeTo(CodedOutputStream output)
			throws UnsupportedEncodingException {
		output.writeInt(1, userId);
		if (name != null) {
			output.writeString(2, name);
		}
		output.writeInt(3, level);
		output.writeInt(4, wins);
		output.writeInt(5, losses);
		output.writeInt(6, time);
		output.writeInt(7, balance);
		output.writeRepeated(8, 8, levels);
	}

	public static PlayerInfo parseFrom(byte[] data) {
		CodedInputStream input = new CodedInputStream(data, null);
		// Starts from the no-argument constructor, so any field missing from data stays 0, name
		// stays null and levels stays empty.
		PlayerInfo info = new PlayerInfo();
		int tag = input.readTag();
		// A tag of 0 or below ends the message.
		while (tag > 0) {
			switch (tag) {
			case 1:
				info.userId = input.readInt();
				break;
			case 2:
				info.name = input.readString();
				break;
			case 3:
				info.level = input.readInt();
				break;
			case 4:
				info.wins = input.readInt();
				break;
			case 5:
				info.losses = input.readInt();
				break;
			case 6:
				info.time = input.readInt();
				break;
			case 7:
				info.balance = input.readInt();
				break;
			case 8: {
				// MatchResult is read field by field until its entry ends.
				CodedInputStream entry = new CodedInputStream((byte[]) input.readRepeatedBytes(8).elementAt(0), null);
				MatchResultBuilder builder = MatchResult.newBuilder();
				while (MatchResult.readField(entry, builder, entry.readTag())) {
				}
				// Each field 8 in the data appends one more MatchResult, so levels keeps the order
				// the entries arrive in.
				info.levels.addElement(new MatchResult(builder));
				break;
			}
			default:
				// Unknown tags, field 9 among them, are skipped so the fields after them still
				// parse.
				input.skipField();
			}
			tag = input.readTag();
		}
		return info;
	}
}
