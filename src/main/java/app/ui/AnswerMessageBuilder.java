/*
 * Mutable holder that AnswerMessage.parseFrom fills field by field and then passes to the
 * AnswerMessage constructor. Each setter stores a value and raises its has-flag. The static
 * package-level accessors let the constructor read values and flags without public getters, and it
 * requires the flags for userGiveAnswer, correct, answer and moveNext.
 */
package app.ui;

public final class AnswerMessageBuilder {
    private String  userGiveAnswer;
    private boolean hasUserGiveAnswer;
    private int     correct;
    private boolean hasCorrect;
    private int     answer;
    private boolean hasAnswer;

    private int     moveNext;
    private boolean hasMoveNext;

    private Question nextQuestion;
    private boolean hasNextQuestion;

    /**
     * All flags start false, so a field counts as present only after its setter runs. A value
     * still at its default of 0 or null is absent.
     */
    AnswerMessageBuilder() {
        this.hasUserGiveAnswer = false;
        this.hasCorrect = false;
        this.hasAnswer = false;
        this.hasMoveNext =false;
        this.hasNextQuestion = false;
    }

    /**
     * Setters overwrite on repeated calls and return this for chaining. Passing a null string
     * still marks the field present.
     */
    public final AnswerMessageBuilder setUserGiveAnswer(final String userGiveAnswer) {
        this.userGiveAnswer = userGiveAnswer;
        this.hasUserGiveAnswer = true;
        return this;
    }

    public final AnswerMessageBuilder setCorrect(final int correct) {
        this.correct = correct;
        this.hasCorrect = true;
        return this;
    }

    public final AnswerMessageBuilder setAnswer(final int answer) {
        this.answer = answer;
        this.hasAnswer = true;
        return this;
    }
    public final AnswerMessageBuilder setMoveNext(final int moveNext){
        this.moveNext =moveNext;
        this.hasMoveNext = true;
        return this;
    }

    /**
     * Unlike the four required fields, this flag only controls whether AnswerMessage includes
     * field 5 in its output.
     */
    public final AnswerMessageBuilder setNextQuestion(final Question nextQuestion) {
        this.nextQuestion = nextQuestion;
        this.hasNextQuestion = true;
        return this;
    }

    /**
     * These accessors are static methods that take the builder as an argument. The constructor
     * reads the flags through them before copying values.
     */
    static boolean hasUserGiveAnswer(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.hasUserGiveAnswer;
    }

    static boolean hasCorrect(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.hasCorrect;
    }

    static boolean hasAnswer(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.hasAnswer;
    }
    static  boolean hasMoveNext(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.hasMoveNext;
    }

    static String getUserGiveAnswer(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.userGiveAnswer;
    }

    static int getCorrect(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.correct;
    }

    static int getAnswer(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.answer;
    }

    static int getMoveNext(final AnswerMessageBuilder answerMessageBuilder){
        return answerMessageBuilder.moveNext;
    }

    static Question getNextQuestion(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.nextQuestion;
    }

    static boolean hasNextQuestion(final AnswerMessageBuilder answerMessageBuilder) {
        return answerMessageBuilder.hasNextQuestion;
    }
}
