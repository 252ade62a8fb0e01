package unnamed;

import java.io.Serializable;

public class Phrase implements Serializable {
    public int category;
    public int favorite;
    /** The Ukrainian phrase. */
    public String text;
    /** The phrase in the learner's language. */
    public String translation;
    /** Raw resource id of the phrase's sound. */
    public int sound;
    public boolean selected;
    public int id;
    public String phonetic;

    public Phrase() { }

    public Phrase(int category, int favorite, String text, String translation, int sound, boolean selected, int id, String phonetic) {
        this.category = category;
        this.favorite = favorite;
        this.text = text;
        this.translation = translation;
        this.sound = sound;
        this.selected = selected;
        this.id = id;
        this.phonetic = phonetic;
    }
}
