/*
 * Empty builder from RoomEntry.newBuilder; RoomEntry's constructor ignores it.
 */
package app.ui;

public final class RoomEntryBuilder {
	RoomEntryBuilder() {
	}
}
