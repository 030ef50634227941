/*
 * Holds the reply to one answered question: the text the user gave, three required ints and an
 * optional follow-up Question. It converts all of this to and from tagged binary fields. parseFrom
 * reads each tag into an AnswerMessageBuilder and hands the builder to the constructor, which
 * rejects the message unless userGiveAnswer, correct, answer and moveNext were all set.
 * getSerializedSize and writeTo walk the same five field numbers, so the counted size matches the
 * bytes written, and the nested question is framed by its own size. A static descriptor is created
 * at class load and is shared by every parse until clears drops it.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class AnswerMessage extends AbstractMessage {
    /**
     * Replaces the shared descriptor with a new instance. The static block calls it at load, and
     * calling it after clears gives parseFrom a descriptor again.
     */
    public static void cinitclone() {
        AnswerMessage.descriptor = DescriptorProvider.newInstance();
    }
    /**
     * Shared by all parses, including the nested Question readers in case 5 of parseFrom. It is
     * null after clears.
     */
    private static MessageDescriptor descriptor;
    private final String  userGiveAnswer;
    private final int     correct;
    private final int     answer;
    private final int     moveNext;
    private final Question nextQuestion;
    /**
     * Decides whether toString, getSerializedSize and writeTo include field 5. The other four
     * fields are always emitted.
     */
    private final boolean hasNextQuestion;

    static {
        // Runs once at class load, and class initialization completes before any static method
        // runs, so descriptor is in place before parseFrom first uses it.
        Static.regClass(48);
        cinitclone();
    }

    AnswerMessage(final AnswerMessageBuilder builder) {
        // Required-field check: all four flags must be true. nextQuestion is optional, and both it
        // and its flag are copied whether or not it was set.
        if (AnswerMessageBuilder.hasUserGiveAnswer(builder) && AnswerMessageBuilder.hasCorrect(builder) && AnswerMessageBuilder.hasAnswer(builder) && AnswerMessageBuilder.hasMoveNext(builder)) {
            this.userGiveAnswer = AnswerMessageBuilder.getUserGiveAnswer(builder);
            this.correct = AnswerMessageBuilder.getCorrect(builder);
            this.answer = AnswerMessageBuilder.getAnswer(builder);
            this.moveNext = AnswerMessageBuilder.getMoveNext(builder);
            this.nextQuestion = AnswerMessageBuilder.getNextQuestion(builder);

            this.hasNextQuestion = AnswerMessageBuilder.hasNextQuestion(builder);

            return;
        }
        // Reached only when a required field is absent. The text reports every required flag, so a
        // parse that never saw tag 4 yields " moveNext:false".
        throw new InvalidProtocolBufferException(new StringBuffer( "Not all required fields were included (false = not included in message), ").append( " userGiveAnswer:").append(AnswerMessageBuilder.hasUserGiveAnswer( builder)).append( " correct:").append(AnswerMessageBuilder.hasCorrect( builder)).append( " answer:").append(AnswerMessageBuilder.hasAnswer( builder)).append( " moveNext:").append(AnswerMessageBuilder.hasMoveNext( builder)).toString());
    }

    public final String getUserGiveAnswer() {
        return this.userGiveAnswer;
    }

    public final int getCorrect() {
        return this.correct;
    }

    public final int getAnswer() {
        return this.answer;
    }

    public final Question getNextQuestion() {
        return this.nextQuestion;
    }

    public final String toString() {
        String s = "";
        // Each step copies the whole string into a new buffer. The output is ClassName( followed
        // by name = value pairs, each ending in three spaces, then a closing parenthesis.
        s = new StringBuffer( String.valueOf(s)).append(this.getClass().getName()).append("(").toString();
        s = new StringBuffer( String.valueOf(s)).append("userGiveAnswer = ").append(this.userGiveAnswer).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("correct = ").append(this.correct).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("answer = ").append(this.answer).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("moveNext = ").append(this.moveNext).append("   ").toString();

        // Field 5 appears only when it was set, matching what writeTo emits.
        if (this.hasNextQuestion) {
            s = new StringBuffer( String.valueOf(s)).append("nextQuestion = ").append(this.nextQuestion).append("   ").toString();
        }

        s = new StringBuffer( String.valueOf(s)).append(")").toString();
        return s;
    }

    public final int getSerializedSize() {
        int size = 0;
        // Fields 1 to 4 are counted unconditionally because the constructor guarantees they were
        // set.
        size += StringSizer.computeStringSize(1, this.userGiveAnswer);
        size += FieldSizeCalculator.sizeInt32(2, this.correct);
        size += FieldSizeCalculator.sizeInt32(3, this.answer);
		size += FieldSizeCalculator.sizeInt32(4, this.moveNext);

        // The nested body size goes to computeMessageSize, which adds the tag and length prefix.
        // writeTo must frame field 5 with the same nested size, or the total will not match the
        // bytes written.
        size += (this.hasNextQuestion ? FieldSizeCalculator.computeMessageSize(5, this.nextQuestion.getSerializedSize()) : 0);
        return size;
    }

    public final void writeTo(final CodedOutputStream codedOutputStream) throws UnsupportedEncodingException {
        // Fields are written in field-number order. Every write here needs a matching term in
        // getSerializedSize, or the reported size will differ from the output.
        codedOutputStream.writeString(1, this.userGiveAnswer);
        codedOutputStream.writeInt(2, this.correct);
        codedOutputStream.writeInt(3, this.answer);

        codedOutputStream.writeInt(4, this.moveNext);

        if (this.hasNextQuestion) {
            // The header carries the nested length, so the Question's own getSerializedSize and
            // writeTo must agree, or a reader will misframe whatever follows.
            codedOutputStream.writeMessageHeader(5, this.nextQuestion.getSerializedSize());
            this.nextQuestion.writeTo(codedOutputStream);
        }
    }

    /**
     * Reads tagged fields until readTag returns zero or less, and skips unknown numbers.
     * Fields may arrive in any order, and a repeated scalar overwrites the earlier value. The
     * final constructor call runs the required-field check, so a missing field throws here.
     */
    public static AnswerMessage parseFrom(final byte[] data) {
        final CodedInputStream codedInputStream = new CodedInputStream(data, AnswerMessage.descriptor);
        int tag = codedInputStream.readTag();
        // A fresh builder is used per call. Each setter records both the value and its has-flag,
        // and the constructor checks those flags at the end.
        final AnswerMessageBuilder answerMessageBuilder = new AnswerMessageBuilder();
        while (tag > 0) {
            boolean handled = true;
            // Only the default branch clears handled, and that triggers skipField below.
            switch (tag) {
                default: {
                    handled = false;
                    break;
                }
                case 1: {
                    answerMessageBuilder.setUserGiveAnswer(codedInputStream.readString());
                    break;
                }
                case 2: {
                    answerMessageBuilder.setCorrect(codedInputStream.readInt());
                    break;
                }
                case 3: {
                    answerMessageBuilder.setAnswer(codedInputStream.readInt());
                    break;
                }

                case 4: {
                    answerMessageBuilder.setMoveNext(codedInputStream.readInt());

                    break;
                }

                case 5: {
                    // Each entry holds one embedded Question's bytes. If several come back, each
                    // is built and then replaces the previous one in the builder, so only the last
                    // survives.
                    final Vector entries = codedInputStream.readRepeatedBytes(5);
                    for (int j = 0; j < entries.size(); ++j) {
                        final byte[] entryData = (byte[]) entries.elementAt(j);
                        final QuestionBuilder questionBuilder = Question.newBuilder();
                        // The nested stream reuses AnswerMessage's descriptor.
                        final CodedInputStream entryInput = new CodedInputStream(entryData, AnswerMessage.descriptor);
                        int entryTag = 0;
                        boolean more = true;
                        // The loop ends at the first tag Question.parseField does not handle,
                        // which includes a zero end tag since no case matches zero.
                        while (more) {
                            entryTag = entryInput.readTag();
                            more = Question.parseField(entryInput, questionBuilder, entryTag);
                        }
                        // build throws if the embedded question lacks id, content or lstAnswer.
                        answerMessageBuilder.setNextQuestion(questionBuilder.build());
                    }
                    break;
                }
            }
            // Unknown field numbers are passed to skipField instead of failing the parse.
            if (!handled) {
                codedInputStream.skipField();
            }
            tag = codedInputStream.readTag();
        }
        // Throws InvalidProtocolBufferException from the constructor when any of fields 1 to 4 was
        // never read.
        return new AnswerMessage(answerMessageBuilder);
    }

    /**
     * After this, parseFrom hands a null descriptor to CodedInputStream until cinitclone runs
     * again.
     */
    public static void clears() {
        AnswerMessage.descriptor = null;
    }
}
