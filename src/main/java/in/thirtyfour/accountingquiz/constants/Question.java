/*
 * Carries one question's ten text fields as immutable strings. It crosses intents by packing all
 * ten into one string array in a fixed order, which CREATOR reads back by position.
 */
package in.thirtyfour.accountingquiz.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quiz question as read from the plist. Parcelable, so lists of it travel in intents.
 */
public class Question implements Parcelable {
    /**
     * source and questionNumber have no getters; they only travel through the parcel.
     */
    private final String source;
    private final String questionNumber;
    private final String topic;
    private final String question;
    private final String hint;
    private final String correct;
    private final String a;
    private final String b;
    private final String c;
    private final String d;

    /**
     * No equals is defined, so comparisons use identity. PlayTest relies on this to tell whether
     * the current question object has changed.
     */
    public Question(String source, String questionNumber, String topic, String question, String hint,
                    String correct, String a, String b, String c, String d) {
        this.source = source;
        this.questionNumber = questionNumber;
        this.topic = topic;
        this.question = question;
        this.hint = hint;
        this.correct = correct;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String getTopic() {
        return topic;
    }

    public String getQuestion() {
        return question;
    }

    public String getHint() {
        return hint;
    }

    /**
     * PlayTest reads the first character as a letter from A to D that names the right option.
     */
    public String getCorrect() {
        return correct;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with createFromParcel. A new field must be added both here
        // and to the indices read there.
        dest.writeStringArray(new String[]{source, questionNumber, topic, question, hint, correct, a, b, c, d});
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            String[] f = in.createStringArray();
            // Indices 0 to 9 follow the order written in writeToParcel; an array shorter than ten
            // throws ArrayIndexOutOfBoundsException.
            return new Question(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
