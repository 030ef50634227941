package app.ui;

/**
 * A room of the game hall (event 42, as Room[]): id, name, category (rooms are grouped by it),
 * players and capacity (capacity must be above 0), minStake and the bet range minBet..maxBet.
 */
public final class Room {
	public int id;
	public String name;
	public String category;
	public int players;
	public int capacity;
	public int minStake;
	public int minBet;
	public int maxBet;

	/** code is not kept: nothing reads it. */
	public Room(String name, String category, int players, int minStake, String code, int minBet, int maxBet) {
		// id and capacity are not set here and stay 0, so capacity must be set above 0 before use.
		this.name = name;
		this.category = category;
		this.players = players;
		this.minStake = minStake;
		this.minBet = minBet;
		this.maxBet = maxBet;
	}
}
