/*
 * Gathers the values for one PlayerStatus: a growing list of players and seven optional fields,
 * each stored with a flag recording whether its setter ran. PlayerStatus reads everything back
 * through the package-level static getters and copies the flags into its own has-fields.
 */
package app.ui;

import java.util.Vector;

public final class PlayerStatusBuilder {
	private Vector players = new Vector();
	private boolean playersSet = false;

	/**
	 * The flags let a value of zero be told apart from a missing one. setBlind(0) makes blindSet
	 * true, so the message writes field 2 with 0, while never calling it leaves field 2 out.
	 */
	private int blind;
	private boolean blindSet = false;
	private int speedType;
	private boolean speedTypeSet = false;
	private int olpCurrentQuestionNumber;
	private boolean olpCurrentQuestionNumberSet = false;
	private int olpTotalQuestion;
	private boolean olpTotalQuestionSet = false;

	private Question olpCurrentQuestion;
	private boolean olpCurrentQuestionSet = false;
	private int maxTo;
	private boolean maxToSet = false;
	private int chickenKoin;
	private boolean chickenKoinSet = false;

	PlayerStatusBuilder() {
	}

	/**
	 * Appends in call order and allows duplicates. The players Vector is the same object the built
	 * message will hold.
	 */
	public final PlayerStatusBuilder addPlayer(
			PlayerEntry player) {
		if (!this.playersSet) {
			this.playersSet = true;
		}
		players.addElement(player);
		return this;
	}

	/**
	 * Each setter overwrites any earlier value and marks its flag. A flag never returns to false
	 * once set.
	 */
	public final PlayerStatusBuilder setBlind(int value) {
		this.blind = value;
		this.blindSet = true;
		return this;
	}

	public final PlayerStatusBuilder setSpeedType(int value) {
		this.speedType = value;
		this.speedTypeSet = true;
		return this;
	}

	public final PlayerStatusBuilder setOlpCurrentQuestionNumber(
			int value) {
		this.olpCurrentQuestionNumber = value;
		this.olpCurrentQuestionNumberSet = true;
		return this;
	}

	public final PlayerStatusBuilder setOlpTotalQuestion(int value) {
		this.olpTotalQuestion = value;
		this.olpTotalQuestionSet = true;
		return this;
	}

	/**
	 * Stores whatever reference it receives and sets the flag without examining the value.
	 */
	public final PlayerStatusBuilder setOlpCurrentQuestion(
			Question value) {
		this.olpCurrentQuestion = value;
		this.olpCurrentQuestionSet = true;
		return this;
	}

	public final PlayerStatusBuilder setMaxTo(int value) {
		this.maxTo = value;
		this.maxToSet = true;
		return this;
	}

	public final PlayerStatusBuilder setChickenKoin(int value) {
		this.chickenKoin = value;
		this.chickenKoinSet = true;
		return this;
	}

	/**
	 * Returns the builder's own Vector, which PlayerStatus stores directly rather than copying.
	 */
	static Vector getPlayers(PlayerStatusBuilder b) {
		return b.players;
	}

	static int getBlind(PlayerStatusBuilder b) {
		return b.blind;
	}

	static boolean isBlindSet(PlayerStatusBuilder b) {
		return b.blindSet;
	}

	static int getSpeedType(PlayerStatusBuilder b) {
		return b.speedType;
	}

	static boolean isSpeedTypeSet(PlayerStatusBuilder b) {
		return b.speedTypeSet;
	}

	static int getOlpCurrentQuestionNumber(PlayerStatusBuilder b) {
		return b.olpCurrentQuestionNumber;
	}

	static boolean isOlpCurrentQuestionNumberSet(PlayerStatusBuilder b) {
		return b.olpCurrentQuestionNumberSet;
	}

	static int getOlpTotalQuestion(PlayerStatusBuilder b) {
		return b.olpTotalQuestion;
	}

	static boolean isOlpTotalQuestionSet(PlayerStatusBuilder b) {
		return b.olpTotalQuestionSet;
	}

	static Question getOlpCurrentQuestion(PlayerStatusBuilder b) {
		return b.olpCurrentQuestion;
	}

	static boolean isOlpCurrentQuestionSet(PlayerStatusBuilder b) {
		return b.olpCurrentQuestionSet;
	}

	static int getMaxTo(PlayerStatusBuilder b) {
		return b.maxTo;
	}

	static boolean isMaxToSet(PlayerStatusBuilder b) {
		return b.maxToSet;
	}

	static int getChickenKoin(PlayerStatusBuilder b) {
		return b.chickenKoin;
	}

	static boolean isChickenKoinSet(PlayerStatusBuilder b) {
		return b.chickenKoinSet;
	}

}
