/*
 * Gathers one user entry's fields as UserEntry.parseField reads them through the chained setters;
 * build() then passes the builder to the UserEntry constructor, which copies each field. Unset
 * numbers stay 0 and the name stays null.
 */
package app.ui;

public final class UserEntryBuilder {
	String name;
	int gender;
	int kind;
	int x;
	int y;
	int seatState;
	int turn;
	/**
	 * Defaults to an empty list so that an entry without field 8 still has a list to size and
	 * write.
	 */
	ListMessage itemList = ListMessage.newBuilder().build();

	UserEntryBuilder() {
	}

	public final UserEntryBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public final UserEntryBuilder setGender(int gender) {
		this.gender = gender;
		return this;
	}

	public final UserEntryBuilder setKind(int kind) {
		this.kind = kind;
		return this;
	}

	public final UserEntryBuilder setX(int x) {
		this.x = x;
		return this;
	}

	public final UserEntryBuilder setY(int y) {
		this.y = y;
		return this;
	}

	public final UserEntryBuilder setSeatState(int seatState) {
		this.seatState = seatState;
		return this;
	}

	public final UserEntryBuilder setTurn(int turn) {
		this.turn = turn;
		return this;
	}

	public final UserEntryBuilder setItemList(ListMessage itemList) {
		this.itemList = itemList;
		return this;
	}

	public final UserEntry build() {
		return new UserEntry(this);
	}
}
