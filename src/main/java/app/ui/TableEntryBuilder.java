/*
 * Empty builder that TableEntry.newBuilder creates inside the package.
 */
package app.ui;

public final class TableEntryBuilder {
	TableEntryBuilder() {
	}
}
