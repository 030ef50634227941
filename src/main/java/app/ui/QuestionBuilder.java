/*
 * Mutable holder for a question's id, content and answer list, each with a has-flag set by its
 * setter. Question's constructor reads these through the static accessors and refuses to build
 * unless all three flags are true.
 */
package app.ui;

public final class QuestionBuilder {
	private int id;
	private boolean hasId;
	private String content;
	private boolean hasContent;
	private ListMessage lstAnswer;
	private boolean hasLstAnswer;

	QuestionBuilder() {
		this.hasId = false;
		this.hasContent = false;
		this.hasLstAnswer = false;
	}

	public final QuestionBuilder setId(final int id) {
		this.id = id;
		this.hasId = true;
		return this;
	}

	public final QuestionBuilder setContent(final String content) {
		this.content = content;
		this.hasContent = true;
		return this;
	}

	public final QuestionBuilder setLstAnswer(final ListMessage lstAnswer) {
		this.lstAnswer = lstAnswer;
		this.hasLstAnswer = true;
		return this;
	}

	/**
	 * Throws InvalidProtocolBufferException when id, content or lstAnswer was never set. An id of
	 * 0 counts as present once setId has run.
	 */
	public final Question build() {

		return new Question(this);
	}

	static boolean hasId(final QuestionBuilder qb) {
		return qb.hasId;
	}

	static boolean hasContent(final QuestionBuilder qb) {
		return qb.hasContent;
	}

	static boolean hasLstAnswer(final QuestionBuilder qb) {
		return qb.hasLstAnswer;
	}

	static int getId(final QuestionBuilder qb) {
		return qb.id;
	}

	static String getContent(final QuestionBuilder qb) {
		return qb.content;
	}

	static ListMessage getLstAnswer(final QuestionBuilder qb) {
		return qb.lstAnswer;
	}
}
