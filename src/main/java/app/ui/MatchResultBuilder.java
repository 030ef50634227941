/*
 * Collects the five fields of a match result, each with a flag saying whether it was set, and
 * hands them to MatchResult through package-level static accessors. Each setter stores the value,
 * raises its flag and returns the builder for chaining. A field set to 0 or null therefore still
 * differs from one that was never set.
 */
package app.ui;

/**
 * Has no build(); the MatchResult constructor checks the five presence flags.
 */
public final class MatchResultBuilder {
	private int level;
	private boolean hasLevel;
	private int loseMatch;
	private boolean hasLoseMatch;
	private int winMatch;
	private boolean hasWinMatch;
	private int rate;
	private boolean hasRate;
	private String gameTitle;
	private boolean hasGameTitle;

	/**
	 * Package-private, so builders are created only by code in app.ui.
	 */
	MatchResultBuilder() {
	}

	public final MatchResultBuilder setLevel(final int level) {
		this.level = level;
		this.hasLevel = true;
		return this;
	}

	public final MatchResultBuilder setLoseMatch(final int loseMatch) {
		this.loseMatch = loseMatch;
		this.hasLoseMatch = true;
		return this;
	}

	public final MatchResultBuilder setWinMatch(final int winMatch) {
		this.winMatch = winMatch;
		this.hasWinMatch = true;
		return this;
	}

	public final MatchResultBuilder setRate(final int rate) {
		this.rate = rate;
		this.hasRate = true;
		return this;
	}

	public final MatchResultBuilder setGameTitle(final String gameTitle) {
		this.gameTitle = gameTitle;
		this.hasGameTitle = true;
		return this;
	}

	/**
	 * Static and package-level, these accessors serve the consumer of the builder and not the
	 * callers of the setters.
	 */
	static boolean hasLevel(final MatchResultBuilder b) {
		return b.hasLevel;
	}

	static boolean hasLoseMatch(final MatchResultBuilder b) {
		return b.hasLoseMatch;
	}

	static boolean hasWinMatch(final MatchResultBuilder b) {
		return b.hasWinMatch;
	}

	static boolean hasRate(final MatchResultBuilder b) {
		return b.hasRate;
	}

	static boolean hasGameTitle(final MatchResultBuilder b) {
		return b.hasGameTitle;
	}

	static int getLevel(final MatchResultBuilder b) {
		return b.level;
	}

	static int getLoseMatch(final MatchResultBuilder b) {
		return b.loseMatch;
	}

	static int getWinMatch(final MatchResultBuilder b) {
		return b.winMatch;
	}

	static int getRate(final MatchResultBuilder b) {
		return b.rate;
	}

	static String getGameTitle(final MatchResultBuilder b) {
		return b.gameTitle;
	}
}
