package app.ui;

/**
 * Each option is held as a value plus a flag, so that a default such as zero or null is never
 * mistaken for a value the caller chose.
 */
public final class OptionsBuilder {
	private int pageSize;
	private boolean pageSizeSet;
	private String title;
	private boolean titleSet;
	private int offset;
	private boolean offsetSet;
	private String label;
	private boolean labelSet;
	private int limit;
	private boolean limitSet;
	private int timeout;
	private boolean timeoutSet;
	private int retries;
	private boolean retriesSet;

	/**
	 * Create a OptionsBuilder.
	 */
	OptionsBuilder() {
		// All flags start false; only the matching setter turns one on, and nothing here ever
		// turns it back off.
		pageSizeSet = false;
		titleSet = false;
		offsetSet = false;
		labelSet = false;
		limitSet = false;
		timeoutSet = false;
		retriesSet = false;
	}

	/**
	 * Set pageSize.
	 */
	public final OptionsBuilder setPageSize(final int pageSize) {
		// Any int is kept as given; no range is checked, so zero or a negative offset, limit or
		// retries count is stored like any other.
		this.pageSize = pageSize;
		this.pageSizeSet = true;
		return this;
	}

	/**
	 * Set title.
	 */
	public final OptionsBuilder setTitle(final String title) {
		// A null title still counts as set, because the flag goes true whatever the argument is.
		this.title = title;
		this.titleSet = true;
		return this;
	}

	/**
	 * Set offset.
	 */
	public final OptionsBuilder setOffset(final int offset) {
		this.offset = offset;
		this.offsetSet = true;
		return this;
	}

	/**
	 * Set label.
	 */
	public final OptionsBuilder setLabel(final String label) {
		this.label = label;
		this.labelSet = true;
		return this;
	}

	/**
	 * Set limit.
	 */
	public final OptionsBuilder setLimit(final int limit) {
		this.limit = limit;
		this.limitSet = true;
		return this;
	}

	/**
	 * Set timeout.
	 */
	public final OptionsBuilder setTimeout(final int timeout) {
		this.timeout = timeout;
		this.timeoutSet = true;
		return this;
	}

	/**
	 * Set retries.
	 */
	public final OptionsBuilder setRetries(final int retries) {
		this.retries = retries;
		this.retriesSet = true;
		return this;
	}

	/**
	 * Get a flag indicating if pageSize is set.
	 */
	static boolean isPageSizeSet(final OptionsBuilder instance) {
		// The flag readers and value getters are static and package-private, so only code in this
		// package sees what was chosen.
		return instance.pageSizeSet;
	}

	/**
	 * Get a flag indicating if title is set.
	 */
	static boolean isTitleSet(final OptionsBuilder instance) {
		return instance.titleSet;
	}

	/**
	 * Get a flag indicating if offset is set.
	 */
	static boolean isOffsetSet(final OptionsBuilder instance) {
		return instance.offsetSet;
	}

	/**
	 * Get a flag indicating if label is set.
	 */
	static boolean isLabelSet(final OptionsBuilder instance) {
		return instance.labelSet;
	}

	/**
	 * Get a flag indicating if limit is set.
	 */
	static boolean isLimitSet(final OptionsBuilder instance) {
		return instance.limitSet;
	}

	/**
	 * Get a flag indicating if timeout is set.
	 */
	static boolean isTimeoutSet(final OptionsBuilder instance) {
		return instance.timeoutSet;
	}

	/**
	 * Get a flag indicating if retries is set.
	 */
	static boolean isRetriesSet(final OptionsBuilder instance) {
		return instance.retriesSet;
	}

	/**
	 * Return the value for pageSize.
	 */
	static int getPageSize(final OptionsBuilder instance) {
		// This returns zero when pageSize was never set; check isPageSizeSet first to tell that
		// apart from an explicit zero.
		return instance.pageSize;
	}

	/**
	 * Return the value for title.
	 */
	static String getTitle(final OptionsBuilder instance) {
		return instance.title;
	}

	/**
	 * Return the value for offset.
	 */
	static int getOffset(final OptionsBuilder instance) {
		return instance.offset;
	}

	/**
	 * Return the value for label.
	 */
	static String getLabel(final OptionsBuilder instance) {
		return instance.label;
	}

	/**
	 * Return the value for limit.
	 */
	static int getLimit(final OptionsBuilder instance) {
		return instance.limit;
	}

	/**
	 * Return the value for timeout.
	 */
	static int getTimeout(final OptionsBuilder instance) {
		return instance.timeout;
	}

	/**
	 * Return the value for retries.
	 */
	static int getRetries(final OptionsBuilder instance) {
		return instance.retries;
	}
}
