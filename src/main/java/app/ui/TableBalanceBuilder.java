/*
 * Collects table entries in order and records a balance together with a flag showing that
 * setBalance ran. TableBalance reads the flag through isBalanceSet and refuses to build when it is
 * false.
 */
package app.ui;

import java.util.Vector;

public final class TableBalanceBuilder {
	private Vector tables = new Vector();
	private boolean tablesSet = false;
	private int balance;
	private boolean balanceSet = false;

	TableBalanceBuilder() {
	}

	public final TableBalanceBuilder addTable(TableEntry table) {
		if (!this.tablesSet) {
			this.tablesSet = true;
		}
		tables.addElement(table);
		return this;
	}

	/**
	 * Overwrites any earlier balance. Setting 0 still marks it as present, which is enough to pass
	 * TableBalance's required check.
	 */
	public final TableBalanceBuilder setBalance(int value) {
		this.balance = value;
		this.balanceSet = true;
		return this;
	}

	static boolean isBalanceSet(TableBalanceBuilder b) {
		return b.balanceSet;
	}

	static Vector getTables(TableBalanceBuilder b) {
		return b.tables;
	}

	static int getBalance(TableBalanceBuilder b) {
		return b.balance;
	}

}
