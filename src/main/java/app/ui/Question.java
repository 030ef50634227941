/*
 * Models a question with a required int id, text content and one embedded list of answers, encoded
 * as fields 1, 2 and 3. parseFrom and AnswerMessage both decode through parseField, one tag at a
 * time, into a QuestionBuilder. That builder's build runs the constructor's required-field check.
 * getSerializedSize and writeTo frame the embedded list with its own serialized size, so the two
 * methods must count the same bytes. A static descriptor created at load is shared by all parses
 * until clears removes it.
 */
package app.ui;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/*
* Thông báo câu hỏi
* */
public final class Question extends AbstractMessage {
    /**
     * Installs a fresh shared descriptor. It runs at class load and again if called after clears.
     */
    public static void cinitclone() {
        Question.descriptor = DescriptorProvider.newInstance();
    }
    private static MessageDescriptor descriptor;
    private final int    id;
    private final String content;
    private final ListMessage lstAnswer;

    static {
        Static.regClass(41);
        cinitclone();
    }

    public static QuestionBuilder newBuilder() {
        return new QuestionBuilder();
    }

    /**
     * All three fields are required. If any flag is false the constructor throws, and the text
     * reports each flag, for example " lstAnswer:false" when field 3 never came.
     */
    Question(final QuestionBuilder questionBuilder) {
        if (QuestionBuilder.hasId(questionBuilder) && QuestionBuilder.hasContent(questionBuilder) && QuestionBuilder.hasLstAnswer(questionBuilder)) {
            this.id = QuestionBuilder.getId(questionBuilder);
            this.content = QuestionBuilder.getContent(questionBuilder);
            this.lstAnswer = QuestionBuilder.getLstAnswer(questionBuilder);

            return;
        }
        throw new InvalidProtocolBufferException(new StringBuffer( "Not all required fields were included (false = not included in message), ").append( " id:").append(QuestionBuilder.hasId( questionBuilder)).append( " content:").append(QuestionBuilder.hasContent( questionBuilder)).append( " lstAnswer:").append(QuestionBuilder.hasLstAnswer( questionBuilder)).toString());
    }

    public final int getId() {
        return this.id;
    }

    public final String getContent() {
        return this.content;
    }

    public final ListMessage getLstAnswer() {
        return this.lstAnswer;
    }

    public final String toString() {
        String s = "";
        s = new StringBuffer( String.valueOf(s)).append(this.getClass().getName()).append("(").toString();
        s = new StringBuffer( String.valueOf(s)).append("id = ").append(this.id).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append("content = ").append(this.content).append("   ").toString();
        // lstAnswer prints through ListMessage's own toString.
        s = new StringBuffer( String.valueOf(s)).append("lstAnswer = ").append(this.lstAnswer).append("   ").toString();
        s = new StringBuffer( String.valueOf(s)).append(")").toString();
        return s;
    }

    public final int getSerializedSize() {
        int size = 0;
        size += FieldSizeCalculator.sizeInt32(1, this.id);
        size += StringSizer.computeStringSize(2, this.content);
        // All three fields are required, so none is conditional. The nested size is computed here
        // and again in writeTo, and both calls must give the same value.
        size += FieldSizeCalculator.computeMessageSize(3, this.lstAnswer.getSerializedSize());
        return size;
    }

    public final void writeTo(final CodedOutputStream codedOutputStream) throws UnsupportedEncodingException {
        codedOutputStream.writeInt(1, this.id);
        codedOutputStream.writeString(2, this.content);
        // The header holds the nested length, and the body is written directly after it into the
        // same stream.
        codedOutputStream.writeMessageHeader(3, this.lstAnswer.getSerializedSize());
        this.lstAnswer.writeTo(codedOutputStream);
    }

    /**
     * Returns true when the tag was consumed and false otherwise. On false, parseFrom skips the
     * field, while the nested loops in other messages stop reading. Tag zero falls to default.
     */
    static boolean parseField(final CodedInputStream codedInputStream, final QuestionBuilder questionBuilder, final int tag) {
        boolean handled = true;
        switch (tag) {
            default: {
                handled = false;
                break;
            }
            case 1: {
                questionBuilder.setId(codedInputStream.readInt());
                break;
            }
            case 2: {
                questionBuilder.setContent(codedInputStream.readString());
                break;
            }
            case 3: {
                // Each returned entry is decoded into a ListMessage. When more than one is
                // present, each setLstAnswer call replaces the previous one, so the final entry is
                // kept.
                final Vector entries = codedInputStream.readRepeatedBytes(3);
                for (int i = 0; i < entries.size(); ++i) {
                    final byte[] entryData = (byte[]) entries.elementAt(i);
                    final ListMessageBuilder listMessageBuilder = ListMessage.newBuilder();
                    // The nested stream uses Question's shared descriptor.
                    final CodedInputStream entryInput = new CodedInputStream(entryData, Question.descriptor);
                    int entryTag = 0;
                    boolean more = true;
                    // Stops at the first tag ListMessage.readField does not handle.
                    while (more) {
                        entryTag = entryInput.readTag();
                        more = ListMessage.readField(entryInput, listMessageBuilder, entryTag);
                    }
                    questionBuilder.setLstAnswer(listMessageBuilder.build());
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Loops until readTag returns zero or less, skipping unknown fields. build() then
     * throws if id, content or lstAnswer never arrived.
     */
    public static Question parseFrom(final byte[] data) {
        final CodedInputStream codedInputStream = new CodedInputStream(data, Question.descriptor);
        int tag = codedInputStream.readTag();
        final QuestionBuilder questionBuilder = new QuestionBuilder();
        while (tag > 0) {
            if (!parseField(codedInputStream, questionBuilder, tag)) {
                codedInputStream.skipField();
            }
            tag = codedInputStream.readTag();
        }
        return questionBuilder.build();
    }

    /**
     * parseFrom and parseField then pass a null descriptor to CodedInputStream until cinitclone
     * runs again.
     */
    public static void clears() {
        Question.descriptor = null;
    }
}
