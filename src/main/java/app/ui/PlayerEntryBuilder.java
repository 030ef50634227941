/*
 * Empty builder that PlayerEntry.newBuilder returns; PlayerEntry keeps nothing from it.
 */
package app.ui;

public final class PlayerEntryBuilder {
	PlayerEntryBuilder() {
	}
}
