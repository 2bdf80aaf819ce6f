/*
 * Pairs an original text with its translation; only the original has a getter.
 */
package asi.education.language.model;

public class Phrase {
    public String original;
    public String translation;

    public Phrase(String original, String translation)
    {
        this.original = original;
        this.translation = translation;
    }

    public String getOriginal() { return original; }
}
